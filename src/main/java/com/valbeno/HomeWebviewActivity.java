/*
 * Hosts a WebView that loads the URL from the launching Intent's "url" extra, with the client
 * identity appended as a JSON "param" query value. Links using the "cloudjs:" scheme are turned
 * into native actions such as share, opening screens, login or closing. initView sets up the
 * WebView and loading view, then initData builds the URL and loads it. A load error shows the
 * network state, and the reload callback reruns both steps. Returning from login with RESULT_OK
 * reruns initData so the page loads with the new user id.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeno.doctoronline.DocOnlineDocDetialActivity;
import com.valbeno.doctoronline.DocOnlineMainActivity;
import com.valbeno.healthmms.CRequest;
import com.valbeno.jkzx.JkzxMainActivity;
import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWebviewActivity extends Activity implements HCLoadingView.HCLoadingViewListener{

	private WebView webView;
	private HCLoadingView loadingv;
	/**
	 * Static, so the last built URL is shared by every instance of this activity.
	 */
	private static String WEB_URL = "";
	/**
	 * Set by onReceivedError and checked when progress reaches 100, so the error view stays up for
	 * the failed load instead of being hidden.
	 */
	private boolean bWebLoadError = false;
	private String version, clientVersion, clientType, clientGuid, userID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_webview_activity);

		initView();
		initData();
	}

	@Override
	protected void onDestroy(){
	       super.onDestroy();
	}
	
	private void initView() 
	{
		
		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
		
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSaveFormData(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setSupportZoom(true);
		webSettings.setSavePassword(true);
		webSettings.setDatabaseEnabled(true);
		// Web storage goes in a private directory under the app's data.
		String databasepath = getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();  
        webSettings.setDatabasePath(databasepath);
        webSettings.setDomStorageEnabled(true);
        
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// The method always returns true, so the WebView never navigates on its own.
				// Ordinary URLs are loaded again explicitly in the else branch.
				boolean isFirstPage = true;
				if (url.startsWith("cloudjs:"))
				{
			        // Reads eventId, typeId, Url, Icon and itemId from the fields parsed out of
			        // the cloudjs URL.
			        JSONObject jObject = CRequest.pushWebURLRequest(url);
			        int eventId	= Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("eventId", jObject));
					int typeId = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("typeId", jObject));
					String detailUrl = String.valueOf(HealthReserveObject.getFieldFormJSONObject("Url", jObject));
					String IconUrl = (String) HealthReserveObject.getFieldFormJSONObject("Icon", jObject);
					int itemId =  Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("itemId", jObject));

					
					// Event 803 shares the item title and link, followed by a fixed closing text.
					if (eventId == 803) 
					{
						
						String strTitle = (String) HealthReserveObject.getFieldFormJSONObject("itemTitle", jObject);
						String strContent= strTitle+" "+detailUrl + " "+ getString(R.string.yygh_shareend_text) ;
						if (strTitle == null)
							strTitle = "";
						if (strContent == null) 
							strContent = "";
						String[] urls = {detailUrl};
						HCShareSdk.showShare(HomeWebviewActivity.this.getApplicationContext(), false, null, strTitle, detailUrl, strContent, IconUrl, urls);

					}  else if (eventId == 805)
					{
						// Event 805 with typeId 84 opens the doctor list when itemId is -1 or 0.
						// Otherwise it opens doctor detail, passing the id as a string, so itemId
						// 12 gives "12". typeId 87 opens the JKZX screen, and any other typeId
						// does nothing.
						Intent intent = null;
						if (typeId == 84) 
						{
							if (itemId == -1 ||itemId ==0) 
							{
								intent = new Intent(HomeWebviewActivity.this, DocOnlineMainActivity.class);
							} else 
							{
								intent = new Intent(HomeWebviewActivity.this, DocOnlineDocDetialActivity.class);
								intent.putExtra("doctorID", String.valueOf(itemId));
							}
						} else if (typeId == 87) 
						{
							intent = new Intent(HomeWebviewActivity.this, JkzxMainActivity.class); 
							
						}
						if (intent != null)
						{
							startActivity(intent);
						}
						
					}else if (eventId == 806) 
					{
						
						// Event 806 opens login under request code 0, which onActivityResult
						// handles.
						Intent intent = new Intent(HomeWebviewActivity.this, LoginActivity.class);
						Bundle bd = new Bundle();
				        bd.putString("flag", "home_activity");
				        intent.putExtras(bd);
						startActivityForResult(intent, 0);
					} else if (eventId == 801)
					{
						
						// Event 801: isFirstPage is true here, so the activity finishes.
						if (isFirstPage) 
						{
							finish();
						} else
						{
							view.goBack();
						}
					}
				} else
				{
					if (url.equals(HomeWebviewActivity.WEB_URL)) 
					{
                       	   
					}
						 view.loadUrl(url);
				}
					


				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadingv.show();
		        loadingv.showNetworkInfo();
		        Log.d("webview", "load error!!!");
		        bWebLoadError = true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// Progress 100 marks the end of a load. The loading view is hidden only when no
				// error was flagged; otherwise the flag is reset for the next load.
				if(progress == 100 && loadingv != null  ){
					if(bWebLoadError){
						bWebLoadError = false;
					}else{
						loadingv.hide();
					}

				}
			}
		});
 
	}

	private void initData()
	{
		HCRequestParam param = new HCRequestParam();
		version = param.version;
		clientVersion = param.clientVersion;
		clientType = param.clientType;
		clientGuid = param.clientGuid;
		userID = param.userId;
		if(userID.equals("")){
			userID = "";
		}
		//原生发送给h5
		JSONObject parJson=new JSONObject();
		// The JSON object's text form is appended as the param value, for example a URL without
		// "?" gets "?param={...}" added.
		try {
			parJson.put("version", version);
			parJson.put("clientVersion", clientVersion);
			parJson.put("clientType",clientType);
			parJson.put("clientGuid", clientGuid);
			parJson.put("userId", userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			WEB_URL = bd.getString("url");
			if(WEB_URL.contains("?"))
				WEB_URL = WEB_URL  + "&param=" +  parJson;
			else
				WEB_URL = WEB_URL  + "?param=" +  parJson;
			// Nothing is loaded when the Intent carries no extras.
			webView.loadUrl(WEB_URL);
		}
	}

	@Override
	public void onReload() {
		// Reruns initView as well, so the settings and clients are applied again before the page
		// reloads.
		initView();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only a successful login result reloads the page; a cancelled login leaves it as it
			// was.
			if (resultCode == RESULT_OK) 
			{
				try
				{
					initData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			break;
		default:
			break;
		}
	}
	
}
