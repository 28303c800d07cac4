/*
 * Checks that HomeWebviewActivity loads its url extra with a JSON param query appended, and that a
 * cloudjs: link carrying eventId 805 opens the doctor detail screen for its item id.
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
import android.webkit.WebView;

import com.valbeno.doctoronline.DocOnlineDocDetialActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeWebviewActivityTest {

	@Test
	public void loadsItsUrlWithParamAndA805EventOpensTheDoctor() {
		Intent intent = new Intent().putExtra("url", "http://cloud.portal.example/m/home");
		HomeWebviewActivity activity = Robolectric.buildActivity(HomeWebviewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The url has no query yet, so the param is joined with "?".
		assertTrue(loaded, loaded.startsWith("http://cloud.portal.example/m/home?param={"));

		// Makes the page navigate to a cloudjs: address; itemId 12 must come out as the doctorID
		// extra of the started intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cloudjs:?eventId=805&typeId=84&itemId=12");
		Intent doctor = shadowOf(activity).getNextStartedActivity();
		assertEquals(DocOnlineDocDetialActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("12", doctor.getStringExtra("doctorID"));
	}
}
