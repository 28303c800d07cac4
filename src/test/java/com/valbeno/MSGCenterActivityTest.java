/*
 * Opens the message centre against the server StandIn starts and checks that the first message
 * arrives with flag 0. It then taps the message, expects the report page to open, and expects the
 * server to record the message as read.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.ListView;

import com.valbeno.personalcenter.MSGItemInfo;
import com.valbeno.standin.CoreWebHandler;

@RunWith(RobolectricTestRunner.class)
public class MSGCenterActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void listsMessagesAndMarksTheOpenedOneRead() throws Exception {
		// The read record checked at the end is keyed by this push user id and the message id, as
		// "bu-1/101".
		ValbeNoApplication.mApplication.setStringValue("push_user_id", "bu-1");
		ValbeNoApplication.mApplication.setStringValue("push_channel_id", "ch-1");
		MSGCenterActivity activity = Robolectric.buildActivity(MSGCenterActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.msgListView);
		// The adapter is set only once the list reply arrives; the loop polls for up to about 20
		// seconds.
		for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// the list's first row is the pull-to-refresh header
		assertEquals("您的体检报告已出", ((MSGItemInfo) list.getAdapter().getItem(1)).msgTitle);
		assertEquals(0, ((MSGItemInfo) list.getAdapter().getItem(1)).msgFlag);

		// Position 1 is the first message, after the header row.
		list.performItemClick(null, 1, 1);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(ValbeNoWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://cloud.portal.example/m/report?id=101", web.getStringExtra("msg"));
		// The read mark reaches the server after the page has started, so the test polls again for
		// the server's record.
		for (int i = 0; i < 400 && !CoreWebHandler.READ.contains("bu-1/101"); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(CoreWebHandler.READ.contains("bu-1/101"));
	}
}
