/*
 * Lets a user subscribe to a paid health membership, or cancel it in one region, choosing the
 * route from the region string strAdd taken from the account info. Jiangsu and Guizhou use
 * HCRemoteEngine requests, and their replies arrive in onHCHCRemoteEngineOK, where they are told
 * apart by comparing the engine reference. Anhui and Ningxia send a keyword SMS to a short number;
 * its sent broadcast then registers a receiver for the reply text, and any other region places a
 * phone call. A second SMS chain runs worker threads that call ValbeNoRemoteEngine and post codes
 * to m_handler, which advances type and sends the next SMS. The threads, handler and receivers
 * share type, index and generalOutParam.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.personalcenter.guizhou.OrderMemberCodeSubmitActivity;
import com.valbeno.remotengine.ValbeNoRemoteEngine;

import java.util.ArrayList;

public class OpenMemberActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {

	/**
	 * The two custom actions tie sends to receivers: the PendingIntents built in sendSms and
	 * sendSMS broadcast them, and onResume registers receivers for them. SMS_RECEIVED is the
	 * platform action for an incoming text, listened for only after a type 4 send succeeds.
	 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Shared output of the ValbeNoRemoteEngine calls. Worker threads fill it; sendSMS sends
	 * m_param_1 as the SMS body, and SmsResultCodeThread parses m_param_2 as a numeric status.
	 */
	private PersonalCenterGeneralOutParam generalOutParam = new PersonalCenterGeneralOutParam();
	private iSmsReceiverBroadCast sendSMS;
	private iiSmsReceiverBroadCast recevierSms;
	private rSmsReceiverBroadCast recevierSmsContent;
    private LinearLayout llFee;
    private TextView tvFee;
    private TextView tvOrderCancelTip;
	
	/**
	 * Message codes for m_handler. Worker threads and the sent-status receiver post them so that
	 * dialogs, toasts and the next send all run on the main thread.
	 */
	private static final int SMS_CONTENT_OK = 1;
	private static final int SMS_CONTENT_FAIL = 2;
	private static final int SMS_YANZHENGCODE_OK = 3;
	private static final int SMS_YANZHENGCODE_FAIL = 4;
	private static final int SMS_RESULT_OK = 5;
	private static final int SMS_RESULT_FAIL = 6;
	private static final int SMS_YANZHENGCODE_RESEND_0K = 7;
	private static final int SMS_NETWORK_ERROR = 8;
	private static final int SMS_OPENED = 9;
	private ProgressDialog progressDialog = null;
	private String m_phone = "";
	/**
	 * Stage of the SMS flow, read when a send is reported successful: 1 starts the
	 * verification-code thread, 2 starts the result thread, and 4 starts listening for the reply
	 * SMS. 0 means idle, and sendSms sends only while it is 4.
	 */
	private int type = 0;
	/**
	 * Attempt counter shared across threads: the worker loops run while it is below 3, and the
	 * handler puts it back to 0 when an outcome is reached and before the result stage.
	 */
	private int index = 0;
	// 定义Handler对象
	Handler m_handler = new Handler() {

		// 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
		public void handleMessage(Message msg) {
			// The Handler is created on the main thread, so these cases run there. A success sets
			// type for the next stage and calls sendSMS, whose sent broadcast starts the matching
			// thread. A failure clears type and index.
			switch (msg.what) {
			// index is left as it is, so the code thread starts counting from its current value.
			case SMS_CONTENT_OK:
				type = 1;
				sendSMS();
				break;
			case SMS_CONTENT_FAIL:
				type = 0;
				index = 0;
				// Both failure cases are routed to SMS_RESULT_FAIL, so closing the progress
				// dialog, the toast and finish() happen in one place.
				m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
				break;
			// index is reset so that SmsResultCodeThread, started by the type 2 sent broadcast,
			// gets its full three attempts.
			case SMS_YANZHENGCODE_OK:
				type = 2;
				index = 0;
				sendSMS();
				break;
			case SMS_YANZHENGCODE_FAIL:
				type = 0;
				index = 0;
				m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
				break;
			case SMS_RESULT_OK:

				// Nulling the field after dismissing stops a later message from dismissing it
				// twice. It also lets the next order create a fresh dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}
				type = 0;
				index = 0;
				showDialogMessageSuccess();
				break;
			case SMS_RESULT_FAIL:

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}
				type = 0;
				index = 0;
				Toast.makeText(OpenMemberActivity.this, "订购失败，请拨打4000000000订购", Toast.LENGTH_LONG).show();
				finish();
				break;
			// A resend keeps index, so the result thread keeps counting 9999 replies across the
			// repeated SMS.
			case SMS_YANZHENGCODE_RESEND_0K:
				type = 2;
				sendSMS();
				break;
			case SMS_NETWORK_ERROR:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}
				type = 0;
				index = 0;
				Toast.makeText(OpenMemberActivity.this, "网络错误，稍后重试！", Toast.LENGTH_LONG).show();
				break;
			// Reached when the status server reports the service as already open; the screen is
			// closed after the notice.
			case SMS_OPENED:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}
				Toast.makeText(OpenMemberActivity.this, "您已开通家庭医生业务",
						Toast.LENGTH_LONG).show();
				finish();
			default:
				break;
			}
		}
	};


	private HCNavigationTitleView title_bar = null;
	private TextView tvContent;

	private Button btn_afirm;
	private Button btn_cancel = null;
	private Button btn_order = null;

	/**
	 * init and the button handler treat 1 as a signed-in user; any other value makes the button
	 * only close the screen.
	 */
	private int mLoginType = 0;
	/**
	 * Region string from the account. init matches it with contains, while the click handler and
	 * sendSms compare the whole string ignoring case. For example, "宁夏" is both shown the Ningxia
	 * texts and sent down the SMS path.
	 */
	private String strAdd = "";
