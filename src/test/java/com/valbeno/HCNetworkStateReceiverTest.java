/*
 * Checks that a connectivity broadcast, sent while HCMainActivity runs with a saved account and
 * password but no logged-in account, logs in with them and fills ValbeNoApplication.mAccountInfo.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HCNetworkStateReceiverTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void networkChangeLogsInWithTheSavedAccount() throws Exception {
		ValbeNoApplication app = ValbeNoApplication.mApplication;
		app.setStringValue("account", "13800000000");
		app.setStringValue("passwd", "123456");
		// Cleared so that only the login set off by the broadcast can fill it.
		ValbeNoApplication.mAccountInfo = null;
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Polls up to 400 times at 50 ms, about 20 seconds, idling the main looper each round so
		// that posted replies are handled.
		for (int i = 0; i < 400 && ValbeNoApplication.mAccountInfo == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1001, ValbeNoApplication.mAccountInfo.mUserID);
		assertEquals("13800000000", ValbeNoApplication.mAccountInfo.mUserAccount);
	}
}
