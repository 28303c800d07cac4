/*
 * Robolectric tests of HCMainActivity covering four areas: menu rows switching content or asking
 * for login, the version check starting the update screen, the phone row dialing, and avatar
 * upload from a worker thread. Started activities are read from the shadow's queue, so tests drain
 * earlier intents before the one they check. StandIn.start() runs once before the class's tests.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;

import com.valbeno.downloadprovider.HCSoftwareUpdateActivity;
import com.valbeno.fragment.ExerciseCenterFragment;
import com.valbeno.fragment.MenuFragment;
import com.valbeno.standin.CoreHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HCMainActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Reads the static MenuFragment.mDrawerList, so the row must already be laid out by the
	 * activity built last. Idling the main looper runs work the click posted, such as fragment
	 * changes, before the caller asserts.
	 */
	private static void tapRow(int position) {
		ListView menu = MenuFragment.mDrawerList;
		menu.performItemClick(menu.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void menuRowSwitchesTheContentAndOrdersAskForLoginFirst() throws Exception {
		// With no account, the orders row (1) must redirect to login instead of opening content.
		ValbeNoApplication.mAccountInfo = null;
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		tapRow(3);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ExerciseCenterFragment);
		// Discards one queued intent so that the next read returns the one started by row 1.
		shadowOf(main).getNextStartedActivity();
		tapRow(1);
		assertEquals("com.valbeno.personalcenter.PersonalCenterLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tapRow(5);
		assertTrue(main.findViewById(R.id.btndinggou).isShown()); // 会员介绍与订购
	}

	/**
	 * Sets CoreHandler.version before the activity is built, then polls 40 times at 50 ms (about 2
	 * s), idling the main looper each round. Every started intent is drained; the first aimed at
	 * HCSoftwareUpdateActivity is returned, and null if none shows up in time.
	 */
	private Intent versionCheck(String version) throws Exception {
		CoreHandler.version = version;
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null;) {
				if (new ComponentName(main, HCSoftwareUpdateActivity.class).equals(started.getComponent()))
					return started;
			}
		}
		return null;
	}

	@Test
	public void newerVersionOffersTheUpdateTheSameDoesNot() throws Exception {
		// Version "2" must lead to the update screen, while "1" must not.
		assertEquals(HCSoftwareUpdateActivity.class.getName(), versionCheck("2").getComponent().getClassName());
		assertNull(versionCheck("1"));
	}

	@Test
	public void phoneRowCallsTheHotLine() {
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null);
		main.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void avatarUploadOnItsThreadTellsTheOutcome() throws Exception {
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		File pic = File.createTempFile("avatar", ".jpg");
		main.uploadFilePath = pic.getPath();
		boolean[] done = new boolean[1];
		// uploadFile runs off the main thread, as in the app. Its result goes through a
		// one-element array because a lambda can only capture effectively final locals.
		Thread upload = new Thread(() -> done[0] = main.uploadFile(pic.getPath()));
		upload.start();
		// Waits at most 10 s for the worker. The looper is then idled so anything the upload
		// posted to the main thread, such as its toast, runs before the asserts.
		upload.join(10000);
		ShadowLooper.idleMainLooper();
		assertTrue(done[0]);
		assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast()); // the stand-in answers no picture URL
	}
}
