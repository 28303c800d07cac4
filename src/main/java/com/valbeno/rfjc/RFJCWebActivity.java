/*
 * Shows a web page in a WebView behind a loading overlay and bridges page requests to native
 * actions. onCreate gathers request parameters from HCRequestParam into JSON, picks the start
 * address from the intent and appends the parameters, then initView wires the clients and loads
 * it. Links with the "cloudjs:" scheme are decoded and dispatched by event id to sharing, login or
 * closing, while other links load in place. After a successful login the refreshed parameters
 * reach the page through a JavaScript call, and the back key goes to the page's own handler.
 */
package com.valbeno.rfjc;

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
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.util.MyActivity;
import com.valbeno.yygh.HealthReserveObject;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RFJCWebActivity extends MyActivity implements HCLoadingView.HCLoadingViewListener {

    public String type;
    public String version;
    public String clientVersion;
    public String clientType;
    public String clientGuid;
    public String userID;
    WebView m_webView = null;
    /**
     * Default start address, used with "?param=" when there is no push flag and no extras, and as
     * the push address when reading the extras throws.
     */
    static final String URL = "http://cloud.portal.example/m/rfjc";
    /**
     * Full address loaded by initView, built once in onCreate and reused on every reload.
     */
    private String Url = "";
	private String pushurl = "";
	private String baseurl = "";
    public String mTitle;
    public String mContent;
    /**
     * Set by onReceivedError and cleared by initView; while true, the overlay stays up at 100%
     * progress and the back key is not passed to the page.
     */
    private boolean bWebLoadError = false;

    private HCLoadingView loadingv;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthmms_web_activity);
        ValbeNoApplication app = (ValbeNoApplication) this.getApplication();

        loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
        loadingv.registerReloadListener(this);
        // The overlay is shown before anything loads and is hidden only by the progress callback.
        loadingv.show();

        m_webView = (WebView) findViewById(R.id.healthmms_web);
        HCRequestParam requestParam = new HCRequestParam();
        version = requestParam.version;
        clientVersion = requestParam.clientVersion;
        clientType = requestParam.clientType;
        clientGuid = requestParam.clientGuid;
        type = requestParam.type;
        userID = requestParam.userId;
        if (userID.equals("")) {
            userID = "";
        }
        // newP is appended to the address as its JSON text, and the same six keys are rebuilt
        // after login in onActivityResult.
        JSONObject newP = new JSONObject();
        try {
            newP.put("version", version);
            newP.put("clientVersion", clientVersion);
            newP.put("clientType", clientType);
            newP.put("clientGuid", clientGuid);
            newP.put("userId", userID);
            newP.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean push = false;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                if (getIntent().getStringExtra("title") != null) {
                    mTitle = getIntent().getStringExtra("title");
                }

                // A missing "push" extra defaults to false, so only an explicit true selects the
                // "msg" address.
                push = getIntent().getBooleanExtra("push", false);
                pushurl = getIntent().getStringExtra("msg");
            } catch (Exception e) {
                mTitle = "";

                pushurl = URL;
            }
        }
        // Push addresses and "url" extras are joined with "&param=", so they are expected to carry
        // a query string already, while the fixed URL gets "?param=".
        if (true == push) {
            Url = pushurl + "&param=" + newP;
        } else {
            Url = URL + "?param=" + newP;
            Intent into = getIntent();
            @SuppressWarnings("deprecation")
            Bundle bundle = into.getExtras();
            // Whenever the intent has any extras, the address is taken from the "url" extra in
            // place of the fixed URL.
            if (null != bundle) {
                String url = bundle.getString("url");
                Url = url + "&param=" + newP;
            }
        }
        initView();
    }


    private void initView() {

        // Cleared here so a reload through onReload lets the overlay hide again once the page
        // finishes.
        bWebLoadError = false;
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link passes through here and true is returned, so the WebView never
                // navigates by itself: "cloudjs:" links become native actions and any other link
                // is loaded into this same view.
                if (url.startsWith("cloudjs:")) {

                    // The link is turned into a JSON object whose "eventId" chooses the action
                    // below.
                    JSONObject jo = CRequest.pushWebURLRequest(url);

                    Integer evtId = (Integer) HealthReserveObject.getIntegerFromJSONObject("eventId", jo);
                    Integer typId = (Integer) HealthReserveObject.getIntegerFromJSONObject("typeId", jo);
                    Integer itmId = (Integer) HealthReserveObject.getIntegerFromJSONObject("itemId", jo);
                    String mURL = String.valueOf(HealthReserveObject.getFieldFormJSONObject("Url", jo));

                    // Event 803 opens sharing with the item title, the content followed by a space
                    // and the link, the icon, and the link as the single image entry.
                    if (evtId == 803) {
                        String mtitle = (String) HealthReserveObject.getFieldFormJSONObject("itemTitle", jo);
                        String mcontent = (String) HealthReserveObject.getFieldFormJSONObject("itemContent", jo);
                        String mpic = (String) HealthReserveObject.getFieldFormJSONObject("Icon", jo);
                        mcontent += " " + mURL;
                        if (mtitle == null) {
                            mtitle = "";
                        }
                        if (mcontent == null) {
                            mcontent = "";
                        }
                        String[] stringImg = {mURL};

                        HCShareSdk.showShare(RFJCWebActivity.this.getApplicationContext(), false, null, mtitle, mURL, mcontent, mpic, stringImg);
                    } else if (evtId == 806) {
                        // Event 806 opens the login screen with request code 1, handled in
                        // onActivityResult; event 801 closes this activity, and other ids do
                        // nothing.
                        Intent login = new Intent(RFJCWebActivity.this, PersonalCenterLoginActivity.class);
                        startActivityForResult(login, 1);
                    } else if (evtId == 801) {
                        finish();
                    }

                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // A failed load brings the overlay back with its network message and sets the flag
                // that keeps it from hiding at 100%.
                loadingv.show();
                loadingv.showNetworkInfo();
                Log.d("webview", "load error!!!");
                bWebLoadError = true;
            }
        });

        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The overlay hides only when the page has fully loaded and no error was reported
                // during this load.
                if (newProgress == 100 && null != loadingv && !bWebLoadError) {
                    loadingv.hide();// 隐藏加载页面元素
                    m_webView.setClickable(true);// 设置WebView可点击
                }
            }
        });

        m_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        m_webView.requestFocus();
        m_webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        m_webView.getSettings().setBuiltInZoomControls(false);
        m_webView.getSettings().setSaveFormData(true);
        m_webView.getSettings().setLoadsImagesAutomatically(true);
        m_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        m_webView.getSettings().setLoadsImagesAutomatically(true);
        m_webView.getSettings().setSupportMultipleWindows(true);
        m_webView.getSettings().setLightTouchEnabled(true);
        m_webView.getSettings().setAllowFileAccess(false);
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        m_webView.getSettings().setSupportZoom(true);
        m_webView.getSettings().setSavePassword(true);
        m_webView.getSettings().setDatabaseEnabled(true);
        // getDir with mode 0 (private) creates or returns an app folder named "database" for the
        // WebView database.
        String dir = this.getApplicationContext().getDir("database", 0).getPath();// 设置数据库路径
        m_webView.getSettings().setDatabasePath(dir);
        m_webView.getSettings().setDomStorageEnabled(true);

        // Switches the overlay to its loading state just before the address is loaded.
        loadingv.showLoadingStatus();

        m_webView.removeJavascriptInterface("searchBoxJavaBridge_");
        m_webView.removeJavascriptInterface("accessibility");
        m_webView.removeJavascriptInterface("accessibilityTraversal");
        m_webView.loadUrl(Url);
    }

    /**
     * Asks the user to log in; confirming opens the login screen with request code 1, the same
     * code event 806 uses, and cancelling only closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RFJCWebActivity.this);
        builder.setMessage(getString(R.string.hl_dialog_message));

        builder.setTitle(getString(R.string.hl_dialog_title));
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent login = new Intent(RFJCWebActivity.this, PersonalCenterLoginActivity.class);

                startActivityForResult(login, 1);
            }
        });

        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @SuppressWarnings("null")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 returning RESULT_OK is handled: the parameters are read again from a new
        // HCRequestParam, URL-encoded as UTF-8 and given to the page's resetParam function without
        // reloading the page.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                HCRequestParam requestParam = new HCRequestParam();
                version = requestParam.version;
                clientVersion = requestParam.clientVersion;
                clientType = requestParam.clientType;
                clientGuid = requestParam.clientGuid;
                userID = requestParam.userId;
                type = requestParam.type;
                if (userID.equals("")) {
                    userID = "";
                }
                JSONObject newP = new JSONObject();
                try {
                    newP.put("version", version);
                    newP.put("clientVersion", clientVersion);
                    newP.put("clientType", clientType);
                    newP.put("clientGuid", clientGuid);
                    newP.put("userId", userID);
                    newP.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = "";
                try {
                    // If encoding throws, result stays empty and resetParam receives an empty
                    // string.
                    result = URLEncoder.encode(newP.toString(), "utf-8");
                } catch (Exception e) {
                }
                String load = "javascript:resetParam(\"" + result + "\")";
                Log.d("loginin ok", load);
                m_webView.loadUrl(load);
            }
        }
    }

    /**
     * Called by the loading overlay's reload action; it reruns initView, which reapplies clients
     * and settings and loads the same Url.
     */
    public void onReload() {
        initView();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the page has history and no load error occurred, back is handed to the page's
        // DeviceBack function and consumed; otherwise the default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && m_webView.canGoBack() && !bWebLoadError) {
            m_webView.loadUrl("javascript:DeviceBack()");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
