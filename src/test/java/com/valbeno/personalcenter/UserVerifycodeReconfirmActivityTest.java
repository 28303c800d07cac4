/*
 * Checks the code-confirmation step of a first login. The account, the password and account type 1
 * are passed as extras, and a code is typed. Submitting must finish the screen with RESULT_OK and
 * copy the password into the application's account info.
 */
package com.valbeno.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserVerifycodeReconfirmActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void firstLoginConfirmsTheSentCodeAndReturnsOk() throws Exception {
		// With a fresh account object, mAccountPwd can hold 654321 only if the screen wrote it.
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		Intent intent = new Intent().putExtra("account", "13900000000").putExtra("password", "654321").putExtra("account_type", 1);
		Activity a = Robolectric.buildActivity(UserVerifycodeReconfirmActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.etVerifyCode)).setText("123456");
		a.findViewById(R.id.submit_btn).performClick();
		// Submission completes asynchronously; the loop polls up to about 20 seconds for the
		// screen to finish.
		for (int i = 0; i < 400 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("654321", ValbeNoApplication.mAccountInfo.mAccountPwd);
	}
}
