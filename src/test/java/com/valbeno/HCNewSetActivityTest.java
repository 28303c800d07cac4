/*
 * Robolectric tests of the settings screen HCNewSetActivity. They cover logout through the
 * password popup on menu row 6, the share row 4, and that a destroyed screen can be garbage
 * collected. The logout helper seeds a signed-in state in ValbeNoApplication before building the
 * activity, and the tests then read the same static state back.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.ref.WeakReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valbeno.personalcenter.PersonalCenterAcountInfo;

@RunWith(RobolectricTestRunner.class)
public class HCNewSetActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Seeds uid, account and a non-null mAccountInfo, clicks row 6, then types the password into
	 * the application's latest popup and presses ok. It polls up to 400 times at 50 ms (20 s)
	 * until the account is cleared or a toast appears, whichever comes first.
	 */
	private static HCNewSetActivity logout(String password) throws Exception {
		ValbeNoApplication app = ValbeNoApplication.mApplication;
		app.setStringValue("uid", "2001");
		app.setStringValue("account", "13800000000");
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		HCNewSetActivity activity = Robolectric.buildActivity(HCNewSetActivity.class).setup().get();
		ListView menu = (ListView) activity.findViewById(R.id.lvMenu);
		// A null view is enough here, since only the position and id reach the item listener.
		menu.performItemClick(null, 6, 6);
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.password_et)).setText(password);
		pop.findViewById(R.id.btnok).performClick();
		for (int i = 0; i < 400 && ValbeNoApplication.mAccountInfo != null && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	@Test
	public void logoutWithPasswordClearsTheAccount() throws Exception {
		HCNewSetActivity activity = logout("123456");
		ValbeNoApplication app = ValbeNoApplication.mApplication;
		assertNull(ValbeNoApplication.mAccountInfo);
		// A successful logout resets the stored uid and account to empty strings and opens the
		// login screen.
		assertEquals("", app.getStringValue("uid"));
		assertEquals("", app.getStringValue("account"));
		assertEquals("com.valbeno.personalcenter.PersonalCenterLoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutWithAWrongPasswordIsRefused() throws Exception {
		HCNewSetActivity activity = logout("000000");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNotNull(ValbeNoApplication.mAccountInfo);
		assertEquals("13800000000", ValbeNoApplication.mApplication.getStringValue("account"));
		// A refused logout starts no activity and keeps the stored account.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareRowHandsTheAppToTheShareDialog() {
		HCNewSetActivity activity = Robolectric.buildActivity(HCNewSetActivity.class).setup().get();
		((ListView) activity.findViewById(R.id.lvMenu)).performItemClick(null, 4, 4);
		// The share dialog is checked through OnekeyShare.lastShown, whose title and titleUrl must
		// match the app name and share link strings.
		assertEquals(activity.getString(R.string.app_name), OnekeyShare.lastShown.title);
		assertEquals(activity.getString(R.string.yygh_shareend), OnekeyShare.lastShown.titleUrl);
	}

	@Test
	public void closedScreenIsReleased() throws Exception {
		// Runs the full lifecycle through destroy and keeps only a weak reference, so any strong
		// reference left behind keeps the activity reachable.
		WeakReference<HCNewSetActivity> ref = new WeakReference<>(Robolectric.buildActivity(HCNewSetActivity.class).setup().pause().stop().destroy().get());
		// Up to 20 rounds of gc, looper idle and 50 ms sleep. The loop stops early once the
		// activity is collected.
		for (int i = 0; i < 20 && ref.get() != null; i++) {
			System.gc();
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertNull(ref.get());
	}
}
