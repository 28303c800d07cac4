/*
 * Checks that starting push work fills the stored push user and channel ids, and that the fifth
 * drawer entry then puts the message centre fragment into HCMainActivity.
 */
package com.valbeno;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.valbeno.fragment.MSGCenterFragment;
import com.valbeno.fragment.MenuFragment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void registrationFillsThePushIdsAndOpensTheMessageCentre() {
		ValbeNoApplication app = ValbeNoApplication.mApplication;
		// Emptied first, so the length checks prove that registration wrote them.
		app.setStringValue("push_user_id", "");
		app.setStringValue("push_channel_id", "");
		PushManager.startWork(app, 0, "api-key");
		// The ids must be present after a single idle of the main looper, without any polling.
		ShadowLooper.idleMainLooper();
		assertTrue(app.getStringValue("push_user_id").length() > 0);
		assertTrue(app.getStringValue("push_channel_id").length() > 0);

		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		ListView menu = MenuFragment.mDrawerList;
		// Position 4 is the fifth drawer row; the fragment in R.id.content must then be an
		// MSGCenterFragment.
		menu.performItemClick(menu.getChildAt(4), 4, 4);
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MSGCenterFragment);
	}
}
