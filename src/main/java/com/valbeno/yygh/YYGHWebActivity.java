/*
 * Shows a booking web page in a WebView and bridges it to native screens. onCreate builds a JSON
 * parameter from HCRequestParam plus city, phone and type, appends it to the intent's url or the
 * default URL, and initView configures and loads the page. The page signals back through cloudjs:
 * links, which shouldOverrideUrlLoading turns into sharing, login, phone binding or closing. After
 * a login or binding result, onActivityResult pushes a refreshed parameter into the page through
 * resetParam. bWebLoadError ties the loading view, reload and back-key handling together.
 */
package com.valbeno.yygh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRequestParam;
import com.valbeno.HCShareSdk;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthmms.CRequest;
import com.valbeno.personalcenter.PersonalBindingPhoneActivity;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.util.MyActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class YYGHWebActivity extends MyActivity implements HCLoadingView.HCLoadingViewListener{
	
	static final String URL = "http://portal.example/m/guahao";
	public String clientType;
	public String version;
	public String clientVersion;
	public String clientGuid;
	public String userID;
	
	public String mTitle;
	public String mContent;
	private HCLoadingView loadingv;
	WebView m_webView = null;
	private String Url = "";
	private String url = "";
	private String m_city = "";
	private String cellPhone = "";
	private String type="";
	private ValbeNoApplication app = null;
	/**
	 * Set by onReceivedError and cleared by initView; while true the loading view stays up and the
	 * back key is not passed to the page.
	 */
	private boolean bWebLoadError = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.healthlisten_web_activity);
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(this);
		loadingv.show();
		

		m_webView = (WebView) findViewById(R.id.healthlisten_web);
		app = (ValbeNoApplication)getApplication();
		
		HCRequestParam reqParam = new HCRequestParam();
		m_city = String.valueOf(app.getInstance().mPosInfo.mCityName);
		cellPhone = reqParam.userPhone;
		type = reqParam.type;

		JSONObject jsonParam;
		jsonParam = reqParam.toJSONObject();
		try {
			jsonParam.put("city", m_city);
			jsonParam.put("cellPhone", cellPhone);
			jsonParam.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (getIntent() != null) {
			try {
				url = getIntent().getStringExtra("url");
			} catch (Exception e) {
				url = URL;
			}
			// A non-empty caller url gets the parameter after &, so it is expected to carry a
			// query already; otherwise the parameter starts the query on URL with ?. The JSON text
			// is appended unencoded, so x?a=1 becomes x?a=1&param={"city":...}.
			if (url != null && !url.equals(""))
				Url = url + "&param=" + jsonParam;
			else
				Url = URL + "?param=" + jsonParam;
		}

		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the activity's own teardown and must not be used
		// afterwards.
		m_webView.destroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		m_webView.onResume();
	}

	private void initView() {
		bWebLoadError = false;
		m_webView.setWebViewClient(new WebViewClient() {
			// the page reports its events through "cloudjs:" URLs
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				// Each cloudjs: link is parsed into a JSON object whose eventId selects the
				// action. 803 shares the item, 806 opens login and 808 opens phone binding (both
				// with request code 1), and 801 closes the activity; other ids do nothing.
				if (url.startsWith("cloudjs:")) {
					JSONObject obj = CRequest.pushWebURLRequest(url);
					int eventId = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("eventId", obj));
					int typeId = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("typeId", obj));
					String strUrl = String.valueOf(HealthReserveObject.getFieldFormJSONObject("Url", obj));
					if (eventId == 803) {
						String itemTitle = (String) HealthReserveObject.getFieldFormJSONObject("itemTitle", obj);
						String picUrl = (String) HealthReserveObject.getFieldFormJSONObject("Icon", obj);
						String title = getString(R.string.yygh_sharehead_1);
						// The share text joins the resource title, the item title and the page
						// link; strUrl also serves as the only sender id.
						String shareTitle = "【名医推荐】" + itemTitle;
						String shareText = title + itemTitle + " " + strUrl;
						if (shareText == null) {
							shareText = "";
						}
						String senderID = strUrl.toString();
						String []senderIDs = {senderID};
						HCShareSdk.showShare(getApplicationContext(), false, null, shareTitle, strUrl, shareText, picUrl, senderIDs);
					}else if (eventId == 806) {
						Intent intent = new Intent(YYGHWebActivity.this, PersonalCenterLoginActivity.class);
						YYGHWebActivity.this.startActivityForResult(intent, 1);
					}else if (eventId == 801) {
						finish();
					}else if (eventId == 808){
						Intent intent = new Intent(YYGHWebActivity.this, PersonalBindingPhoneActivity.class);
						YYGHWebActivity.this.startActivityForResult(intent, 1);
					}
				} else {
					// Returning true for every URL keeps ordinary links inside this WebView, which
					// loads them explicitly here.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On error the loading view switches to its network message and stays visible,
				// because onProgressChanged hides it only while bWebLoadError is false.
				loadingv.show();
				loadingv.showNetworkInfo();
				Log.d("webview", "load error!!!");
				bWebLoadError = true;
			}
			
			
		});
		
		m_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The loading view is hidden only when a page reaches 100 percent with no earlier
				// error.
				if (progress == 100 && null != loadingv && !bWebLoadError) {
					loadingv.hide();
					m_webView.setClickable(true);
				}
			}
		});

		WebSettings webSettings = m_webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		m_webView.requestFocus();
		m_webView.setScrollBarStyle(0);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSaveFormData(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setSavePassword(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		loadingv.showLoadingStatus();
		// These named JavaScript interfaces are removed before the load so page scripts cannot
		// reach them.
		m_webView.removeJavascriptInterface("searchBoxJavaBridge_");
		m_webView.removeJavascriptInterface("accessibility");
		m_webView.removeJavascriptInterface("accessibilityTraversal");
		m_webView.loadUrl(Url);
	}

	/**
	 * Asks the user to log in; confirming starts the login screen with request code 1, so its
	 * result follows the same onActivityResult path as a login requested by the page.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.hl_dialog_message));
		builder.setTitle(getString(R.string.hl_dialog_title));
		builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(YYGHWebActivity.this,
								PersonalCenterLoginActivity.class);
						YYGHWebActivity.this.startActivityForResult(intent,
								1);
					}
				});
		builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Handles both the login and the phone-binding screens, which share request code 1. A new
		// HCRequestParam is read again for phone and type. The JSON is then URL-encoded in UTF-8
		// and passed as a quoted string to the page's resetParam, so the page updates without a
		// reload.
		if(requestCode == 1 && resultCode == RESULT_OK){
			HCRequestParam reqParam = new HCRequestParam();
			JSONObject jsonParam = reqParam.toJSONObject();
			cellPhone = reqParam.userPhone;
			type = reqParam.type;
			try {
				jsonParam.put("city", m_city);
				jsonParam.put("cellPhone", cellPhone);
				jsonParam.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String strParam = "";
			try{
				strParam = URLEncoder.encode(jsonParam.toString(),"utf-8");
			}catch(Exception e){
				
			}
			String strU = "javascript:resetParam(" + "\"" + strParam + "\")";
			Log.d("loginin ok", "javascript:resetParam");
			m_webView.loadUrl(strU);
		}
	}
	@Override
	public void onReload() {
		// Reload re-registers the clients, clears bWebLoadError and loads Url again from the
		// start.
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// let the page handle back navigation while it has history
		if ((keyCode == KeyEvent.KEYCODE_BACK )&& m_webView.canGoBack() && !bWebLoadError) {
			m_webView.loadUrl("javascript:DeviceBack()");
			return true;
		}
		// Otherwise, including after a load error, the default key handling applies.
		return super.onKeyDown(keyCode, event);
	}
}
