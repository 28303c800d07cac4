/*
 * Checks the associate list end to end. The list screen is opened with flag 3 for account 1003 and
 * starts empty. Its title-bar add button starts the add screen, which saves a name and phone and
 * then finishes. After a pause and resume of the list screen, its first row shows the new name.
 */
package com.valbeno.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonalAssociateSetActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls done up to 400 times with 50 ms sleeps, idling the main looper each time. On timeout
	 * it returns without error, so the following assertion reports the failure.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void addedAssociateShowsInTheList() throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1003;
		ActivityController<PersonalAssociateSetActivity> c = Robolectric.buildActivity(PersonalAssociateSetActivity.class,
				new Intent().putExtra("flag", "3")).setup();
		final ListView list = (ListView) c.get().findViewById(R.id.associate_list);
		waitFor(() -> list.getAdapter() != null);
		// Account 1003 starts with no associates, so any row found later can only come from the
		// add below.
		assertEquals(0, list.getAdapter().getCount());

		// 右上角"添加"打开添加关联人
		c.get().findViewById(R.id.sqa_navigation_right_button).performClick();
		// The click only queues the intent; the add screen is built from it by hand.
		Intent add = shadowOf(c.get()).getNextStartedActivity();
		final Activity a = Robolectric.buildActivity(PersonalAssociateAddActivity.class, add).setup().get();
		((EditText) a.findViewById(R.id.editname)).setText("王敏");
		((EditText) a.findViewById(R.id.editphonenum)).setText("13711112222");
		a.findViewById(R.id.btnsave).performClick();
		waitFor(() -> a.isFinishing());

		// The list screen is paused and resumed after the add, and the test then waits for a
		// nonempty list, so the reload must happen during this cycle.
		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() > 0);
		// populateItems makes the ListView create its child rows, so getChildAt(0) returns a row.
		shadowOf(list).populateItems();
		assertEquals("王敏", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
	}
}
