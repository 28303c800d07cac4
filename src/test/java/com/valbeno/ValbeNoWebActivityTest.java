/*
 * Checks three things in ValbeNoWebActivity: how it builds its url, how it hands back a
 * verification-code event, and where its loading view sits below the title bar.
 */
package com.valbeno;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class ValbeNoWebActivityTest {

	@Test
	public void loadsTheUrlWithTheRequestParam() {
		Intent intent = new Intent().putExtra("url", "http://cloud.portal.example/m/page?a=1").putExtra("titleName", "健康档案");
		ValbeNoWebActivity activity = Robolectric.buildActivity(ValbeNoWebActivity.class, intent).setup().get();
		String loaded = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
		// The url already has a query, so the JSON param is joined with "&", and the param must
		// name the Android client type.
		assertTrue(loaded, loaded.startsWith("http://cloud.portal.example/m/page?a=1&param={"));
		assertTrue(loaded.contains("\"clientType\":\"CT_Android\""));
	}

	@Test
	public void verificationCodePageReportsTheCodeSent() {
		// req_veri_code puts the page into the verification-code mode that the event below
		// answers.
		Intent intent = new Intent().putExtra("url", "https://cloud.healthportal.example/m/App/ValidCode?ValidCodeType=21").putExtra("req_veri_code", true);
		ValbeNoWebActivity activity = Robolectric.buildActivity(ValbeNoWebActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		// Event 801 from the page must end the activity with RESULT_OK and flag true in the result
		// intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cloudjs:?eventId=801");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("flag", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadingViewBelowTheTitleBarShowsItsContentInFull() {
		Intent intent = new Intent().putExtra("url", "http://cloud.portal.example/m/page").putExtra("titleName", "健康档案");
		ValbeNoWebActivity activity = Robolectric.buildActivity(ValbeNoWebActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		// Lays out the whole window at 480 by 800 pixels so that view positions are real.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		ViewGroup loading = (ViewGroup) activity.findViewById(R.id.sqa_loading_status);
		View content = loading.getChildAt(0);
		// The loading view must start below the title bar, and its first child must fill it from
		// its top edge, so no content is cut off.
		assertTrue(loading.getTop() > 0);
		assertEquals(0, content.getTop());
		assertEquals(loading.getHeight(), content.getHeight());
	}
}
