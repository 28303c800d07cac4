/*
 * Checks that TemporaryActivity, started from a report push, opens the report in
 * ValbeNoWebActivity and then finishes itself.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class TemporaryActivityTest {

	@Test
	public void aReportPushOpensItsPage() {
		// Code "09" with MsgId 101. The web page must get testID "101" and the title "report",
		// taken from the url's testtitle parameter.
		Intent push = new Intent().putExtra("push", true).putExtra("code", "09").putExtra("MsgId", "101")
				.putExtra("msg", "http://cloud.portal.example/m/report?id=101&testtitle=report");
		TemporaryActivity activity = Robolectric.buildActivity(TemporaryActivity.class, push).setup().get();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(ValbeNoWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("101", web.getStringExtra("testID"));
		assertEquals("report", web.getStringExtra("title"));
		assertTrue(activity.isFinishing());
	}
}
