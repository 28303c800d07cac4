/*
 * Checks that tipNoNetWorkRefresh shows its string resource as a toast. The test polls up to 40
 * times at 100 ms (about 4 s), idling the main looper, since the toast may be shown
 * asynchronously.
 */
package com.valbeno.dto;

import static org.junit.Assert.assertEquals;

import com.valbeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetWorkStatusTest {

	@Test
	public void noNetworkTipShowsItsMessage() throws Exception {
		new NetWorkStatus(RuntimeEnvironment.getApplication()).tipNoNetWorkRefresh();
		for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_load_no_network_refresh), ShadowToast.getTextOfLatestToast());
	}
}
