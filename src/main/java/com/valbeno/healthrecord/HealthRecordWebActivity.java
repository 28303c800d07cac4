/*
 * Hosts a full-screen WebView for a health-record web page. onCreate builds the first address from
 * HCRequestParam fields, the current city and the phone, serialized as JSON into a param query
 * argument, then calls initView. initView installs the clients, configures the settings and loads
 * that address, and onReload from the loading view repeats it. Pages signal the app by navigating
 * to cloudjs: URLs, which the WebViewClient turns into share, login or close actions instead of
 * loading them. After a successful login, fresh parameters are pushed into the page through a
 * resetParam script, and the Back key calls the page's DeviceBack function while the page has
 * history.
 */
package com.valbeno.healthrecord;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.util.MyActivity;
import com.valbeno.yygh.HealthReserveObject;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordWebActivity extends MyActivity implements HCLoadingView.HCLoadingViewListener {

    /**
     * Default address, used when the launching intent carries no url extra or reading that extra
     * throws.
     */
    static final String URL = "https://h.portal.example/Default.aspx";
    WebView             m_webView = null;
    /**
     * Url is the final address loaded by initView, while url holds the raw extra from the intent.
     */
    private String      Url = "";
    private String      url = "";

    public String         mTitle;
    public String         mContent;
    public String         clientType;
    public String         userID;
    public String         clientGuid;
    public String         clientVersion;
    public String         version;

    private String        m_city = "";
    private String        cellPhone = "";
    private String        type = "";
    private ValbeNoApplication app = null;
    private HCLoadingView loadingv;

    /**
     * Set by onReceivedError and cleared at the start of each initView. While it is true, reaching
     * 100% progress does not hide the loading view, and Back falls through to the default
     * handling.
     */
    private boolean bWebLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthlisten_web_activity);

        loadingv = (HCLoadingView)findViewById(R.id.sqa_loading_status);
        loadingv.registerReloadListener(this);
        loadingv.show();

        m_webView = (WebView)findViewById(R.id.healthlisten_web);
  
        app = (ValbeNoApplication) getApplication();
        HCRequestParam req = new HCRequestParam();
        // Appending "" turns a null city name into the string "null" instead of leaving a null.
        m_city = app.getInstance().mPosInfo.mCityName + "";
        cellPhone = req.userPhone;
        type = req.type;

        // jobj starts from HCRequestParam's own fields, and the three puts below add or overwrite
        // keys.
        JSONObject jobj =  req.toJSONObject();

        try {
            jobj.put("city", m_city);
            jobj.put("cellPhone", cellPhone);
            jobj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();

        // With no intent, Url stays "" and initView loads an empty address.
        if (intent != null) {
            try {
                url = getIntent().getStringExtra("url");
            } catch (Exception  e) {
                url = "https://h.portal.example/Default.aspx";
            }

            // A supplied url is expected to already contain a query string, hence "&param="; the
            // default URL gets "?param=". In both cases jobj is appended in its toString form.
            if (url != null && !url.equals("")) {
                Url = url + "&param=" + jobj;
            }
            else {
                Url = URL + "?param=" + jobj;
            }
 
        }

        initView();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        m_webView.destroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        m_webView.onResume();
    }

    private void initView()
    {
        // Reset here so that a retry through onReload can hide the loading view once the new load
        // completes.
        bWebLoadError = false;

        m_webView.setWebViewClient(new WebViewClient() {

            // Returning true for every URL means the WebView never navigates by itself. Ordinary
            // links are reloaded explicitly in the same view, and cloudjs: URLs are consumed here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //如果是自定义协议
                if (url.startsWith("cloudjs:")) {
                    //处理返回值
                    JSONObject jsonObject = CRequest.pushWebURLRequest(url);
                    // CRequest.pushWebURLRequest parses the cloudjs: URL into a JSON object, and
                    // its eventId selects the action below.
                    int eventID = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("eventId", jsonObject));
                    int typeID = Integer.valueOf(HealthReserveObject.getIntegerFromJSONObject("typeId", jsonObject));
                    String shareUrl = String.valueOf(HealthReserveObject.getFieldFormJSONObject("Url", jsonObject));

                    // Event 803 opens the share sheet. For example, itemTitle "X" and Url "u" give
                    // the title "【名医推荐】X" and a text made of the yygh_sharehead_1 string followed
                    // by "X u", with u also passed as the single entry of urls.
                    if (eventID == 803) {
                        String title = (String)HealthReserveObject.getFieldFormJSONObject("itemTitle", jsonObject);
                        String imageUrl = (String) HealthReserveObject.getFieldFormJSONObject("Icon", jsonObject);
                        String summary = HealthRecordWebActivity.this.getString(R.string.yygh_sharehead_1);
                        String sumary = "【名医推荐】" + title;
                        summary = summary + title + " " + shareUrl;
                        if (summary == null)
                        {
                            summary = "";
                        }

                        String[] urls = new String[1];
                        urls[0] = shareUrl;

                        HCShareSdk.showShare(HealthRecordWebActivity.this.getApplicationContext(), false, null, sumary, shareUrl, summary, imageUrl, urls);
                    }
                    else if (eventID == 806) {
                        // Event 806 opens the login screen with request code 1, which
                        // onActivityResult matches. Event 801 closes the activity, and any other
                        // eventId does nothing.
                        Intent logintActivityIntent = new Intent(HealthRecordWebActivity.this, PersonalCenterLoginActivity.class);
                        HealthRecordWebActivity.this.startActivityForResult(logintActivityIntent, 1);
                    }
                    else if (eventID == 801) {
                        finish();
                    }
                }
                else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Switches the loading view to its network-info state; its reload callback comes
                // back through onReload.
                loadingv.show();
                loadingv.showNetworkInfo();
                Log.d("webview", "load error!!!");
                bWebLoadError = true;
            }
        });

        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            // Only the final progress report hides the loader, and only when no error was recorded
            // during this load.
            if (progress == 100) {
                if (null != loadingv && !bWebLoadError) {
                    loadingv.hide();
                    m_webView.setClickable(true);
                }
            }
            }
        });

        WebSettings settings = m_webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        m_webView.requestFocus();
        m_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
        settings.setBuiltInZoomControls(false);//不显示内置缩放控件
        settings.setSaveFormData(true); // 保存表单数据
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片		
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setLightTouchEnabled(true);
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setJavaScriptEnabled(true);//支持js，必须支持
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口

        settings.setSupportZoom(true);
        settings.setSavePassword(true);
        settings.setLoadWithOverviewMode(true);//网页缩放成屏幕大小
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				
        // load URL after setting "javascript enable" to true;
        loadingv.showLoadingStatus();
        // Detaches any JavaScript interfaces registered under these three names before the page
        // loads.
        m_webView.removeJavascriptInterface("searchBoxJavaBridge_");
        m_webView.removeJavascriptInterface("accessibility");
        m_webView.removeJavascriptInterface("accessibilityTraversal"); 
        m_webView.loadUrl(Url);
    }


    /**
     * Asks the user to confirm. The positive button opens the login screen with request code 1, so
     * its result reaches onActivityResult the same way as event 806; cancel only dismisses the
     * dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.hl_dialog_message));
        builder.setTitle(this.getString(R.string.hl_dialog_title));

        builder.setPositiveButton(this.getString(R.string.hl_dialog_button_confirm), new android.content.DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent logintActivityIntent = new Intent(HealthRecordWebActivity.this, PersonalCenterLoginActivity.class);
                startActivityForResult(logintActivityIntent, 1);
            }
        });

        builder.setNegativeButton(this.getString(R.string.hl_dialog_button_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();		
                    }
                });

        builder.create().show();
    }

    @Override
    public void onActivityResult(int	requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 refreshes the parameters; every other result
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {

            // A new HCRequestParam is read so that the phone and type reflect the logged-in state.
            // m_city keeps the value captured in onCreate.
            HCRequestParam req = new HCRequestParam();
            JSONObject jobj =  req.toJSONObject();

            cellPhone = req.userPhone;
            type = req.type;

            try {
                jobj.put("city", m_city);
                jobj.put("cellPhone", cellPhone);
                jobj.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }	

            String param_string = "";

            try {
                // Encoding stops quotes in the JSON from breaking the string literal in the
                // script. If encoding throws, an empty string is passed instead.
                param_string = URLEncoder.encode(jobj.toString(), "utf-8");
            }catch (Exception e)
            {
				
            }

            // resetParam must be defined by the loaded page. For example, {"type":"a"} becomes
            // javascript:resetParam("%7B%22type%22%3A%22a%22%7D").
            String script = "javascript:resetParam(\""+param_string+"\")";
            Log.d("loginin ok", script);
            m_webView.loadUrl(script);
        }
    }

    @Override
    public void onReload() {
        // Re-running initView reinstalls the clients, clears the error flag and loads Url again.
        initView();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history and loaded without error, Back calls the page's DeviceBack
        // function and consumes the key. Otherwise the default Activity handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
          && m_webView.canGoBack()
          && !bWebLoadError) {
        	m_webView.loadUrl("javascript:DeviceBack()");
           return true;
        }
        
        return super.onKeyDown(keyCode, event);
     }
}
