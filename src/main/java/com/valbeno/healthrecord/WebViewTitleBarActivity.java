/*
 * Shows a web page whose address comes from the "url" extra of the launching intent, with a
 * navigation title bar above it and a loading view over it. onCreate finds the three views in the
 * webview_activity layout and registers this activity as the listener for the title bar and for
 * the loading view's reload action. It then configures the WebView settings, starts the load, and
 * attaches a WebViewClient. That client links page progress to the loading view, showing it when a
 * page starts and hiding it when the page finishes. The title bar's left button goes back through
 * onBackPressed.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

public class WebViewTitleBarActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener {

	private HCNavigationTitleView navigation_title = null;
	private WebView webView;
	/**
	 * Shared between onCreate and the WebViewClient callbacks; those callbacks can only fire after
	 * onCreate has assigned it.
	 */
	private HCLoadingView loading_v =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("鹰演检测");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		// With this activity registered, title bar taps arrive at onTitleLeftButtonClick and
		// OnTitleRightButtonClick below.
		navigation_title.registerNavigationTitleListener(this);
		loading_v = (HCLoadingView)findViewById(R.id.loading_status);
		// Reload requests from the loading view arrive at onReload, whose body is empty, so the
		// reload action changes nothing.
		loading_v.registerReloadListener(this);
		webView=(WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		
        // Removing these named interfaces stops page scripts from reaching any object registered
        // under those names, which matters because JavaScript is switched on below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");  
        webView.removeJavascriptInterface("accessibility");  
        webView.removeJavascriptInterface("accessibilityTraversal");  
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);  
        webSettings.setSaveFormData(true);  
        
        webSettings.setLoadsImagesAutomatically(true);  
        webSettings.setSupportMultipleWindows(true);  
        
        /* 设置支持浏览器插件 */  
        webSettings.setPluginState(WebSettings.PluginState.ON);  
        webSettings.setLightTouchEnabled(true);  
            
        /* 设置支持文件访问 */  
        webSettings.setAllowFileAccess(true);  
        
        /* 设置支持js */  
        webSettings.setJavaScriptEnabled(true);  
        
        /* 设置为true表示启用DOM本地存储，默认值为false */  
        webSettings.setDomStorageEnabled(true);  
        
        /* 设置为true表示支持使用js打开新的窗口 */  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        
        webSettings.setSupportZoom(true);  
        webSettings.setSavePassword(true);  
          
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // With no extras, nothing is loaded and the view stays blank; if the "url" key is absent,
        // getString returns null and that null is passed straight to loadUrl.
        Bundle bd=	getIntent().getExtras();
        if(null!=bd)
        {
        	String url =   bd.getString("url");
        	webView.loadUrl(url);
        }
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs on every page start, so each new navigation brings the loading view back;
				// onPageFinished hides it again.
				loading_v.showLoadingStatus();
				loading_v.show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loading_v.hide();
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// cancel() stops the load on any certificate error, and no path proceeds, so a
				// page with a certificate problem is never displayed.
				handler.cancel();
			}
			
		});
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Activity is not overriding onBackPressed here, so the default behaviour finishes the
		// activity and returns to the previous screen.
		onBackPressed();

	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onReload() {

	}
	
 
}
