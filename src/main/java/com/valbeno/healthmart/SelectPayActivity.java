/*
 * Lets the user pay the order whose id is stored under "pay_order_id" in the application object.
 * onCreate fetches the order's amount and title, and tapping the Alipay or WeChat row fetches that
 * channel's payment parameters from a second endpoint. Each request lives in its own
 * HCRemoteEngine field, and onHCHCRemoteEngineOK tells replies apart by comparing engine
 * references, then passes the reply map to mHandler under a message code. The handler fills the
 * labels, hands a WeChat request to its SDK, or runs the Alipay PayTask on a worker thread. That
 * thread posts the result back as SDK_PAY_FLAG, which leads to the success or failure page.
 */
package com.valbeno.healthmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.asynchttp.RequestParams;
import com.valbeno.customview.HCOnTouchdownView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 选择支付方式
 */
public class SelectPayActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener, HCLoadingView.HCLoadingViewListener {

    private HCNavigationTitleView navigation_title      = null;

    private TextView tv_money;
    private TextView tv_item;
    private RelativeLayout rlPayAli;
    private RelativeLayout rlPayWeixin;
    private HCLoadingView loading_v;
    /**
     * Stays empty until onCreate reads it, and both channel requests send this same id as PayId.
     */
    private String orderId                              = "";
    private ValbeNoApplication app                  = null;
    /**
     * Both channel requests use this endpoint, and only the PayChannel value ("WXPay" or "AliPay")
     * distinguishes them.
     */
    private String REMOTE_URL = "https://pay.shop.example/pay/PayOrders/GetPayParm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        app = (ValbeNoApplication)getApplication();
        orderId = app.getStringValue("pay_order_id");
        initView();
        // Must follow initView, because getOrderInfoByOrderId calls loading_v.show() and loading_v
        // is assigned only there.
        getOrderInfoByOrderId(orderId);
    }

    private void initView() {

        navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("选择付款方式");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n,45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);

        loading_v = (HCLoadingView) findViewById(R.id.loading_v);
        loading_v.registerReloadListener(this);
        // Raised above the content so that its network notice covers the page when a request
        // fails.
        loading_v.bringToFront();

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_item = (TextView) findViewById(R.id.tv_item);

        rlPayAli = (RelativeLayout) findViewById(R.id.rlAliPay);
        HCOnTouchdownView.OnTouchdown(rlPayAli, 0.5f);
        rlPayAli.setOnClickListener(onclick_handler);

        rlPayWeixin = (RelativeLayout) findViewById(R.id.rlWeixinPay);
        HCOnTouchdownView.OnTouchdown(rlPayWeixin, 0.5f);
        rlPayWeixin.setOnClickListener(onclick_handler);
    }



    View.OnClickListener onclick_handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both rows share this one listener, so the view id alone picks the channel, and any
            // other id does nothing.
            switch(v.getId()) {
                case R.id.rlAliPay:
                    getAliParamsByOrderId(orderId);
                    break;
                case R.id.rlWeixinPay:
                    getWXParamsByOrderId(orderId);
                    break;
            }
        }

    };
    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine,
                                       HCRemoteEngine.HCRemoteEngineError error) {
        // Every engine failure, including the two channel-parameter requests, shows this same
        // notice. Its reload path (onReload) refetches only the order details.
        loading_v.showNetworkInfo();
        loading_v.show();
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo resp) {

        // A reply whose code is not "0" only hides the loading view here, and no message is
        // dispatched for it.
        if(loading_v.isShown()){
            loading_v.hide();
        }
        if(engine == getOrderEngine){
            // Each reply checks the code for "0" before its data is passed on to the handler.
            if(resp.code.equalsIgnoreCase("0")){
                // The cast assumes optKeyValues holds a HashMap; any other map type throws
                // ClassCastException at this line.
                HashMap<String,Object> result =  (HashMap<String,Object>)resp.optKeyValues;
                Message msg = new Message();
                msg.obj = result;
                msg.what = GET_ORDER_SUCCESS;
                // handleMessage is called directly rather than posted, so the handler's switch
                // runs synchronously on whatever thread delivers this callback.
                mHandler.handleMessage(msg);
            }
        }else if(engine == getWXParamsEngine){//微信支付参数
            if(resp.code.equalsIgnoreCase("0")){
                HashMap<String,Object> result =  (HashMap<String,Object>)resp.optKeyValues;
                Message msg = new Message();
                msg.obj = result;
                msg.what = GET_WX_SUCCESS;
                mHandler.handleMessage(msg);
            }
        }else if(engine == getAliParamsEngine){//支付宝支付参数
            if(resp.code.equalsIgnoreCase("0")){
                HashMap<String,Object> result =  (HashMap<String,Object>)resp.optKeyValues;
                Message msg = new Message();
                msg.obj = result;
                msg.what = GET_ALI_SUCCESS;
                mHandler.handleMessage(msg);
            }
        }


    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {

    }
    @Override
    public void onReload() {
        // Only the order lookup is retried, even if the failure came from a payment-parameter
        // request.
        getOrderInfoByOrderId(orderId);
    }

    private HCRemoteEngine getOrderEngine = null;
    private String GET_ORDER_URL ="https://pay.shop.example/pay/PayOrders/GetPayOrderDetail";
    /**
     * 根据订单号获取订单信息
     * @param id 订单号
     */
    private void getOrderInfoByOrderId(String id){
        loading_v.show();
        // Once the field is replaced, a late reply from the old engine no longer equals
        // getOrderEngine and matches no branch in onHCHCRemoteEngineOK.
        if(getOrderEngine != null){
            getOrderEngine.cancel();
            getOrderEngine = null;
        }
        RequestParams param = new RequestParams();
        param.put("PayId", id);
        getOrderEngine = new HCRemoteEngine(this, this, param);
        getOrderEngine.setInterfaceURL(GET_ORDER_URL);
        getOrderEngine.excutePay();
    }
    private static final int GET_ORDER_SUCCESS=2;//获取订单成功


    /**
     * 获取微信支付的参数
     */
    private HCRemoteEngine getWXParamsEngine = null;
    /**
     * Unlike the order lookup, this does not show loading_v, which appears only if the request
     * fails.
     */
    private void getWXParamsByOrderId(String id){
        if(getWXParamsEngine != null){
            getWXParamsEngine.cancel();
            getWXParamsEngine = null;
        }

        RequestParams param = new RequestParams();
        param.put("PayId", id);
        param.put("PayChannel", "WXPay");
        getWXParamsEngine = new HCRemoteEngine(this, this, param);
        getWXParamsEngine.setInterfaceURL(REMOTE_URL);
        getWXParamsEngine.excutePay();
    }

    /**
     * 获取支付宝支付的参数
     */
    private HCRemoteEngine getAliParamsEngine = null;
    /**
     * Follows the same replace-then-send pattern as the WeChat request and differs only in the
     * PayChannel value.
     */
    private void getAliParamsByOrderId(String id){
        if(getAliParamsEngine != null){
            getAliParamsEngine.cancel();
            getAliParamsEngine = null;
        }

        RequestParams param = new RequestParams();
        param.put("PayId", id);
        param.put("PayChannel", "AliPay");
        getAliParamsEngine = new HCRemoteEngine(this, this, param);
        getAliParamsEngine.setInterfaceURL(REMOTE_URL);
        getAliParamsEngine.excutePay();
    }

    private  static final int GET_WX_SUCCESS=3;//获取微信支付参数成功
    private  static final int GET_ALI_SUCCESS = 4;//获取支付宝支付参数成功


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The codes are 1 for the Alipay result posted by the worker thread, 2 for order
            // details, 3 for WeChat parameters and 4 for Alipay parameters.
            switch (message.what){
                case SDK_PAY_FLAG:
                    // Built from the raw string the payment thread posts; only its status and memo
                    // are used below.
                    PayResult payResult = new PayResult((String) message.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String resultMsg = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(SelectPayActivity.this, PaySuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Status "8000" shows an in-progress notice and keeps this page open, so
                        // the user can still choose a channel. Every other status besides "9000"
                        // shows the memo and moves to PayFailActivity.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(SelectPayActivity.this, "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SelectPayActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SelectPayActivity.this, PayFailActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    break;
                case GET_ORDER_SUCCESS:
                    HashMap<String,Object> result =  (HashMap<String,Object>)message.obj;
                    // String.valueOf turns a missing key into the text "null", which then appears
                    // in the label as is.
                    String payment = String.valueOf(result.get("Payment"));
                    String title = String.valueOf(result.get("Title"));

                    tv_money.setText(payment);
                    tv_item.setText(title);
                    break;
                case GET_WX_SUCCESS://获得微信预支付信息成功，开始去微信支付
                    //微信支付代码
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(SelectPayActivity.this, "YOUR_WX_APP_ID");
                    msgApi.registerApp("YOUR_WX_APP_ID");
                    HashMap<String,Object> wx_result =  (HashMap<String,Object>)message.obj;
                    // Keys must match the lowercase names in the server reply. A missing key
                    // becomes the string "null" and is still placed in the request.
                    String partnerId = String.valueOf(wx_result.get("partnerid"));
                    String prepayId = String.valueOf(wx_result.get("prepayid"));
                    String pack = String.valueOf(wx_result.get("package"));
                    String nonceStr = String.valueOf(wx_result.get("noncestr"));
                    String timeStamp = String.valueOf(wx_result.get("timestamp"));
                    String sign = String.valueOf(wx_result.get("sign"));

                    try{
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WX_APP_ID";
                        request.partnerId = partnerId;
                        request.prepayId= prepayId;
                        request.nonceStr= nonceStr;
                        request.timeStamp= timeStamp;
                        request.packageValue = pack;
                        request.sign= sign;
                        Toast.makeText(SelectPayActivity.this, "去微信支付", Toast.LENGTH_SHORT).show();
                        msgApi.sendReq(request);

                        // The page closes as soon as the request is handed to the SDK, so this
                        // class handles no WeChat payment outcome.
                        finish();//发出微信支付的请求后，可以关闭该页面
                    }catch(Exception e){
                        Log.e("PAY_GET", "异常："+e.getMessage());
                        Toast.makeText(SelectPayActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case GET_ALI_SUCCESS://获得支付宝支付信息成功，开始去支付宝支付
                    HashMap<String,Object> ali_result =  (HashMap<String,Object>)message.obj;
                    // Declared final so that the runnable below can read it on the worker thread.
                    final String orderStr = String.valueOf(ali_result.get("orderStr"));

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {

                            PayTask alipay = new PayTask(SelectPayActivity.this);
                            // PayTask.pay blocks until the Alipay flow ends, which is why it runs
                            // on a separate thread. The true argument asks the SDK to show its own
                            // loading UI.
                            String result = alipay.pay(orderStr, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Unlike the direct handleMessage calls above, sendMessage queues the
                            // message to the main-thread Looper that mHandler was created on. The
                            // activity starts and toasts in the SDK_PAY_FLAG branch therefore run
                            // on the UI thread.
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中发起支付宝支付，结果通过 mHandler 返回
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the payment worker thread posts this code; onHCHCRemoteEngineOK never produces it.
     */
    private static final int SDK_PAY_FLAG = 1;
}
