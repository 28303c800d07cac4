/*
 * Hosts a WebView that shows an activity web page, passing client details as a JSON "param" query
 * argument, and turns "cloudjs:" links from the page into native actions. onCreateView reads the
 * values from HCRequestParam, builds mainUrl and calls initView, which sets up the WebView, its
 * clients and the loading view. The URL client sends each command to sharing, doctor or health
 * pages, the sliding menu or login. A successful login reaches onActivityResult, which rebuilds
 * the JSON and reloads the page. The loading view's reload callback runs initView again.
 */
package com.valbeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeno.HCLoadingView;
import com.valbeno.HCMainActivity;
import com.valbeno.HCRequestParam;
import com.valbeno.HCShareSdk;
import com.valbeno.R;
import com.valbeno.doctoronline.DocOnlineDocDetialActivity;
import com.valbeno.doctoronline.DocOnlineMainActivity;
import com.valbeno.healthmms.CRequest;
import com.valbeno.jkzx.JkzxMainActivity;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.yygh.HealthReserveObject;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ExerciseCenterFragment extends Fragment implements HCLoadingView.HCLoadingViewListener{

	private View rootView;
	private WebView mWebView;
	private String version;
	private String clientVersion;
	private String clientType;
	private String clientGuid;
	private String userID;
	private String type;
	/**
	 * Base page address. onCreateView replaces it with the base plus the "?param=" JSON, so
	 * initView and isActivityHost read the full URL.
	 */
	private String mainUrl = "http://activity-host.example/web/activity/index.html";
	private HCLoadingView loadingv;
	/**
	 * Set by onReceivedError and cleared when progress reaches 100, so the error view stays up for
	 * that load instead of being hidden.
	 */
	private boolean bWebLoadError = false;
	/**
	 * Last non-command URL that went through shouldOverrideUrlLoading. It stays empty until the
	 * first such navigation, and onActivityResult reloads it after login.
	 */
	private String refreshUrl = "";
		
	/**
	 * 创建view
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_exercise_center, null);
		
		HCRequestParam pParam = new HCRequestParam();
		version = pParam.version;
		clientVersion = pParam.clientVersion;
		clientType = pParam.clientType;
		clientGuid = pParam.clientGuid;
		userID = pParam.userId;
		type = pParam.type;
		
		if (userID.equals("")) {
			userID = "";
		}
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("version", version);
			jsonObj.put("clientVersion", clientVersion);
			jsonObj.put("clientType", clientType);
			jsonObj.put("clientGuid", clientGuid);
			jsonObj.put("userId", userID);
			jsonObj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Keeps only the text before the first "?", so the query is replaced rather than stacked,
		// giving for example base?param={"version":...,"userId":...}.
		mainUrl = mainUrl.split("\\?")[0] + "?param=" + jsonObj;
		
		this.initView(rootView);
		return rootView;
	}

	
	/**
	 * 初始化页面数据
	 * @param view
	 */
	private void initView(View view) {	

		loadingv = (HCLoadingView) view.findViewById(R.id.main_loading_status);
		// Registers this fragment so that onReload runs when the loading view asks for a reload.
		loadingv.registerReloadListener(this);
		
		mWebView = (WebView) view.findViewById(R.id.exercise_web);
	     final WebSettings webSettings = mWebView.getSettings();
	     webSettings.setBuiltInZoomControls(true);
	     webSettings.setSaveFormData(true);
	     webSettings.setLoadsImagesAutomatically(true);
	     webSettings.setPluginState(WebSettings.PluginState.ON);
	     webSettings.setSupportMultipleWindows(true);
	     webSettings.setLightTouchEnabled(true);
	     webSettings.setAllowFileAccess(true);
	     webSettings.setJavaScriptEnabled(true);
	     webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	     webSettings.setSupportZoom(true);
	     webSettings.setSavePassword(true);
	     webSettings.setDatabaseEnabled(true);  
	     // Web databases are stored under the app-private directory named "database".
	     webSettings.setDatabasePath(getActivity().getDir("database", Context.MODE_PRIVATE).getPath());

         webSettings.setDomStorageEnabled(true);

		 webSettings.setJavaScriptEnabled(true);
	     mWebView.setWebViewClient(new WebViewClient() {			
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The page sends commands as "cloudjs:" URLs. CRequest parses the URL into
					// JSON, and eventId, typeId and itemId select the action.
					if (url.startsWith("cloudjs:")) {//页面发给客户端的指令
						JSONObject jsonObject = CRequest.pushWebURLRequest(url);
						int eventId = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("eventId", jsonObject));
						int typeId = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("typeId", jsonObject));
						int itemId = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("itemId", jsonObject));
						String itemUrl = String.valueOf(HealthReserveObject.getFieldFormJSONObject("Url", jsonObject));
						// Event 803 shares the page. The title falls back to an empty string, and
						// itemUrl is both the link and the only entry in the URL array.
						if (eventId == 803) {//分享调用
							String _title = (String) HealthReserveObject.getFieldFormJSONObject("itemTitle", jsonObject);
							String shareTitle = getString(R.string.yygh_shareend_text);
							if (_title == null) {
								_title = "";
							}
							String urls[] = {itemUrl};
							HCShareSdk.showShare(getActivity(), false, null, _title, itemUrl, shareTitle, "", urls);	
						}else if (eventId == 805) {
							Intent intent = null;
							 // With typeId 84, itemId -1 or 0 opens the doctor home page, and any
							 // other id opens that doctor's detail page with the id as a string
							 // extra. typeId 87 opens health consulting. Any other typeId leaves
							 // intent null, so nothing starts.
							 if (typeId == 84) {//医生
								 if (itemId == -1 || itemId == 0) {//医生首页
									intent = new Intent(getActivity(),DocOnlineMainActivity.class);
								} else {
									intent = new Intent(getActivity(),DocOnlineDocDetialActivity.class);
									intent.putExtra("doctorID", String.valueOf(itemId));
								}
							}else if (typeId == 87) {//健康资询
								intent = new Intent(getActivity(),JkzxMainActivity.class);
							}
							 if (intent != null) {
								 startActivity(intent);
							 }
						}else if (eventId == 801) {
							// Event 801 toggles the sliding menu held statically by
							// HCMainActivity.
							HCMainActivity.mSlidingMenu.toggle();
						}else if (eventId == 806) {
							Intent intent = new Intent(getActivity(),PersonalCenterLoginActivity.class);
							// Event 806 opens login with request code 1, which is the code
							// onActivityResult checks.
							startActivityForResult(intent, 1);
						}
					}else{
						// Returning true stops the WebView from loading the URL itself, so this
						// loadUrl call is what navigates. The URL is recorded first so a later
						// login can reload it.
						refreshUrl = url;
						if (!url.equals(mainUrl)) {
						}
				    	view.loadUrl(url);
					}
					return true;   
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl) {
					// Any load error shows the loading view with its network message, and the flag
					// tells onProgressChanged not to hide it.
					loadingv.show();
					loadingv.showNetworkInfo();
					Log.d("webview", "load error!!!");
					bWebLoadError = true;
		        }
			}
		);

	     mWebView.setWebChromeClient(new WebChromeClient(){
	    	 
	    		@Override
				public void onProgressChanged(WebView view, int newProgress) {
	    			if (newProgress != 100) {
						
					}else{
						if (loadingv != null) {
							// A failed load sets the flag, and reaching 100% clears it while
							// leaving the error view up. The next load that finishes without an
							// error hides the view.
							if (bWebLoadError) {
								bWebLoadError = false;
							}else{
								loadingv.hide();
							}
						}
					}
	    		}
	     });

		 // Removes these JavaScript interface names from the WebView before the first load.
		 mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		 mWebView.removeJavascriptInterface("accessibility");
		 mWebView.removeJavascriptInterface("accessibilityTraversal");
		 
	     mWebView.loadUrl(mainUrl);  
	}

	/**
	 * 登录返回函数
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 from the login screen with RESULT_OK rebuilds the parameters,
		// because userId may now be set.
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {//登录成功后刷新页面
			HCRequestParam pParam = new HCRequestParam();
			version = pParam.version;
			clientVersion = pParam.clientVersion;
			clientType = pParam.clientType;
			clientGuid = pParam.clientGuid;
			userID = pParam.userId;
			type = pParam.type;
			
			if (userID.equals("")) {
				userID = "";
			}
			
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("version", version);
				jsonObj.put("clientVersion", clientVersion);
				jsonObj.put("clientType", clientType);
				jsonObj.put("clientGuid", clientGuid);
				jsonObj.put("userId", userID);
				jsonObj.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String url = refreshUrl;
			// An empty refreshUrl becomes the base plus the new param. A URL on the same host as
			// mainUrl gets "?param=" appended exactly as it is. A URL on any other host is
			// reloaded unchanged.
			if (refreshUrl.length() == 0 || isActivityHost(refreshUrl)) {
				url = (refreshUrl.length() == 0 ? mainUrl.split("\\?")[0] : refreshUrl) + "?param=" + jsonObj;
			}
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Hosts are compared ignoring case. If either URL has no host, the result is false.
	 */
	private boolean isActivityHost(String url) {
		String host = Uri.parse(url).getHost();
		String mainHost = Uri.parse(mainUrl).getHost();
		return host != null && mainHost != null && host.equalsIgnoreCase(mainHost);
	}

	
	@Override
	public void onReload() {
		// Reruns the whole setup, which finds the views, registers the listener, reconfigures the
		// WebView and loads mainUrl again.
		this.initView(rootView);
	}
}
