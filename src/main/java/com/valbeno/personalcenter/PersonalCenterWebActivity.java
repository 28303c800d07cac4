/*
 * Shows the page named by the m_url extra under a title bar that only offers going back, with
 * JavaScript enabled for the page.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 个人中心网页: extras m_url
 */
public class PersonalCenterWebActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {

	private WebView m_webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_center_web_activity);

		HCNavigationTitleView title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("");

		m_webView = (WebView) findViewById(R.id.webview);
		m_webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// an external browser.
		m_webView.setWebViewClient(new WebViewClient());
		m_webView.loadUrl(getIntent().getStringExtra("m_url"));
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Back closes the screen at once; it does not step back through the page history.
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
