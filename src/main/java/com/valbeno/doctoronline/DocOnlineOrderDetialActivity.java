/*
 * Shows one online doctor-consultation order built from the launching intent's extras, and lets
 * the user pay, cancel or order again. onCreate binds the views, fills them from the extras and
 * picks the tip text and right-button label from the order status string. The pay button records a
 * pay-model key in the application store and opens the pay-selection screen. When this screen
 * resumes, onResume checks the stored keys and refetches the order detail. The remote callbacks
 * then rewrite orderStatus and the same views, so the status button's behaviour always follows the
 * latest status.
 */
package com.valbeno.doctoronline;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.CryptTool;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;
import com.valbeno.healthmart.SelectPayActivity;

import org.json.JSONObject;

public class DocOnlineOrderDetialActivity extends BaseActivity
		implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener{
      
	private final int REQ_PAY_ACTIVITY = 1;
	private DocOnlineRemoteEngine remoteEngine = null;
    private Button mGoToDocOnlineButton = null;
    private Button mDocOnlineStateButton = null;
    
    private String CreateTime;
    private String orderStatus;
    private String orderID;
    private String doctorID;
    private String doctorNameS;
    private String telphoneString;
    private String photoUrl;

    
  	/**
  	 * Views are filled once in onCreate and updated again by the payment-detail and cancel
  	 * callbacks.
  	 */
  	private TextView orderidView = null; 
  	private TextView orderCountView = null; 
  	private TextView orderStatusView = null; 
  	private TextView doctorName = null; 
  	private TextView doctorzhichen = null; 
  	private TextView hospitalNameView = null; 
  	private TextView sectorNameView = null; 
  	private TextView userNameView = null; 
  	private TextView telphone = null; 
  	private TextView illinfoView = null; 
  	private TextView orderSubmitTime = null;
  	private Button payButtonView = null;
  	private TextView must_pay_info = null;
  	
  	private String wapPayUrl = "";
    private String wapPayBaseUrl = "https://webpaywg.bestpay.com.cn/payWap.do";;
	/**
	 * Payment request parameters; onPayPress overwrites the amount fields, the terminal number and
	 * MERCHANTURL, then hashes a subset of them into MAC.
	 */
	private String MERCHANTID="YOUR_MERCHANT_ID";//MDP 分配给商户的商户号
	private String KEY="YOUR_MERCHANT_KEY";//商户密钥
	private String SUBMERCHANTID="android_clinet";//子商户号
	private String CURTYPE="RMB";//交易币种,RMB.
	private String ENCODETYPE="1";//摘要类型,1－md5.
	private String BUSICODE="0001";//业务类型
	private String PRODUCTID="08";//商品类编号
	private String TMNUM="02500000000";//终端编号/手机号
	private String ORDERSEQ="YOUR_MERCHANT_ID";// 支付流水号
	private String ORDERDATE="YOUR_MERCHANT_ID";// 商户下订单的时间
	private String ORDERAMOUNT="";// 支付总金额
	private String ORDERREQTRANSEQ="";// 商户请求流水号
	private String PRODUCTAMOUNT="";// 商品总金额
	private String ATTACHAMOUNT="0.00";// 各种附加金额的总和
	private String CUSTOMERID="";//客户编号
	private String PRODUCTDESC="JK_MYZX";//商品名称
	private String ATTACH="WapPayDOLOrder";//备注字段
	private String MAC = "";//签名串
	private String m_MAC = "";//签名前的原串
	/**
	 * onPayPress appends orderID to this callback page address.
	 */
	private String MERCHANTURL="http://cloud.healthapp.example/Pay/YZF_OrderShow.aspx?od=";//回调页面的URL
	private String BACKMERCHANTURL="http://cloud.healthapp.example/Pay/YZF_PayReturn.ashx";//后台通知
	
	/**
	 * Holds the price as a two-decimal string once onCreate has formatted it; onPayPress copies it
	 * into ORDERAMOUNT and PRODUCTAMOUNT.
	 */
	private String orderCount = "";
	private String payID = "";
	private HCNavigationTitleView navigation_title = null;
	private ValbeNoApplication app = null;
	
	private HCRemoteEngine get_order_detail_engine = null;
	private String REMOTE_URL = "https://cloud.healthapp.example/App.ashx";
	// 获取订单的服务
	private void getOrderDetailData(String orderID) {
		// Cancels any detail request still running so that at most one is in flight and a stale
		// reply cannot overwrite newer status.
		if (get_order_detail_engine != null) {
			get_order_detail_engine.cancel();
			get_order_detail_engine = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("OrderID", orderID);

		HCResponseParser parser = new HCResponseParser();

		// This activity is the listener, so the reply arrives in onHCHCRemoteEngineOK or
		// onHCRemoteEngineFalied.
		get_order_detail_engine = new HCRemoteEngine(this.getApplicationContext(), "MYZX_GetOrderDetail2",	param, this, parser);
		get_order_detail_engine.setInterfaceURL(REMOTE_URL);
		get_order_detail_engine.excute();
	}
	
  private void getTitleView() {
		this.navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		// 设置事件映射
		this.navigation_title.registerNavigationTitleListener(this);
		// 左边按钮设置
		this.navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		// 中部标题设置
		this.navigation_title
				.setTitle(getString(R.string.title_activity_doc_online_order_detial));
		// 左右按钮显示设置
		this.navigation_title.showLeftButton(true);
		this.navigation_title.showRightButton(false);

		this.navigation_title.showProgress(false);
	}
	  
	  private void getView() {

		  	orderidView = (TextView)this.findViewById(R.id.order_id); 
		  	orderCountView = (TextView)this.findViewById(R.id.order_price); 
		  	orderStatusView = (TextView)this.findViewById(R.id.order_status_txt); 
		  	doctorName = (TextView)this.findViewById(R.id.order_doctor_name);
	        // The underline marks the doctor name as tappable; onCreate attaches a click that
	        // opens the doctor detail screen.
	        this.doctorName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		  	doctorzhichen = (TextView)this.findViewById(R.id.order_doc_zhichen); 
		  	hospitalNameView = (TextView)this.findViewById(R.id.hospital_info); 
		  	sectorNameView = (TextView)this.findViewById(R.id.section_info); 
		  	userNameView = (TextView)this.findViewById(R.id.sick_name); 
		  	telphone = (TextView)this.findViewById(R.id.sick_phone); 
		  	illinfoView = (TextView)this.findViewById(R.id.sick_status); 
		  	payButtonView = (Button)this.findViewById(R.id.pay_btn); 
		  	payButtonView.setOnClickListener(new View.OnClickListener() {				
		  		
				@Override
				public void onClick(View v) {
					// Marks the application store so that onResume can tell a returning payment
					// belongs to this order screen.
					app.setStringValue("pay_model_name","model_name_myzx_order");
					onPayPress();
					
				}
			});
		  	must_pay_info = (TextView)this.findViewById(R.id.must_pay_info); 
		  	orderSubmitTime = (TextView)this.findViewById(R.id.order_submit_time);
		  	 
	  }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_online_order_detial);
		app = (ValbeNoApplication) getApplication();
		
		Intent intent = getIntent();
	    
        // The activity must be started with extras; getExtras() returning null would throw here.
        this.doctorID = intent.getExtras().getString("doctorID");
        this.doctorNameS = intent.getExtras().getString("doctorname");
        this.photoUrl = intent.getExtras().getString("photoUrl");
        
        getTitleView();
	    getView();
		mGoToDocOnlineButton = (Button)findViewById(R.id.go_to_doc_online_button);
        mDocOnlineStateButton = (Button)findViewById(R.id.doc_online_state_button);
        doctorName.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DocOnlineDocDetialActivity.class);
                intent.putExtra("doctorID", doctorID);
                startActivity(intent);
            }
        });;
        mGoToDocOnlineButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DocOnlineOrderDetialActivity.this, DocOnlineMainActivity.class);
				startActivity(intent);
			}
		});
        mDocOnlineStateButton.setOnClickListener(new View.OnClickListener(){

    			@Override
    			public void onClick(View arg0) {
    				// For the two unpaid statuses the button cancels the order. Every other status
    				// opens a new order for the same doctor and closes this screen.
    				if("未支付".equals(orderStatus) || "待付款".equals(orderStatus)){
    					CancelOrder(orderID);
    				}else{
					Intent intent = new Intent(getApplicationContext(), DocOnlineOrderActivity.class);
					intent.putExtra("doctorID", doctorID);
			        intent.putExtra("doctorName", doctorNameS);
			        intent.putExtra("PhotoUrl", photoUrl);
					startActivity(intent);
					finish();
			        }
    			}
    		});

		Bundle bundle = this.getIntent().getExtras();

        TextView serItems = (TextView)findViewById(R.id.order_serItems);
        String mserItems = bundle.getString("serItems");
        // A missing service-items extra is shown as empty text rather than passing null.
        if(mserItems == null)
        {
            mserItems = "";
        }
        serItems.setText(mserItems);

		this.CreateTime = bundle.getString("CreateTime");
		orderSubmitTime.setText(this.CreateTime);

		this.telphoneString = bundle.getString("telphone");
		if(this.telphoneString != null && !"".equals(this.telphoneString)) {
			telphone.setText(this.telphoneString);
		}

		String doctorname = bundle.getString("doctorname");
		if(doctorname != null && !"".equals(doctorname)) {
			doctorName.setText(doctorname);
		}

		String zhichen = bundle.getString("zhichen");
		if(doctorname != null && !"".equals(doctorname)) {
			doctorzhichen.setText(zhichen);
		}
	  		
		orderID = bundle.getString("orderID");
		if(orderID != null && !"".equals(orderID)) {
			orderidView.setText(orderID);

			// The order id doubles as the customer number in the payment parameters.
			CUSTOMERID = orderID;
		}
		
		// onPayPress expects this URL to contain "OrderId=" and reads the order id that follows
		// it.
		this.wapPayUrl = bundle.getString("payUrl");

		orderCount = bundle.getString("orderCount");
		if(orderCount != null && !"".equals(orderCount)) {
			// Normalises the price to two decimals, e.g. "12.5" becomes "12.50". A non-numeric
			// extra makes Double.valueOf throw NumberFormatException.
			orderCount = String.valueOf(String.format("%.2f", Double.valueOf(orderCount)));
			orderCountView.setText(orderCount);
		}

		orderStatus = bundle.getString("orderStatus");
		if(orderStatus != null && !"".equals(orderStatus)) {
		orderStatusView.setText(orderStatus);

			//未支付
			if("未支付".equals(orderStatus) || "待付款".equals(orderStatus)){
			must_pay_info.setText(R.string.doc_online_order_detial_no_pay_tip);
                mDocOnlineStateButton.setText(R.string.doc_online_order_detial_rightbtn_cancelorder);
			}else if("已付款,等待客服核对信息".equals(orderStatus) || "等待专家连线".equals(orderStatus) || "已通话，等待回访".equals(orderStatus)){
				payButtonView.setVisibility(View.GONE);
				must_pay_info.setText(R.string.doc_online_order_detial_wait_phone_tip);
                mDocOnlineStateButton.setText(R.string.doc_online_order_detial_rightbtn_orderagain);
			}else if("订单已完成".equals(orderStatus)){
				payButtonView.setVisibility(View.GONE);
				must_pay_info.setText(R.string.doc_online_order_detial_already_phone_tip);
                mDocOnlineStateButton.setText(R.string.doc_online_order_detial_rightbtn_orderagain);
			}else if("订单已取消".equals(orderStatus)){
				payButtonView.setVisibility(View.GONE);
				must_pay_info.setText(R.string.doc_online_order_detial_cancel_order_tip);
                mDocOnlineStateButton.setText(R.string.doc_online_order_detial_rightbtn_ordernew);
			}else{
				payButtonView.setVisibility(View.GONE);
				must_pay_info.setText(R.string.doc_online_order_detial_cancel_order_tip);
                mDocOnlineStateButton.setText(R.string.doc_online_order_detial_rightbtn_ordernew);
			}

		}
	    
	    String userName = bundle.getString("userName");
	    if(userName != null && !"".equals(userName)) {
	    	userNameView.setText(userName);
		}
	    
	    String illinfo = bundle.getString("illinfo");
	    if(illinfo != null && !"".equals(illinfo)) {
	    	illinfoView.setText(illinfo);
		}
	    
	    String hospitalName = bundle.getString("hospitalName");
	    if(hospitalName != null && !"".equals(hospitalName)) {
		    hospitalNameView.setText(hospitalName);
		}
	    
	    String sectorName = bundle.getString("sectorName");
	    if(sectorName != null && !"".equals(sectorName)) {
	    	sectorNameView.setText(sectorName);
		}
    
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Both keys come from the application store. The refresh runs only when the pay-model key
		// names this screen and the result is "success".
		String modelName= app.getStringValue("pay_model_name");
		String resStatus= app.getStringValue("pay_res_status");
		if (modelName.equals("model_name_myzx_order") && resStatus.equals("success")) {
			getOrderDetailData(orderID);	
			// Clearing both keys makes the refresh happen once per payment result, not on every
			// later resume.
			app.setStringValue("pay_model_name","");
			app.setStringValue("pay_res_status","");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_doc_online_order_pay, menu);
		return true;
	}
	
	public void onPayPress() {
		Intent intent = new Intent(this, SelectPayActivity.class);
		
		MERCHANTURL = MERCHANTURL + orderID;
		// The amounts are taken from the formatted price, so they carry two decimals.
		ORDERAMOUNT = orderCount;
		PRODUCTAMOUNT = ORDERAMOUNT;
		
	    //使用账户手机号作为终端编号
		if(null != ValbeNoApplication.mAccountInfo)
		{
			// The terminal number falls back to its default unless a logged-in account has a
			// non-empty phone number.
			if(ValbeNoApplication.mAccountInfo.mCellPhone!=null && ValbeNoApplication.mAccountInfo.mCellPhone.length()>0)
				TMNUM = ValbeNoApplication.mAccountInfo.mCellPhone;
		}

		// md5(merchantid+ ordreseq+orderdate+orderamount+key)
		m_MAC = "MERCHANTID=" + MERCHANTID + "&ORDERSEQ=" + ORDERSEQ + "&ORDERDATE=" + ORDERDATE + 
				"&ORDERAMOUNT=" + ORDERAMOUNT + "&KEY=" + KEY;
		
		MAC = getMacStr(m_MAC);
	
		// 从支付地址中取出 OrderId= 之后的订单号
		int n = wapPayUrl.indexOf("OrderId=");
		// Takes everything after "OrderId=" as the payment order id. For a URL ending in
		// "OrderId=123" the stored value is "123", which is kept in the application store for the
		// pay screen flow.
		String pay_order_id = wapPayUrl.substring((n + "OrderId=".length()));
		app.setStringValue("pay_order_id",pay_order_id);
		
		startActivity(intent);
	}
	
	/**
	 * Returns the MD5 digest from CryptTool. If hashing throws, the stack trace is printed and an
	 * empty string is returned instead.
	 */
	public String getMacStr(String signStr){
		String macStr = "";
		
		try {
			macStr = CryptTool.md5Digest(signStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return macStr;
	}
	
	@Override
	public void onTitleLeftButtonClick()
	{
		onBackPressed();
	}
	
	@Override
	public void OnTitleRightButtonClick()
	{
		// do nothing
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine sender) {
		
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine sender, HCResponseInfo resp_info) {
		// Code "0" marks a successful reply; other codes and request failures leave the screen
		// unchanged.
		if (resp_info.code.equalsIgnoreCase("0")) {
			
			JSONObject rst = (JSONObject) resp_info.optKeyValues.get("resultValue");
			
			// If the value is null, String.valueOf gives "null", which fails the paid check and
			// shows the retry toast.
			String payStatus = String.valueOf(HCObject.json_getObjectOrNull(rst, "PayStatus"));
			if("已付款".equals(payStatus)) {
				// Moves the local status to the first paid state so the status button stops
				// offering cancellation.
				orderStatus="已付款,等待客服核对信息";
				orderStatusView.setText(orderStatus);
                payButtonView.setVisibility(View.GONE);
				must_pay_info.setText(R.string.doc_online_order_detial_wait_phone_tip);
                mDocOnlineStateButton.setText(R.string.doc_online_order_detial_rightbtn_orderagain);
			} else {
				Toast.makeText(this, "付款失败，请重新付款", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine sender,
			HCRemoteEngine.HCRemoteEngineError error) {
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine sender, HCVHAInfo resp_info) {
		
	}
	
	public void OnRequestCancelOrder()
	{
	}
	
	public void CancelOrder(String orderID)
	{
		// The cancel engine is created on first use and reused afterwards. The listener is set on
		// every call so replies reach CancelOrderOK or CancelOrderFalied.
		if(this.remoteEngine == null)
        {
            this.remoteEngine = new DocOnlineRemoteEngine();
        }
        this.remoteEngine.listener = this;

        DocOnlineRequestCancelOrderParam param = new DocOnlineRequestCancelOrderParam();
        param.orderID = orderID;

        this.remoteEngine.cancelOrder(param);
	}
	
	@Override
    public void CancelOrderOK(DocOnlineResponseResult result)
    {
		// Only result code "0" counts as cancelled. Then the pay button is hidden and the status
		// becomes the cancelled value, so the status button opens a new order.
		if("0".equals(result.code))
		{
			Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
			payButtonView.setVisibility(View.GONE);
			orderStatus="订单已取消";
			orderStatusView.setText(orderStatus);
            mDocOnlineStateButton.setText(R.string.doc_online_order_detial_rightbtn_ordernew);
			must_pay_info.setText(R.string.doc_online_order_detial_cancel_order_tip);
		}
		else
		{
			Toast.makeText(this, "取消异常，请重试", Toast.LENGTH_SHORT).show();
		}
    }
	
	@Override
    public void CancelOrderFalied(DocOnlineError error)
    {
        // A failed request only shows the retry toast; orderStatus and the views stay as they
        // were, so the user can press cancel again.
        Toast.makeText(this, "取消异常，请重试", Toast.LENGTH_SHORT).show();
    }
}
