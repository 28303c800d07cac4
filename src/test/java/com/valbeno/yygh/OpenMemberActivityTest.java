/*
 * Tests the membership screen. One test answers the order dialog and expects a toast saying the
 * order was not completed, with the account left as a non-member and no screen started. The other
 * opens the personal hub and checks that its state button leads to the membership screen, whose
 * order button is shown.
 */
package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.personalcenter.PersonalDefaultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenMemberActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void membershipPurchaseAnswersNotBought() throws Exception {
		// Sets the account fields the order flow needs: account, region and member type. mIsVip
		// keeps its default of 0, and the test asserts it is unchanged.
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserAccount = "13800000000";
		ValbeNoApplication.mAccountInfo.mUserAddr = "江苏";
		ValbeNoApplication.mAccountInfo.mVipType = "普通用户";
		Activity a = Robolectric.buildActivity(OpenMemberActivity.class).setup().get();
		a.findViewById(R.id.btndinggou).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls until any toast appears, for about 20 seconds at most.
		for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("订购未完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ValbeNoApplication.mAccountInfo.mIsVip);
		// After the failed order, no further screen is started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void hubsMembershipButtonOpensTheMembershipScreen() {
		// The saved account and a region are set before the hub activity is built.
		ValbeNoApplication.mApplication.setStringValue("account", "13800000000");
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserAddr = "江苏";
		Activity hub = Robolectric.buildActivity(PersonalDefaultActivity.class).setup().get();
		hub.findViewById(R.id.btnstate).performClick();
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(OpenMemberActivity.class.getName(), open.getComponent().getClassName());
		// The membership screen is built from the intent the hub started, and its order button
		// must be visible.
		assertTrue(Robolectric.buildActivity(OpenMemberActivity.class, open).setup().get().findViewById(R.id.btndinggou).isShown());
	}
}
