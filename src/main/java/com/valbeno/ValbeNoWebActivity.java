/*
 * Generic web screen that takes its title and address from the launching intent. It appends an
 * optional testID and a JSON block of common request parameters to the query string, then loads
 * the result with JavaScript enabled. The loading view shows until a page finishes, and reload
 * fetches the same built address again. In verification-code mode a cloudjs: navigation ends the
 * screen with RESULT_OK and flag true instead of loading. The left title button steps back through
 * web history unless isFinish is set.
 */
package com.valbeno;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeno.util.MyActivity;

/**
 * 通用网页界面：extras url、titleName/title、push+msg、isFinish、testID
 */
public class ValbeNoWebActivity extends MyActivity implements HCNavigationTitleView.HCNavigationTitleViewListener {

	private WebView m_webView = null;
	private HCLoadingView loadingv = null;
	/**
	 * When true, the back button closes the screen at once instead of going back in web history.
	 */
	private boolean isFinish = false;
	private String mUrl = "";
	private boolean mReqVeriCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);

		HCNavigationTitleView title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(this);
		m_webView = (WebView) findViewById(R.id.webview);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loadingv.hide();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 获取验证码页面通过cloudjs回报验证码已发送
				if (mReqVeriCode && url.startsWith("cloudjs:")) {
					Intent data = new Intent();
					data.putExtra("flag", true);
					setResult(RESULT_OK, data);
					finish();
					return true;
				}
				return false;
			}
		});

		Intent intent = getIntent();
		String title = intent.getStringExtra("titleName");
		// titleName takes priority over title, and a missing title becomes empty text.
		if (title == null) {
			title = intent.getStringExtra("title");
		}
		title_bar.setTitle(title == null ? "" : title);
		isFinish = intent.getBooleanExtra("isFinish", false);
		mReqVeriCode = intent.getBooleanExtra("req_veri_code", false);
		// 推送消息打开时页面地址在msg中
		mUrl = intent.getBooleanExtra("push", false) ? intent.getStringExtra("msg") : intent.getStringExtra("url");
		if (mUrl == null) {
			mUrl = "";
		}
		if (intent.getStringExtra("testID") != null) {
			mUrl += (mUrl.contains("?") ? "&" : "?") + "testID=" + intent.getStringExtra("testID");
		}
		// The JSONObject is concatenated through its toString form, so the raw JSON text follows
		// param=.
		mUrl += (mUrl.contains("?") ? "&" : "?") + "param=" + requestParam();
		loadingv.showLoadingStatus();
		m_webView.loadUrl(mUrl);
	}

	/**
	 * 公共请求参数：version、clientVersion、clientType、clientGuid、userId、type
	 */
	private JSONObject requestParam() {
		HCRequestParam request = new HCRequestParam();
		JSONObject jobject = new JSONObject();
		try {
			jobject.put("version", request.version);
			jobject.put("clientVersion", request.clientVersion);
			jobject.put("clientType", request.clientType);
			jobject.put("clientGuid", request.clientGuid);
			jobject.put("userId", request.userId);
			jobject.put("type", request.type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobject;
	}

	@Override
	public void onReload() {
		loadingv.showLoadingStatus();
		m_webView.loadUrl(mUrl);
	}

	@Override
	public void onTitleLeftButtonClick() {
		// With isFinish false and history available, the button goes back one page; otherwise it
		// closes the screen.
		if (!isFinish && m_webView.canGoBack()) {
			m_webView.goBack();
			return;
		}
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