/**
 * Stays -1 until init copies mIsVip from the account; a value above 0 turns the Ningxia button and
 * dialog into cancellation.
 */
private int isVip=-1;
	/**
	 * 家庭医生开通 -- 江苏
	 */
	private void onMemberOrder(String tel, String strZone) {
		// A pending order request is cancelled first so that only one is in flight, and
		// member_order_engine always refers to the request whose reply onHCHCRemoteEngineOK should
		// act on.
		if (member_order_engine != null) {
			member_order_engine.cancel();
			member_order_engine = null;
		}

		HCRequestParam requestParams = new HCRequestParam();

		// 向requestParams中添加需要的key-value
		requestParams.addKeyValue("MobilePhone", tel);
		// The zone sent is strAdd. The server call is named GRZX_OpenVip, and its result comes
		// back through this activity's HCRemoteEngineListener callbacks.
		requestParams.addKeyValue("MobileZone", strZone);

		// 定义requestParams需要的解析器对象
		HCResponseParser responseParser = new HCResponseParser();

		// 利用requestParams和responseParser创建HCRemoteEngine对象
		// 定义远程访问的方法名，调用HCRemoteEngine的excute方法执行远程的请求
		member_order_engine = new HCRemoteEngine(this.getApplicationContext(),
				"GRZX_OpenVip", requestParams, this, responseParser);
		// 设置远程服务设备地址
		member_order_engine.setInterfaceURL("http://app-server.example/App.ashx");

		// 发出指定的请求
		member_order_engine.excute();
	}

	/**
	 * 贵州 — 发送验证码
	 */
	private void sendCode(String tel) {
		// Same cancel-then-create pattern as onMemberOrder. On success the reply to
		// GRZX_SendValidCodeForBuy carries a MemberId, which the Guizhou code-submit screen
		// receives.
		if (send_code_engine != null) {
			send_code_engine.cancel();
			send_code_engine = null;
		}

		// 构造远程访问需要的传入参数
		HCRequestParam requestParams = new HCRequestParam();

		// 向requestParams中添加需要的key-value
		requestParams.addKeyValue("MobilePhone", tel);

		// 定义requestParams需要的解析器对象
		HCResponseParser responseParser = new HCResponseParser();

		// 利用requestParams和responseParser创建HCRemoteEngine对象
		// 定义远程访问的方法名，调用HCRemoteEngine的excute方法执行远程的请求
		send_code_engine = new HCRemoteEngine(this.getApplicationContext(),
				"GRZX_SendValidCodeForBuy", requestParams, this, responseParser);
		// 设置远程服务设备地址
		send_code_engine.setInterfaceURL("http://app-server.example/App.ashx");

		// 发出指定的请求
		send_code_engine.excute();
	}

	/**
	 * The engines are kept in fields because the callbacks identify which request answered by
	 * reference equality with them.
	 */
	private HCRemoteEngine member_order_engine = null;
	/**
	 * Holds this activity so the toasts in the engine callbacks can use its application context.
	 */
	private OpenMemberActivity instance = null;
	private HCRemoteEngine send_code_engine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_openmember);
		instance = this;

		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("开通会员");

		 m_phone = ((ValbeNoApplication)getApplication()).getStringValue("account");
		if (ValbeNoApplication.mAccountInfo != null)
			mLoginType = 1;
		else
			mLoginType = 1;

		tvContent = (TextView) findViewById(R.id.jkintro);
         tvFee= (TextView)findViewById(R.id.zifeiintro1);
		// init needs mLoginType and the text views in place first. It sets strAdd and isVip, which
		// the button label below depends on.
		init();
		btn_afirm = (Button) findViewById(R.id.btndinggou);
		// Only Ningxia can cancel from this button, and only when the account already has isVip
		// above 0.
		if (strAdd.equalsIgnoreCase("宁夏")) {
			if(isVip>0){
				btn_afirm.setText("取消订购");
			}else{
			btn_afirm.setText("确认订购");
			}
		}else{
			btn_afirm.setText("确认订购");
		}
		btn_afirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoginType != 1)
				{
					OpenMemberActivity.this.finish();
				} 
				else {
					
					// Dispatch by exact region. Jiangsu confirms and then calls the remote order.
					// Anhui and Ningxia confirm and then send a keyword SMS. Guizhou requests a
					// verification code. Every other region dials the hotline with ACTION_CALL,
					// which needs the CALL_PHONE permission.
					if (strAdd.equalsIgnoreCase("江苏")) {
						OnOrderConfirm(null);
					} else if (strAdd.equalsIgnoreCase("安徽")) {
						send9Sms();
					} 
					else if (strAdd.equalsIgnoreCase("贵州")) {
						
						title_bar.showProgress(true);
						sendCode(m_phone);

					}
					else if (strAdd.equalsIgnoreCase("宁夏")) {
						
						send8Sms();

					} else {
						// 拨打电话指令
						Intent phoneIntent = new Intent("android.intent.action.CALL");
						// 设置呼叫的号码
						phoneIntent.setData(Uri.parse("tel:4000000000"));

						OpenMemberActivity.this.startActivity(phoneIntent);
					}
				}
			}
		});
		// These are only created here. The sent and delivered receivers are registered in
		// onResume; the incoming-SMS receiver is registered only after a type 4 send succeeds.
		sendSMS = new iSmsReceiverBroadCast();
		recevierSms = new iiSmsReceiverBroadCast();
		recevierSmsContent = new rSmsReceiverBroadCast();

	}
	/**
	 * type is set to 4 before the dialog so that sendSms will accept the send once the user
	 * confirms. Cancelling the dialog sends nothing.
	 */
	public void send9Sms(){
		type=4;
		showAnhuiDialogMessageReq();
	}
	public void send8Sms(){
		type=4;
		showNingXiaDialogMessageReq();
	}
	/**
	 * Each call builds new PendingIntents with the current time as request code and
	 * FLAG_UPDATE_CURRENT. The resulting sent broadcast reaches iSmsReceiverBroadCast, which then
	 * listens for the operator's reply. Only Anhui and Ningxia have a target number.
	 */
	private void sendSms(String msg){
		if(type==4){
			// The confirming dialog created progressDialog just before calling here.
			progressDialog.show();
			SmsManager smsManager = SmsManager.getDefault();
			Intent sentIntent = new Intent(SENT_SMS_ACTION);
			PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(),
	                (int)System.currentTimeMillis(), sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        // Create a pending intent for delivery reports
	        Intent deliveryIntent = new Intent(DELIVERED_SMS_ACTION);
	        PendingIntent deliverPI = PendingIntent.getBroadcast(getApplicationContext(),
	                (int)System.currentTimeMillis(), deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// 70 characters is the single-part limit for UCS-2 text; longer text is split by
			// divideMessage and each part shares the same PendingIntents. The keywords passed in
			// ("dg9", "kt8", "td8") are three characters long, so they take the single-send
			// branch.
			if(msg.length()>70){
				ArrayList<String> msgs = smsManager.divideMessage(msg);
				for (String str : msgs) {
					if(strAdd.equalsIgnoreCase("安徽")){
						smsManager.sendTextMessage("10690001", null, str, sentPI, deliverPI);
					}else if(strAdd.equalsIgnoreCase("宁夏")){
						smsManager.sendTextMessage("10690002", null, str, sentPI, deliverPI);
					}
				}
			}else{
				if(strAdd.equalsIgnoreCase("安徽")){
					smsManager.sendTextMessage("10690001", null, msg, sentPI, deliverPI);
				}else if(strAdd.equalsIgnoreCase("宁夏")){
					smsManager.sendTextMessage("10690002", null, msg, sentPI, deliverPI);
				}
			}
		}else{
			showToast("您已开通会员");
		}
		
	}
	
	
	
	/**
	 * Builds a centered toast with white 20sp text on the platform toast frame. It is used for the
	 * already-opened notice in sendSms.
	 */
	private void showToast(String msg) {
		 Toast toast = new Toast(getApplicationContext());
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		      LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.gravity = Gravity.CENTER;
		    TextView textView = new TextView(this);
		    textView.setText(msg);
		    textView.setTextColor(Color.WHITE);
		    textView.setTextSize(20f);
		    LinearLayout layout = new LinearLayout(this);
		    layout.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.toast_frame));
		    layout.addView(textView, params);

		    toast.setView(layout);
		    toast.setGravity(Gravity.CENTER, 0, 0);
		    toast.show();
		
	}
	/**
	 * Fills the intro, fee and cancel-tip texts for the user's region, checking Jiangsu, Anhui,
	 * Guizhou and Ningxia in that order. Any other region gets a generic intro, and the fee row is
	 * hidden when llFee is set.
	 */
	public void init() {
		if (mLoginType != 1) // 未注册未登录
		{
			Toast.makeText(this, "请用手机号码登录", Toast.LENGTH_LONG).show();
			btn_afirm.setText("用手机号码登录");
		}

		else {
			
			if(ValbeNoApplication.mAccountInfo!=null){
				strAdd = ValbeNoApplication.mAccountInfo.mUserAddr;
			}
			
			// A missing address becomes "". That leads to the generic texts here and to the
			// phone-call branch on click.
			if (strAdd == null) {
				strAdd = "";
			}

			Log.d("mobliezone", strAdd);

			if (strAdd == null) {
			} else {
				if (strAdd.contains("江苏")) {
					tvContent
							.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到江苏三甲医院专家的健康指导与帮助！一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！全面保障您和家人的健康!");
					tvFee.setText("普通版资费:10元/月");
					if (tvOrderCancelTip != null) tvOrderCancelTip.setText("取消订购请拨打4000000000！");
				} else if (strAdd.contains("安徽")) {
					tvContent
							.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到安徽三甲医院专家的健康指导与帮助！一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！全面保障您和家人的健康!");
					tvFee.setText("普通版资费:9元/月");
					if (tvOrderCancelTip != null) tvOrderCancelTip.setText("取消订购请拨打4000000000！");
				}else if (strAdd.contains("贵州")) {
					tvContent
					.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到贵州三甲医院专家的健康指导与帮助！一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！全面保障您和家人的健康!");
					tvFee.setText("普通版资费:6元/月");
					if (tvOrderCancelTip != null) tvOrderCancelTip.setText("取消订购请拨打118114");
				}else if (strAdd.contains("宁夏")) {
					tvContent
					.setText("       您的家庭医生！“智慧医疗”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到全国三甲医院专家的健康指导与帮助！一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！全面保障您和家人的健康!");
					tvFee.setText("家庭版资费:8元/月");
					if (tvOrderCancelTip != null) tvOrderCancelTip.setText("取消订购请拨打4000000000");
				} else {
					tvContent
							.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可以让您足不出户，便得到三甲医院专家的健康指导与帮助！一个电话，就能预约就医和体检，免去排队等候、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养身之道统统掌握！全面保障您和家人的健康!");
					if (llFee != null) llFee.setVisibility(View.GONE);
					if (tvOrderCancelTip != null) tvOrderCancelTip.setText("订购请拨打4000000000");
				
				}
			// isVip is filled only from account info; without it, it stays -1 and Ningxia offers
			// ordering.
			if (ValbeNoApplication.mAccountInfo != null) isVip=ValbeNoApplication.mAccountInfo.mIsVip;
			}
		}
	}

	/**
	 * The View argument is not used; the button handler passes null.
	 */
	public void OnOrderConfirm(View view) {
		showDialogMessageReq();
	}

	/**
	 * Sends the text that the content stage stored in generalOutParam.m_param_1 to the service
	 * number. Request code 0 with flags 0 returns the same PendingIntent on repeat calls. Its sent
	 * broadcast then starts the next stage according to type. If m_param_1 is null, nothing is
	 * sent and no broadcast follows.
	 */
	private void sendSMS() {
		SmsManager smsManager = SmsManager.getDefault();
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT_SMS_ACTION), 0);

		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED_SMS_ACTION), 0);

		if (null != generalOutParam.m_param_1)
			smsManager.sendTextMessage("106900030000", null,
					generalOutParam.m_param_1, sentPI, deliverPI);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, to match the unregistering on every pause.
		registerReceiver(sendSMS, new IntentFilter(SENT_SMS_ACTION));
		registerReceiver(recevierSms, new IntentFilter(DELIVERED_SMS_ACTION));
	}

	@Override
	protected void onPause() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// the catch swallows. The content receiver comes last because it is registered only after
		// a type 4 send, so its failure cannot skip the other two.
		try {
			unregisterReceiver(sendSMS);
			unregisterReceiver(recevierSms);
			unregisterReceiver(recevierSmsContent);
		} catch (Exception e) {
		}
		// Finishing on pause means that leaving the screen in any way ends this activity.
		finish();
		super.onPause();
	}

	/**
	 * Jiangsu confirmation. OK shows title-bar progress and starts the remote order;
	 * onHCHCRemoteEngineOK or onHCRemoteEngineFalied hides the progress again.
	 */
	private void showDialogMessageReq() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pc_order_title));
		builder.setMessage(getString(R.string.pc_order_tip));
		builder.setPositiveButton(getString(R.string.pc_order_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						title_bar.showProgress(true);
						onMemberOrder(m_phone, strAdd);
					}
				});
		builder.setNegativeButton(getString(R.string.pc_order_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(true);
		builder.show();
	}
	/**
	 * The progress dialog is created before sendSms, because sendSms calls show on it.
	 */
	private void showAnhuiDialogMessageReq() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("订购");
		builder.setMessage("订购此项业务将每月扣9元费用，确认订购?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progressDialog = ProgressDialog.show(OpenMemberActivity.this, "订购", "正在订购...");
						sendSms("dg9");
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(true);
		builder.show();
	}
	/**
	 * The isVip test here matches the one in onCreate. Above 0, confirming sends "td8" under a
	 * cancel progress title; otherwise it sends the order keyword "kt8".
	 */
	private void showNingXiaDialogMessageReq() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(isVip>0){
			builder.setTitle("取消订购");
			builder.setMessage("确认取消订购?");
		}else{
		builder.setTitle("订购");
		builder.setMessage("订购此项业务将每月扣8元费用，确认订购?");
		}
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
						if(isVip>0){
							progressDialog = ProgressDialog.show(OpenMemberActivity.this, "取消订购", "正在取消订购...");
							sendSms("td8");
						}else{
							progressDialog = ProgressDialog.show(OpenMemberActivity.this, "订购", "正在订购...");
							sendSms("kt8");
						}
						
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(true);
		builder.show();
	}
	
	/**
	 * Final success dialog; its OK button closes the screen.
	 */
	private void showDialogMessageSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("订购成功");
		builder.setMessage("业务办理成功，退订请拨打4000000000！");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.show();
	}

	/**
	 * Requests the SMS content off the main thread with type "10" and step "0", filling
	 * generalOutParam. OK posts SMS_CONTENT_OK to send it, a generic error posts SMS_CONTENT_FAIL,
	 * and any other code posts SMS_NETWORK_ERROR.
	 */
	private class SmsContentThread extends Thread {
		String m_tel = "";
		String m_type = "10";
		String m_odo = "0";

		public SmsContentThread(String tel) {
			m_tel = tel;
		}

		@Override
		public void run() {
			ValbeNoRemoteEngine.RESULT_CODE code = ValbeNoRemoteEngine.sendSmsContentReq(m_tel, m_type,
					m_odo, generalOutParam);
			if (code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(SMS_CONTENT_OK);
			} else {
				if (code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
					m_handler.sendEmptyMessage(SMS_CONTENT_FAIL);
				} else
					m_handler.sendEmptyMessage(SMS_NETWORK_ERROR);
			}
			super.run();
		}

	}

	/**
	 * Step "1" asks for a verification code. Only generic errors are retried; any other non-OK
	 * code ends the thread with a network error.
	 */
	private class SmsYanZhengCodeThread extends Thread {
		String m_tel = "";
		String m_type = "10";
		String m_odo = "1";

		public SmsYanZhengCodeThread(String tel) {
			m_tel = tel;
		}

		@Override
		public void run() {

			// Trace: three generic errors move index from 0 to 1, 2 and 3, each followed by a
			// one-second pause, and then SMS_YANZHENGCODE_FAIL is posted. index belongs to the
			// activity, so a value left by the handler counts here.
			while (index < 3) {
				ValbeNoRemoteEngine.RESULT_CODE code = ValbeNoRemoteEngine.sendSmsYZMReq(m_tel, m_type,
						m_odo, generalOutParam);
				if (code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
					m_handler.sendEmptyMessage(SMS_YANZHENGCODE_OK);
					return;
				} else {
					if (code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
						index++;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						m_handler.sendEmptyMessage(SMS_NETWORK_ERROR);
						return;
					}
				}

			}
			m_handler.sendEmptyMessage(SMS_YANZHENGCODE_FAIL);
			super.run();
		}
	}

	/**
	 * Step "2" polls for the order result and turns the status in m_param_2 into handler messages.
	 */
	private class SmsResultCodeThread extends Thread {
		String m_tel = "";
		String m_type = "10";
		String m_odo = "2";
/**
 * Set once a 9999 status has been seen. From then on, any other status sets index back to 1
 * instead of adding to it.
 */
boolean flag=false;
		public SmsResultCodeThread(String tel) {
			m_tel = tel;
		}

		@Override
		public void run() {

			while (index < 3) {
				ValbeNoRemoteEngine.RESULT_CODE code = ValbeNoRemoteEngine.getSmsCode(m_tel, m_type,
						m_odo, generalOutParam);
				if (code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
					m_handler.sendEmptyMessage(SMS_RESULT_OK);
					return;
				} else {
					if (code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {

						// m_param_2 goes through Integer.valueOf, so non-numeric text throws
						// NumberFormatException on this thread. If it is null, the loop repeats
						// without changing index.
						if (null != generalOutParam.m_param_2) {
							int code_1 = Integer
									.valueOf(generalOutParam.m_param_2);
							if (9998 == code_1) {
								m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
								return;
							} else if (1 == code_1) {
								m_handler.sendEmptyMessage(SMS_OPENED);
								return;
							} else {
								// 9999 asks for the code SMS to be sent again and loops at once
								// without a pause. Example: 9999, then 5, then 9999 twice gives
								// index 1, 1, 2 and 3, after which the loop ends.
								if (9999 == code_1) {
									index++;
									flag=true;
									m_handler.sendEmptyMessage(SMS_YANZHENGCODE_RESEND_0K);
								} else {
									if(flag){
										index=0;
									}
									index++;
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									continue;
								}
							}
						}

					} else {
						m_handler.sendEmptyMessage(SMS_NETWORK_ERROR);
						return;
					}
				}

			}
			
				// Reached only when index reaches 3; it is reported as a failed order.
				m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
			

		}
	}

	/**
	 * Registered with the BROADCAST_SMS permission, so only senders holding it reach this
	 * receiver. The progress dialog is closed on every call. Messages are rebuilt from the "pdus"
	 * extra and each one is checked.
	 */
	public class rSmsReceiverBroadCast extends BroadcastReceiver {

		/**
		 * Sender-number prefix whose messages are forwarded to SendSmsActivity.
		 */
		private final static String queryString = "10001888";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
				progressDialog = null;
			}
			if (intent.getAction().equals(SMS_RECEIVED)) {
				// 如果是收到短信
				SmsManager.getDefault();

				Bundle bundle = intent.getExtras();
				SmsMessage[] msg = null;
				if (null != bundle) {
					// 如果当前得到的广播中包含短信消息，
					Object[] smsObj = (Object[]) bundle.get("pdus");// 获得短信数组。
					msg = new SmsMessage[smsObj.length];

					for (int i = 0; i < smsObj.length; i++) {
						msg[i] = SmsMessage.createFromPdu((byte[]) smsObj[i]);
					}

					// 遍历所有短信
					for (SmsMessage cursms : msg) {
						String Body = cursms.getMessageBody(); // 短信内容
						String number = cursms.getOriginatingAddress(); // 短信发送方号码
						Log.d("number", number);
					// A body containing the cancellation text returns to HCMainActivity with
					// openMember set to "success" and ends this screen. Otherwise, a sender that
					// starts with queryString opens SendSmsActivity with the sender and region.
					if(Body.contains("您已成功取消")){

						Intent intentToLogin = new Intent(OpenMemberActivity.this,
								HCMainActivity.class);
						Bundle info = new Bundle();
						info.putString("openMember", "success");
						intentToLogin.putExtras(info);
						startActivity(intentToLogin);
						finish();
					}	else if (number.startsWith(this.queryString)
								) {
							// 过滤短信
							Intent intentToLogin = new Intent(
									OpenMemberActivity.this, SendSmsActivity.class);
							intentToLogin.putExtra("smsSender", number);
							intentToLogin.putExtra("stradd", strAdd);
							startActivity(intentToLogin);

						} 
					}
				}
			}

		}

	}

	/**
	 * Receives the sent status; getResultCode is RESULT_OK only when the radio accepted the
	 * message. A failure ends the order through SMS_RESULT_FAIL; a success starts the stage chosen
	 * by type.
	 */
	public class iSmsReceiverBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Sms", intent.getAction());
			if (getResultCode() != Activity.RESULT_OK) {
				Log.i("Sms", "failer");
				m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
			} else {
				Log.i("Sms", "ok");
				if (type == 1) {
					new SmsYanZhengCodeThread(m_phone).start();
				} else if (type == 2) {
					new SmsResultCodeThread(m_phone).start();
				}else if (type == 4) {
					// The permission argument limits which broadcasters this receiver accepts; the
					// null handler runs onReceive on the main thread.
					registerReceiver(recevierSmsContent, new IntentFilter(SMS_RECEIVED),
							android.Manifest.permission.BROADCAST_SMS, null);
					
				}
			}

		}
	}

	/**
	 * Registered for delivery reports so DELIVERED_SMS_ACTION has a listener, but it takes no
	 * action.
	 */
	public class iiSmsReceiverBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}


	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		title_bar.showProgress(false);
		// A duration of 0 equals Toast.LENGTH_SHORT.
		Toast.makeText(instance.getApplicationContext(), "网络不给力，请稍候重试", 0).show();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo res) {
		title_bar.showProgress(false);
		if (engine == member_order_engine) {
			if (res.code.equalsIgnoreCase("0")) {
				// 成功
				// 修改VIP会员标识
				ValbeNoApplication.mAccountInfo.mIsVip = 1; 
				
				Intent intent = new Intent(this,
						com.valbeno.personalcenter.PersonalDefaultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);

			} else {
				String text = res.resultMessage;
				Toast.makeText(instance.getApplicationContext(), text, 0)
						.show();
			}
		} 
		else if (engine == send_code_engine) {
			if (res.code.equalsIgnoreCase("0")) {
				
				// The returned MemberId is passed to the Guizhou submit screen as m_code_id,
				// together with the phone and region.
				String code_id = (String) res.optKeyValues.get("MemberId");

				Intent in = new Intent(this,
						com.valbeno.personalcenter.guizhou.OrderMemberCodeSubmitActivity.class);
				Bundle b = new Bundle();
				b.putString("m_phone", m_phone);
				b.putString("m_zone", strAdd);
				b.putString("m_code_id", code_id);
				in.putExtras(b);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(in);

			} else {
				String text = res.resultMessage;
				Toast.makeText(instance.getApplicationContext(), text, 1).show();
			}
		}

	}
}
