/*
 * Shows a web page of health talks inside a WebView and lets that page trigger native actions.
 * onCreate packs client and user identifiers from HCRequestParam into a JSON "param" and appends
 * it to the start address, then initView configures the WebView and loads that address. Links with
 * the cloudjs: scheme are parsed into JSON and dispatched by eventId to sharing, a sign-in prompt,
 * other screens, closing, or VideoBroadcastActivity, while other links load in place. After a
 * successful sign-in the param is rebuilt and pushed back into the page, and xWebChromeClient
 * moves HTML5 fullscreen video into a separate FrameLayout.
 */
package com.valbeno.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRequestParam;
import com.valbeno.HCShareSdk;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.DocOnlineDocDetialActivity;
import com.valbeno.doctoronline.DocOnlineMainActivity;
import com.valbeno.healthmms.CRequest;
import com.valbeno.jkzx.JkzxMainActivity;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.util.HCUtil;
import com.valbeno.util.MyActivity;
import com.valbeno.yygh.HealthReserveObject;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthVideoWebActivity extends MyActivity implements 
		HCLoadingView.HCLoadingViewListener {

	WebView m_webView = null;
	/**
	 * When true, the back key skips the page's own back handling and falls through to the default
	 * activity behaviour in onKeyDown.
	 */
	boolean isFinish = false;
	/**
	 * Address that initView loads: the start address plus "&param=" and the JSON, except after
	 * event 802 stores a bare link here; onActivityResult re-appends the param.
	 */
	private String Url = "";
	private String pushurl = "";
    private String baseurl = "";
	/**
	 * Set by onReceivedError so the next progress of 100 leaves the error view up instead of
	 * hiding it; that check clears it, and so does initView.
	 */
	private boolean bWebLoadError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthlisten_web_activity);

		ValbeNoApplication mValbeNoApplication = (ValbeNoApplication) getApplication();
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(this);
		loadingv.show();

		m_webView = (WebView) findViewById(R.id.healthlisten_web);

		// Identifiers come from a fresh HCRequestParam; the same six keys are rebuilt in
		// onActivityResult after sign-in.
		HCRequestParam request = new HCRequestParam();
		version = request.version;
		clientVersion = request.clientVersion;
		clientType = request.clientType;
		clientGuid = request.clientGuid;
		userID = request.userId;
		type = request.type;

		if (userID.equals("")) {
			userID = "";
		}

		JSONObject jobject = new JSONObject();
		try {
			jobject.put("version", version);
			jobject.put("clientVersion", clientVersion);
			jobject.put("clientType", clientType);
			jobject.put("clientGuid", clientGuid);
			jobject.put("userId", userID);
			jobject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Extras: "push" true means "msg" holds the start address; otherwise the default address
		// is used unless a "url" extra is present.
		boolean pushflg = false;

		if (null != getIntent()) {
			try {
				if (getIntent().getStringExtra("title") != null) {
					mTitle = getIntent().getStringExtra("title");

				}
				pushflg = getIntent().getBooleanExtra("push", false);
				pushurl = getIntent().getStringExtra("msg");
				isFinish = getIntent().getBooleanExtra("isFinish", false);
			} catch (Exception e) {
				// If reading extras throws, pushflg stays false, so the default or "url" address
				// below is used.
				mTitle = "";
				pushurl = "http://video.host.example/web/Default.aspx?TalksType=2";
			}
		}

		if (true == pushflg) {
			Url = pushurl + "&param=" + jobject;
		} else {
			Url = "http://video.host.example/web/Default.aspx?TalksType=2"
					+ "&param=" + jobject;

			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getString("url") != null) {
				Url = bundle.getString("url") + "&param=" + jobject;
			}
		}

		// initView also serves as the reload path through onReload, so it has to run correctly
		// more than once.
		initView();

	}

	protected void onPause() {
		m_webView.onPause();
		super.onPause();
	};

	protected void onDestroy() {
		super.onDestroy();
		m_webView.destroy();
	}

	@Override
	protected void onResume() {
		m_webView.onResume();
		super.onResume();
	}

	/**
	 * Installs both clients, applies settings and loads Url; because onReload calls it after a
	 * failed load, it resets bWebLoadError and switches the loading view back to its loading
	 * status first.
	 */
	private void initView() {

		bWebLoadError = false;
        videoview = (FrameLayout) findViewById(R.id.video_view);

		m_webView.setWebChromeClient(new xWebChromeClient());
		m_webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// cloudjs: links are commands from the page, not pages: CRequest.pushWebURLRequest
				// turns the link into JSON holding eventId, typeId, itemId and event-specific
				// fields.
				if (url.startsWith("cloudjs:")) {

					JSONObject pushobject = CRequest.pushWebURLRequest(url);

					int intEventId = Integer
							.valueOf(HealthReserveObject
									.getIntegerFromJSONObject("eventId",
											pushobject));

					int intTypeId = Integer
							.valueOf(HealthReserveObject
									.getIntegerFromJSONObject("typeId",
											pushobject));
					
					int intItemId = Integer
							.valueOf(HealthReserveObject
									.getIntegerFromJSONObject("itemId",
											pushobject));
					
					if (intEventId == 803) { // web share html5

						String title = (String) HealthReserveObject
								.getFieldFormJSONObject("itemTitle", pushobject);

						String info = (String) HealthReserveObject
								.getFieldFormJSONObject("itemContent",
										pushobject);

						String imgurl = (String) HealthReserveObject
								.getFieldFormJSONObject("Icon", pushobject);
						// This local Url shadows the field only inside this branch; the 802 branch
						// below writes to the field itself.
						String Url = (String) HealthReserveObject
								.getFieldFormJSONObject("url", pushobject);

						// Share text is the item content, a space, then the link.
						String txt = info + " " + Url;

						if (title == null) {
							title = "";
						}
						if (txt == null) {
							txt = "";
						}

						String Urls[] = { Url };

						HCShareSdk.showShare(getApplicationContext(), false,
								null, title, Url, txt, imgurl, Urls);

					} else if (intEventId == 802) {

						// The prompt appears only when no user is signed in (id null, "0" or
						// empty); the link is kept in the field Url, so a later initView opens it.
						if (userID == null || userID.equals("0")
								|| userID.equals("")) {
							Url = String.valueOf(HealthReserveObject
									.getFieldFormJSONObject("url", pushobject));

							dialog();
						}
					} else if (intEventId == 805) {
						Intent intent = null;
						
						// typeId 84 opens DocOnlineDocDetialActivity when itemId is neither -1 nor
						// 0, else DocOnlineMainActivity; typeId 87 opens JkzxMainActivity; any
						// other typeId starts nothing.
						if (intTypeId==84)
						{
							if (intItemId != -1 && intItemId != 0) {
								intent = new Intent(HealthVideoWebActivity.this,
										DocOnlineDocDetialActivity.class);
								intent.putExtra("doctorID", String.valueOf(intItemId));
							} else {
								intent = new Intent(HealthVideoWebActivity.this,
										DocOnlineMainActivity.class);
							}
								
						} 
						else if (intTypeId==87)
						{	
							intent = new Intent(HealthVideoWebActivity.this,
									JkzxMainActivity.class);
						}
						
						if (intent != null) {
							startActivity(intent);
						}

					} else if (intEventId == 801) {
						HealthVideoWebActivity.this.finish();
					}
					else if (intEventId == 810) {
						
						String strUrlFile="";
						
						JSONArray jarray = null;
						
						try {
							// The file comes from the first entry of "Items"; if the array is
							// missing or empty the JSONException is caught and the player still
							// starts, with strUrlFile left "".
							jarray = pushobject.getJSONArray("Items");
							
							if ( jarray != null )
							{
								JSONObject jb = jarray.getJSONObject(0);
								
								strUrlFile =  String.valueOf(HealthReserveObject
										.getFieldFormJSONObject("TalksFile", jb));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Intent intent = new Intent(HealthVideoWebActivity.this,
								VideoBroadcastActivity.class);
						intent.putExtra("playurl",  strUrlFile);
						startActivity(intent);
					}

					// Every cloudjs: link is consumed here, whether or not its eventId matched a
					// branch.
					return true;
				}

				// Other links load in this same WebView; returning true keeps the system from
				// passing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode,
					String description, String failingUrl) {
				// Switches the loading view to its network message; the flag stops the following
				// progress-100 callback from hiding it, and the view's reload action calls
				// onReload.
				loadingv.show();
				loadingv.showNetworkInfo();
				Log.d("webview", "load error!!!");
				bWebLoadError = true;
			}

		});
		WebSettings settings = m_webView.getSettings();

		m_webView.requestFocus();
		m_webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setBuiltInZoomControls(false);
		settings.setSaveFormData(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportMultipleWindows(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLightTouchEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(true);
		settings.setSavePassword(true);

		// Online, pages always come from the network; offline, cached copies are used when
		// present.
		if (HCUtil.isNetworkAvailable(this)) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setLoadWithOverviewMode(true);
		loadingv.showLoadingStatus();

		// Removes these named JavaScript bridge objects, which some WebView versions add by
		// themselves, before the page loads.
		m_webView.removeJavascriptInterface("searchBoxJavaBridge_");
		m_webView.removeJavascriptInterface("accessibility");
		m_webView.removeJavascriptInterface("accessibilityTraversal");

		m_webView.loadUrl(Url);

	}

	/**
	 * Asks the user to sign in: confirming opens PersonalCenterLoginActivity with request code 1,
	 * handled in onActivityResult; cancelling only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.hl_dialog_message));
		builder.setTitle(getString(R.string.hl_dialog_title));
		builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(
								HealthVideoWebActivity.this,
								PersonalCenterLoginActivity.class);
						startActivityForResult(intent, 1);

					}
				});

		builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {

				HCRequestParam request = new HCRequestParam();
				version = request.version;
				clientVersion = request.clientVersion;
				clientType = request.clientType;
				clientGuid = request.clientGuid;
				userID = request.userId;
				type = request.type;

				if (userID.equals("")) {
					userID = "";
				}

				JSONObject jobject = new JSONObject();
				try {
					jobject.put("version", version);
					jobject.put("clientVersion", clientVersion);
					jobject.put("clientType", clientType);
					jobject.put("clientGuid", clientGuid);
					jobject.put("userId", userID);
					jobject.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Example: "...?TalksType=2&param={old}" is cut at "&param=" and becomes
				// "...?TalksType=2&param={new}"; a bare link stored by event 802 has no marker and
				// just gets the param appended.
				int paramIndex = Url.indexOf("&param=");
				Url = (paramIndex >= 0 ? Url.substring(0, paramIndex) : Url)
						+ "&param=" + jobject;

				String strParam = "";
				try {
					// The page is updated without reloading: resetParam receives the URL-encoded
					// JSON, or an empty string if encoding throws.
					strParam = URLEncoder.encode(jobject.toString(), "utf-8");
				} catch (Exception e) {
				}
				m_webView.loadUrl("javascript:resetParam(\"" + strParam + "\")");
			}
		}

	}

	/**
	 * Moves HTML5 video into the videoview frame for fullscreen and back, supplies the video
	 * placeholders, and hides the loading view when a load finishes without error.
	 */
	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		// 播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// 设置横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// 隐藏Webview
			m_webView.setVisibility(View.GONE);
			// 如果视频视图不为空，直接返回
			if (xCustomView != null) {
				// A second request while a custom view is already shown is refused by reporting it
				// hidden at once.
				callback.onCustomViewHidden();
				return;
			}
			// 显示全屏视频view
			videoview.addView(view);
			// View and callback are kept so onHideCustomView can remove the view and tell WebView
			// that fullscreen ended.
			xCustomView = view;
			xCustomViewCallback = callback;
			// 显示全屏框架
			videoview.setVisibility(View.VISIBLE);
		}

		// 视频播放退出全屏会被调用的
		public void onHideCustomView() {
			// Does nothing unless a fullscreen view is showing, so a repeated call has no effect.
			if (xCustomView == null)
				return;
			// 设置竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 隐藏视频view
			xCustomView.setVisibility(View.GONE);
			// 移除视频view
			videoview.removeView(xCustomView);
			// 置空
			xCustomView = null;
			// 更新状态
			videoview.setVisibility(View.GONE);
			// 退出全屏
			xCustomViewCallback.onCustomViewHidden();
			// Show the webview.
			m_webView.setVisibility(View.VISIBLE);
		}

		public View getVideoLoadingProgressView() {
			// Inflated on the first request and reused afterwards.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(HealthVideoWebActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		// 获取播放网络视频的时候的icon.
		public Bitmap getDefaultVideoPoster() {
			// Decoded from resources once and cached for later calls.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(),
						R.drawable.videoicon);
			}
			return xdefaltvideo;
		}

		public void onReceivedTitle(WebView view, String title) {
			HealthVideoWebActivity.this.setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only the final progress value matters; after an error the flag is consumed and the
			// error view stays, so only the next complete load hides the overlay.
			if (newProgress == 100) {
				if (loadingv != null) {
					if (bWebLoadError == true) {
						bWebLoadError = false;
						return;
					}
					loadingv.hide();
					m_webView.setClickable(true);
				}
			}
		}
	}

	/**
	 * Fullscreen container for HTML5 video; xCustomView is non-null exactly while it holds one.
	 */
	private FrameLayout videoview;
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private HCLoadingView loadingv;
	
	private xWebChromeClient xwebchromeclient;
	
	/**
	 * Identifiers sent to the page in the param JSON; refreshed after sign-in.
	 */
	public String version;
	public String clientType;
	public String clientVersion;
	public String clientGuid;
	public String userID;
	public String mTitle;
	public String mContent;
	public String type;
	static final String URL = "http://video.host.example/web/Default.aspx?TalksType=2";

	@Override
	public void onReload() {
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls the page's DeviceBack() script instead of closing, but only while the WebView
		// has history and isFinish is false; otherwise default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isFinish == false
				&& m_webView.canGoBack()) {
			m_webView.loadUrl("javascript:DeviceBack()");
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
