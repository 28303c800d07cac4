package com.valbeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class ValbeNoWebActivityTest {

	@Test
	public void loadsTheUrlWithTheRequestParam() {
		Intent intent = new Intent().putExtra("url", "http://cloud.portal.example/m/page?a=1").putExtra("titleName", "健康档案");
		ValbeNoWebActivity activity = Robolectric.buildActivity(ValbeNoWebActivity.class, intent).setup().get();
		String loaded = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("http://cloud.portal.example/m/page?a=1&param={"));
		assertTrue(loaded.contains("\"clientType\":\"CT_Android\""));
	}
}
