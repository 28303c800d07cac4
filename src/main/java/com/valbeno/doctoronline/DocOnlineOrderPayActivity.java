/*
 * Shows one order's details taken from intent extras and starts payment for it. The pay button
 * asks the server (MYZX_GetOrderDetail2 at REMOTE_URL) for the order's pay status. In
 * onHCHCRemoteEngineOK, one status switches the screen to the paid display; the other stamps the
 * order date and sequence fields with the current time and calls onPayPress. onPayPress fills the
 * amount and phone fields, builds an MD5 MAC string, saves the order id taken from payUrl in the
 * app store and opens SelectPayActivity. pay_model_name is set here before paying and is read back
 * in onResume with pay_res_status to re-query the order.
 */
package com.valbeno.doctoronline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.CryptTool;
import com.valbeno.healthmart.SelectPayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DocOnlineOrderPayActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {

	private HCNavigationTitleView navigation_title = null;
	/**
	 * Request code checked in onActivityResult, which finishes this screen when that request
	 * returns result code 801.
	 */
	private final int REQ_PAY_ACTIVITY = 1;
	private TextView doctorName;
	private TextView serviceName;
	private TextView telphone;
	private TextView orderidView;
	private TextView orderCountView;
	private TextView orderStatusView;
	private TextView userNameView;
	private TextView illinfoView;
	private TextView shouldCountView;
	private TextView botmsg_top;
	private TextView botmsg_bot1;
	private TextView botmsg_bot2;
	private TextView botmsg_bot3;
	private Button payButtonView;
	private LinearLayout llTip;

	private ValbeNoApplication app = null;
	private String telphoneString;
	private String wapPayUrl = "";

	private HCRemoteEngine get_order_detail_engine = null;
	private String REMOTE_URL = "http://api.example/App.ashx";
	private String wapPayBaseUrl = "https://webpaywg.bestpay.com.cn/payWap.do";
	private String MERCHANTID = "YOUR_MERCHANT_ID";
	private String KEY = "YOUR_MERCHANT_KEY";
	private String SUBMERCHANTID = "android_clinet";
	private String CURTYPE = "RMB";
	private String ENCODETYPE = "1";
	private String BUSICODE = "0001";
	private String PRODUCTID = "08";
	private String TMNUM = "02500000000";
	private String ORDERSEQ = "YOUR_MERCHANT_ID";
	private String ORDERDATE = "YOUR_MERCHANT_ID";
	private String ORDERAMOUNT = "";
	private String ORDERREQTRANSEQ = "";
	private String PRODUCTAMOUNT = "";
	private String ATTACHAMOUNT = "0.00";
	private String CUSTOMERID = "";
	private String PRODUCTDESC = "JK_MYZX";
	private String ATTACH = "WapPayDOLOrder";
	private String MAC = "";
	private String m_MAC = "";
	private String MERCHANTURL = "http://api.example/Pay/YZF_OrderShow.aspx?od=";
	private String BACKMERCHANTURL = "http://api.example/Pay/YZF_PayReturn.ashx";

	/**
	 * Taken from the extras; also copied into CUSTOMERID and used as the suffix of ORDERREQTRANSEQ
	 * and MERCHANTURL.
	 */
	private String orderID = "";
	private String orderCount = "";
	private String payID = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_PAY_ACTIVITY && resultCode == 801) {
			finish();
		}
	}

	/**
	 * Cancels and drops any earlier detail request first, so this activity holds at most one
	 * engine at a time.
	 */
	private void getOrderDetailData(String orderID) {
		if (get_order_detail_engine != null) {
			get_order_detail_engine.cancel();
			get_order_detail_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		params.addKeyValue("OrderID", orderID);
		HCResponseParser parser = new HCResponseParser();
		get_order_detail_engine = new HCRemoteEngine(this.getApplicationContext(),
				"MYZX_GetOrderDetail2", params, this, parser);
		get_order_detail_engine.setInterfaceURL(REMOTE_URL);
		get_order_detail_engine.excute();
	}

	private void getTitleView() {
		this.navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.title_activity_doc_online_order));
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(false);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);// ONLY call it
																// while you
																// need handle
																// title click
																// event
		navigation_title.showProgress(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_online_order_pay);
		app = (ValbeNoApplication) getApplication();
		getTitleView();
		payButtonView = (Button) findViewById(R.id.net_pay_btn);
		payButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOrderDetailData(orderID);
			}
		});

		doctorName = (TextView) findViewById(R.id.doctor_name);
		serviceName = (TextView) findViewById(R.id.service_name);
		telphone = (TextView) findViewById(R.id.sick_phone);
		orderidView = (TextView) findViewById(R.id.order_id);
		orderCountView = (TextView) findViewById(R.id.order_price);
		orderStatusView = (TextView) findViewById(R.id.order_status);
		userNameView = (TextView) findViewById(R.id.sick_name);
		illinfoView = (TextView) findViewById(R.id.sick_status);
		shouldCountView = (TextView) findViewById(R.id.must_pay_count);
		botmsg_top = (TextView) findViewById(R.id.botmsg_top);
		botmsg_bot1 = (TextView) findViewById(R.id.botmsg_bot1);
		botmsg_bot2 = (TextView) findViewById(R.id.botmsg_bot2);
		botmsg_bot3 = (TextView) findViewById(R.id.botmsg_bot3);
		llTip = (LinearLayout) findViewById(R.id.llTip);

		// Displayed values come from extras. Null or empty strings leave the layout's text as it
		// is, except doctorname and servicename, which are set unconditionally.
		Bundle bundle = getIntent().getExtras();
		telphoneString = bundle.getString("telphone");
		if (telphoneString != null && !"".equals(telphoneString)) {
			telphone.setText(telphoneString);
		}
		doctorName.setText(bundle.getString("doctorname"));
		serviceName.setText(bundle.getString("servicename"));

		wapPayUrl = bundle.getString("payUrl");

		orderID = bundle.getString("orderID");
		if (orderID != null && !"".equals(orderID)) {
			orderidView.setText(orderID);
			CUSTOMERID = orderID;
		}
		String orderStatus = bundle.getString("orderStatus");
		if (orderStatus != null && "".equals(orderStatus)) {
		}
		String userName = bundle.getString("userName");
		if (userName != null && !"".equals(userName)) {
			userNameView.setText(userName);

		}
		String illinfo = bundle.getString("illinfo");
		if (illinfo != null && !"".equals(illinfo)) {
			illinfoView.setText(illinfo);
		}
		orderCount = bundle.getString("orderCount");
		if (orderCount != null && !"".equals(orderCount)) {
			orderCountView.setText(orderCount);
			shouldCountView.setText(orderCount);

			// Exact string match: "0.00" hides the pay button and shows the settled message, while
			// "0" or "0.0" would not match and keep the button.
			if (orderCount.equals("0.00")) {
				payButtonView.setVisibility(View.INVISIBLE);

				orderStatusView.setText("已付款,等待客服核对信息");
				botmsg_top.setText(R.string.doc_online_bottom_msg_top);
				botmsg_bot1.setText(R.string.doc_online_bottom_msg_bot1);
				botmsg_bot2.setText(R.string.doc_online_bottom_msg_bot2);
				botmsg_bot3.setText(R.string.doc_online_bottom_msg_bot3);
				// In the zero-amount case the second bottom message opens the order list screen.
				botmsg_bot2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DocOnlineOrderPayActivity.this, DocOnlineOrderListActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String pay_model_name = app.getStringValue("pay_model_name");
		String pay_res_status = app.getStringValue("pay_res_status");
		// Both values must match; they are cleared after the re-query so later resumes do not
		// query again.
		if (pay_model_name.equals("model_name_myzx") && pay_res_status.equals("success")) {
			getOrderDetailData(orderID);
			app.setStringValue("pay_model_name", "");
			app.setStringValue("pay_res_status", "");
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
		// Appends orderID to the merchant return URL.
		MERCHANTURL += orderID;
		ORDERAMOUNT = orderCount;
		PRODUCTAMOUNT = ORDERAMOUNT;
		if (ValbeNoApplication.mAccountInfo != null
				&& ValbeNoApplication.mAccountInfo.mCellPhone != null
				&& ValbeNoApplication.mAccountInfo.mCellPhone.length() > 0) {
			TMNUM = ValbeNoApplication.mAccountInfo.mCellPhone;
		}

		// MAC input is the fixed sequence MERCHANTID, ORDERSEQ, ORDERDATE, ORDERAMOUNT, KEY
		// written as name=value pairs joined by &; for an amount of 12.50 it contains
		// "&ORDERAMOUNT=12.50&KEY=".
		m_MAC = "MERCHANTID" + "=" + MERCHANTID + "&" + "ORDERSEQ" + "=" + ORDERSEQ + "&" + "ORDERDATE" + "="
				+ ORDERDATE + "&" + "ORDERAMOUNT" + "=" + ORDERAMOUNT + "&" + "KEY" + "=" + KEY;
		MAC = getMacStr(m_MAC);
		// Takes everything after "OrderId=" in payUrl, so "...?OrderId=123" yields "123", and
		// stores it as pay_order_id for the payment screens; the match is case-sensitive.
		int orderStartIndex = wapPayUrl.indexOf("OrderId=");
		String orderIDStr = wapPayUrl.substring(orderStartIndex + 8);
		app.setStringValue("pay_order_id", orderIDStr);

		startActivity(intent);
	}

	/**
	 * Returns the empty string if CryptTool.md5Digest throws.
	 */
	public String getMacStr(String tp) {
		String tp2 = "";
		try {
			tp2 = CryptTool.md5Digest(tp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tp2;
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo response) {
		// Only response code "0" is handled. String.valueOf turns a missing PayStatus into the
		// text "null", which matches neither branch, so nothing changes.
		if (response.code.equalsIgnoreCase("0")) {
			JSONObject obj = (JSONObject) response.optKeyValues.get("resultValue");
			String payStatus = String.valueOf(HCObject.json_getObjectOrNull(obj, "PayStatus"));
			if (payStatus.equals("已付款")) {
				orderStatusView.setText("已付款,等待客服核对信息");
				// For the paid status, the status text is updated and the tip block, top message
				// and pay button are hidden.
				botmsg_top.setVisibility(View.GONE);
				llTip.setVisibility(View.GONE);
				payButtonView.setVisibility(View.GONE);
			} else if (payStatus.equals("未付款")) {
				// Set before paying so onResume can tell that a reported success belongs to this
				// screen.
				app.setStringValue("pay_model_name", "model_name_myzx");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				// ORDERDATE is eight digits (year, month, day); curTime is fourteen digits down to
				// seconds, and ORDERREQTRANSEQ is curTime followed by the order id.
				ORDERDATE = sdf.format(new Date());
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				// 获取当前时间
				Date date = new Date();
				String curTime = format.format(date);
				ORDERREQTRANSEQ = curTime + orderID;
				ORDERSEQ = curTime + payID;
				onPayPress();
			}
		}

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {

	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vha) {

	}
}
