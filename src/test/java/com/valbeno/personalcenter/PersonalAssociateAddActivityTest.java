/*
 * Checks that saving a new associate with a name and phone works. The add screen must finish with
 * RESULT_OK and set the application's update type to 1. The associate must also be stored under
 * account 1001, as read back through PersonalCenterHandler.
 */
package com.valbeno.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.standin.PersonalCenterHandler;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonalAssociateAddActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void addedAssociateIsStoredForTheAccount() throws Exception {
		// The account id is set before the activity is built, so the save is made for 1001.
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1001;
		Activity a = Robolectric.buildActivity(PersonalAssociateAddActivity.class).setup().get();
		((EditText) a.findViewById(R.id.editname)).setText("李芳");
		((EditText) a.findViewById(R.id.editphonenum)).setText("13700000000");
		a.findViewById(R.id.btnsave).performClick();
		// The save completes asynchronously; the loop polls up to about 20 seconds for the screen
		// to finish.
		for (int i = 0; i < 400 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, ValbeNoApplication.mUpdateType);
		// Only the first entry is read; the key is the string form of mUserID 1001.
		JSONObject stored = PersonalCenterHandler.associates("1001").get(0);
		assertEquals("李芳", stored.getString("UserName"));
		assertEquals("13700000000", stored.getString("TelePhone"));
	}
}
