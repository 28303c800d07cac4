/*
 * Membership page that shows region-specific text and fees and orders the membership by a route
 * chosen from the user's region string strAdd. One region confirms in a dialog and calls
 * GRZX_OpenVip. Another region requests a verification code with GRZX_SendValidCodeForBuy and
 * moves to a code-entry screen. Two regions send a fixed keyword SMS to a short number after a
 * dialog, and any other region dials a phone line. Sent-SMS reports reach a receiver registered in
 * onResume, which uses the shared type field to start a worker thread or register a receiver for
 * replies; workers and receivers report through m_handler.
 */
package com.valbeno.fragment;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valbeno.personalcenter.PersonalDefaultActivity;
import com.valbeno.personalcenter.PersonalCenterGeneralOutParam;
import com.valbeno.personalcenter.SendSmsActivity;
import com.valbeno.personalcenter.guizhou.OrderMemberCodeSubmitActivity;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.util.StringUtils;

/**
 * 会员介绍与订购（左侧菜单）：OpenMemberActivity 的 Fragment 形式
 */
public class OpenMemberFragment extends Fragment implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {
	/**
	 * Custom actions for the sent and delivered PendingIntents; the receivers registered in
	 * onResume filter on these same strings.
	 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	/**
	 * The system broadcast action for an incoming SMS.
	 */
	String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private TextView tvContent;
	private TextView tvFee;
	private Button btn_afirm;
	private TextView memberMessage;

	/**
	 * sendSMS handles sent reports, recevierSms handles delivery reports, and recevierSmsContent
	 * handles incoming messages.
	 */
	private iSmsReceiverBroadCast sendSMS;
	private iiSmsReceiverBroadCast recevierSms;
	private rSmsReceiverBroadCast recevierSmsContent;
	private PersonalCenterGeneralOutParam generalOutParam = new PersonalCenterGeneralOutParam();

	/**
	 * What codes posted to m_handler by the worker threads, receivers and dialogs.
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
	private static final int SMS_INIT = 10;

	/**
	 * Step marker shared by the handler, sendSms and the sent receiver: 0 is idle, 1 is set after
	 * the SMS content arrives, 2 after the code step, and 4 for the keyword-SMS routes.
	 */
	private int type = 0;
	/**
	 * Retry counter that the worker threads read and increase; the handler's failure, success and
	 * code-OK cases set it back to 0.
	 */
	private int index = 0;

	private HCNavigationTitleView title_bar = null;
	private HCRemoteEngine member_order_engine = null;
	private Context instance = null;

	/**
	 * The order button acts only when this is 1; init shows a login prompt otherwise.
	 */
	private int mLoginType = 0;
	private String strAdd = "";

	/**
	 * -1 for a non-member and 1 for a member once init has run; it picks the button text and the
	 * Ningxia dialog.
	 */
	private int isVip = -1;
	private String vipType = "";

	/**
	 * Created on the main thread, so worker threads can post results here and have dialogs and
	 * views changed on that thread.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SMS_CONTENT_FAIL:
				// A failed content fetch resets the state and goes on to the common failure
				// message.
				type = 0;
				index = 0;
				m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
				break;
			case SMS_CONTENT_OK:
				type = 1;
				// The content is now in generalOutParam; type 1 makes the sent receiver start the
				// code thread once this SMS goes out.
				sendSMS();
				break;
			case SMS_YANZHENGCODE_FAIL:
				type = 0;
				index = 0;
				m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
				break;
			case SMS_YANZHENGCODE_OK:
				type = 2;
				// Resets index so the result thread gets its own three tries.
				index = 0;
				sendSMS();
				break;
			case SMS_YANZHENGCODE_RESEND_0K:
				// Unlike the case above, index is kept, so resends count toward the limit.
				type = 2;
				sendSMS();
				break;
			case SMS_RESULT_FAIL:
				// Dismiss, cancel and then null, so later messages and receivers skip the dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}

				type = 0;
				index = 0;
				Toast.makeText(instance, "订购失败，请拨打4000000000订购", Toast.LENGTH_LONG)
						.show();
				break;
			case SMS_RESULT_OK:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}

				type = 0;
				index = 0;
				showDialogMessageSuccess();
				break;
			case SMS_OPENED:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}

				Toast.makeText(instance, "您已开通家庭医生业务", Toast.LENGTH_LONG)
						.show();
				break;
			case SMS_NETWORK_ERROR:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;
				}

				type = 0;
				index = 0;
				Toast.makeText(instance, "网络错误，稍后重试！", Toast.LENGTH_LONG)
						.show();
				break;
			// Follows a confirmed order: hides the button and shows the member notice.
			case SMS_INIT:
				btn_afirm.setVisibility(View.INVISIBLE);
				memberMessage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	private HCRemoteEngine send_code_engine = null;
	private String m_phone = "";
	private ProgressDialog progressDialog = null;
	private ValbeNoApplication app = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_openmember, null);

		instance = getActivity();
		title_bar = (HCNavigationTitleView) view.findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.navigation_menu, 45);
		title_bar.showLeftButton(true);
		title_bar
				.setTitle("开通会员");

		// The phone number comes from the application's stored "account" value.
		app = (ValbeNoApplication) getActivity().getApplication();
		m_phone = app.getStringValue("account");
		if (ValbeNoApplication.mAccountInfo != null) {
			mLoginType = 1;
		} else {
			mLoginType = 1;
		}

		tvContent = (TextView) view.findViewById(R.id.jkintro);
		tvFee = (TextView) view.findViewById(R.id.zifeiintro1);
		btn_afirm = (Button) view.findViewById(R.id.btndinggou);
		memberMessage = (TextView) view.findViewById(R.id.member_message);
		
		// Must run after the views are found, because it writes their text, and before the button
		// setup below, which reads the strAdd and isVip values it sets.
		init();
		
		btn_afirm.setVisibility(View.VISIBLE);
		memberMessage.setVisibility(View.GONE);
		// In this one region a member sees a cancel button; in other regions a member sees the
		// notice instead of the button.
		if (strAdd.equalsIgnoreCase("宁夏")) {
			if (isVip > 0) {
				btn_afirm.setText("取消订购");
			} else {
				btn_afirm.setText("确认订购");
			}
		} else {
			btn_afirm.setText("确认订购");
			if (isVip > 0) {
				btn_afirm.setVisibility(View.GONE);
				memberMessage.setVisibility(View.VISIBLE);
			}
		}

		btn_afirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoginType == 1) {
					// Routing matches the whole region string, ignoring case, while init picks
					// text with contains, so an address that only contains a region name gets that
					// region's text but takes the phone-call route.
					if (strAdd.equalsIgnoreCase("江苏")) {
						OnOrderConfirm(null);
					} else if (strAdd.equalsIgnoreCase("安徽")) {
						send9Sms();
					} else if (strAdd.equalsIgnoreCase("贵州")) {
						// The title-bar progress is hidden again in both engine callbacks.
						title_bar.showProgress(true);
						sendCode(m_phone);
					} else if (strAdd.equalsIgnoreCase("宁夏")) {
						send8Sms();
					} else {
						Intent oIntent = new Intent(Intent.ACTION_CALL);
						oIntent.setData(Uri.parse("tel:4000000000"));
						startActivity(oIntent);
					}
				}
			}
		});

		// The receivers are created here and registered in onResume, which runs after
		// onCreateView.
		sendSMS = new iSmsReceiverBroadCast();
		recevierSms = new iiSmsReceiverBroadCast();
		recevierSmsContent = new rSmsReceiverBroadCast();
		return view;
	}

	/**
	 * Sets type 4 before the dialog, because sendSms sends only under type 4.
	 */
	public void send9Sms() {
		type = 4;
		showAnhuiDialogMessageReq();
	}

	/**
	 * Same as above; the dialog then chooses order or cancel from isVip.
	 */
	public void send8Sms() {
		type = 4;
		showNingXiaDialogMessageReq();
	}

	private void sendSms(String _smsBody) {
		if (type == 4) {
			// Depends on the calling dialog having created progressDialog first; both confirmation
			// dialogs do this.
			progressDialog.show();
			SmsManager smsManager = SmsManager.getDefault();
			String scAddress = null;
			Intent sentIntent = new Intent(SENT_SMS_ACTION);

			// A clock-based request code gives each send its own PendingIntent;
			// FLAG_UPDATE_CURRENT refreshes the extras if one matches.
			PendingIntent sentPI = PendingIntent.getBroadcast(instance,
					(int) System.currentTimeMillis(), sentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);

			PendingIntent deliverPI = PendingIntent.getBroadcast(instance,
					(int) System.currentTimeMillis(), deliverIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// 70 characters is the single-SMS limit for UCS-2 text; longer bodies are split by
			// divideMessage and sent part by part. The bodies passed here are three characters
			// long.
			if (_smsBody.length() > 70) {
				List<String> contents = smsManager.divideMessage(_smsBody);
				for (String sms : contents) {
					// Only these two regions have a destination number; for any other region
					// nothing is sent.
					if (strAdd.equalsIgnoreCase("安徽")) {
						scAddress = "10660946";
						smsManager.sendTextMessage(scAddress, null, sms,
								sentPI, deliverPI);
					} else if (strAdd.equalsIgnoreCase("宁夏")) {
						scAddress = "10659272";
						smsManager.sendTextMessage(scAddress, null, sms,
								sentPI, deliverPI);
					}
				}
			} else {
				if (strAdd.equalsIgnoreCase("安徽")) {
					scAddress = "10660946";
					smsManager.sendTextMessage(scAddress, null, _smsBody,
							sentPI, deliverPI);
				} else if (strAdd.equalsIgnoreCase("宁夏")) {
					scAddress = "10659272";
					smsManager.sendTextMessage(scAddress, null, _smsBody,
							sentPI, deliverPI);
				}
			}
		} else {
			// Reached when type is not 4.
			showToast("您已开通会员");
		}
	}

	private void showToast(String text) {
		// A custom toast with white 20-size text on the system toast frame, centred on screen.
		Toast toast = new Toast(instance);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		TextView tv = new TextView(instance);
		tv.setText(text);
		tv.setTextColor(0xffffffff);
		tv.setTextSize(20);

		LinearLayout llLayout = new LinearLayout(instance);
		llLayout.setBackgroundDrawable(getResources().getDrawable(
				android.R.drawable.toast_frame));
		llLayout.addView(tv, params);

		toast.setView(llLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	public void init() {
		if (mLoginType != 1) {
			Toast.makeText(instance, "请用手机号码登录", Toast.LENGTH_LONG).show();
			btn_afirm.setText("用手机号码登录");
		} else {
			if (ValbeNoApplication.mAccountInfo != null) {
				// The account address is the only source of the region; with no account info
				// strAdd stays as it was.
				strAdd = ValbeNoApplication.mAccountInfo.mUserAddr;
			}

			// A null address becomes "", which matches no region and falls through to the general
			// text.
			if (strAdd == null) {
				strAdd = "";
			}

			Log.d("mobliezone", strAdd);

			// Each region branch sets the description, fee and notice; the final branch leaves the
			// fee view at its layout text.
			if (strAdd != null && strAdd.contains("江苏")) {

				tvContent
						.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到江苏三甲医院专家的健康指导与帮助！"
								+ "一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！"
								+ "全面保障您和家人的健康!");
				tvFee.setText("普通版资费:10元/月");
				memberMessage.setText("温馨提示 :您已成功订购健康顾问会员业务，如需退订，请拨打4000000000！");
			} else if (strAdd != null && strAdd.contains("安徽")) {
				tvContent
						.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到安徽三甲医院专家的健康指导与帮助！"
								+ "一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！"
								+ "全面保障您和家人的健康!");
				tvFee.setText("普通版资费:9元/月");
				memberMessage
						.setText("温馨提示 :您已成功订购健康顾问会员业务，如需退订，请拨打4000000000！");
			} else if (strAdd != null && strAdd.contains("贵州")) {
				tvContent
						.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到贵州三甲医院专家的健康指导与帮助！"
								+ "一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！"
								+ "全面保障您和家人的健康!");
				tvFee.setText("普通版资费:6元/月");
				memberMessage
						.setText("温馨提示 :您已成功订购健康顾问会员业务，如需退订，请拨打118114");
			}else if (strAdd != null && strAdd.contains("宁夏")) {
				tvContent
						.setText("       您的家庭医生！“智慧医疗”集健康资讯、专家咨询、就医服务、营养配餐于一体，可让您足不出户，便得到全国三甲医院专家的健康指导与帮助！"
								+ "一个电话，就能预约就医和体检，免去排队等侯、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养生之道统统掌握！"
								+ "全面保障您和家人的健康!");
				tvFee.setText("家庭版资费:8元/月");
				memberMessage
						.setText("温馨提示 :您已成功订购健康顾问会员业务，如需退订，请拨打4000000000");
			} else {
				tvContent
						.setText("       您的家庭医生！“健康顾问”集健康资讯、专家咨询、就医服务、营养配餐于一体，可以让您足不出户，便得到全国三甲医院专家的健康指导与帮助！"
								+ "一个电话，就能预约就医和体检，免去排队等候、来回奔波的辛劳！一机在手，全家老少的健康资讯、保健养身之道统统掌握！"
								+ "全面保障您和家人的健康!");
				memberMessage
						.setText("温馨提示 :您已成功订购健康顾问会员业务，如需退订，请拨打4000000000");
			}

			// The resource value is the default, so without account info the user counts as a
			// non-member.
			vipType = getString(R.string.vip_type);
			if (ValbeNoApplication.mAccountInfo != null) {
				isVip = ValbeNoApplication.mAccountInfo.mIsVip;
				vipType = ValbeNoApplication.mAccountInfo.mVipType;
			}

			// Membership depends on vipType alone: a value equal to the resource string means
			// non-member and any other value means member, replacing the mIsVip read above.
			if (vipType.equalsIgnoreCase(getString(R.string.vip_type))) {
				isVip = -1;
			} else {
				isVip = 1;
			}
		}
	}

	public void OnOrderConfirm(View view) {
		showDialogMessageReq();
	}
	
	private void sendSMS() {
		// Sends the body fetched into m_param_1 to a fixed number; nothing is sent while that
		// field is null.
		String number = "106592710002";
		String msg = null;
		SmsManager smsManager = SmsManager.getDefault();

		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Request code 0 and flags 0, so every call gets back the same PendingIntent for each
		// action.
		PendingIntent sentPI = PendingIntent.getBroadcast(instance, 0, sentIntent,
				0);

		Intent deliveryIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(instance, 0,
				deliveryIntent, 0);

		if (generalOutParam.m_param_1 != null) {
			msg = generalOutParam.m_param_1;
		}

		if (msg != null) {
			smsManager.sendTextMessage(number, null, msg, sentPI, deliverPI);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with unregistering in onPause, so reports arrive only while the page is in the
		// foreground.
		instance.registerReceiver(sendSMS, new IntentFilter(SENT_SMS_ACTION));
		instance.registerReceiver(recevierSms, new IntentFilter(DELIVERED_SMS_ACTION));
	}

	@Override
	public void onPause() {
		// recevierSmsContent is registered only after a keyword send succeeds; unregistering a
		// receiver that is not registered throws IllegalArgumentException, and the catch lets
		// onPause finish.
		try {
			instance.unregisterReceiver(sendSMS);
			instance.unregisterReceiver(recevierSms);
			instance.unregisterReceiver(recevierSmsContent);
		} catch (Exception x) {
		}
		super.onPause();
	}

	/**
	 * Fetches the SMS body with step "0" into generalOutParam, then posts content OK, content
	 * failure on a generic error, or network error for any other code.
	 */
	private class SmsContentThread extends Thread {
		String m_tel = "";
		String m_type = "10";
		String m_odo = "0";

		public SmsContentThread(String _tel) {
			this.m_tel = _tel;
		}

		@Override
		public void run() {
			// Runs on this worker thread, so the network call stays off the main thread.
			ValbeNoRemoteEngine.RESULT_CODE rc = ValbeNoRemoteEngine.sendSmsContentReq(m_tel,
					m_type, m_odo, generalOutParam);
			if (rc == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(SMS_CONTENT_OK);
			} else {
				if (rc == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
					m_handler.sendEmptyMessage(SMS_CONTENT_FAIL);
				} else {
					m_handler.sendEmptyMessage(SMS_NETWORK_ERROR);
				}
			}
			super.run();
		}
	}

	/**
	 * Asks for a verification code with step "1". A generic error counts one try and waits one
	 * second; any other error posts a network error at once. Example: starting at index 0, three
	 * generic errors bring index to 3 and post the code failure.
	 */
	private class SmsYanZhengCodeThread extends Thread {
		String m_tel = "";
		String m_type = "10";
		String m_odo = "1";

		public SmsYanZhengCodeThread(String _tel) {
			this.m_tel = _tel;
		}

		@Override
		public void run() {
			// index is shared with the handler and the other threads, so an earlier count shortens
			// this loop.
			while (index < 3) {
				ValbeNoRemoteEngine.RESULT_CODE rc = ValbeNoRemoteEngine.sendSmsYZMReq(m_tel,
						m_type, m_odo, generalOutParam);
				if (rc == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
					m_handler.sendEmptyMessage(SMS_YANZHENGCODE_OK);
					return;
				} else {
					if (rc == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
						index += 1;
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
	 * Polls for the order result with step "2" until a result ends the loop or index reaches 3,
	 * then posts the failure.
	 */
	private class SmsResultCodeThread extends Thread {
		String m_tel = "";
		String m_type = "10";
		String m_odo = "2";
		boolean flag = false;

		public SmsResultCodeThread(String _tel) {
			this.m_tel = _tel;
		}

		@Override
		public void run() {
			// A success returns at once; a non-generic error posts a network error and returns.
			while (index < 3) {
				ValbeNoRemoteEngine.RESULT_CODE rc = ValbeNoRemoteEngine.getSmsCode(m_tel,
						m_type, m_odo, generalOutParam);
				if (rc == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
					m_handler.sendEmptyMessage(SMS_RESULT_OK);
					return;
				} else {
					if (rc == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
						// On a generic error the outcome is read from m_param_2 as an integer:
						// 9998 posts a failure, 1 posts already opened, 9999 counts a try and asks
						// the handler to resend the code SMS with no wait, and any other value
						// counts a try and waits one second.
						if (generalOutParam.m_param_2 != null) {
							int tempSuccess = Integer
									.valueOf(generalOutParam.m_param_2);
							if (tempSuccess == 9998) {
								m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
								return;
							} else {
								if (tempSuccess == 1) {
									m_handler.sendEmptyMessage(SMS_OPENED);
									return;
								} else {
									if (tempSuccess == 9999) {
										index += 1;
										flag = true;
										m_handler
												.sendEmptyMessage(SMS_YANZHENGCODE_RESEND_0K);
									} else {
										// After a resend, each such reply restarts the count at 1.
										if (flag) {
											index = 0;
										}
										index += 1;
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					} else {
						m_handler.sendEmptyMessage(SMS_NETWORK_ERROR);
						return;
					}
				}
			}
			m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
		}
	}

	/**
	 * Asks for confirmation, then orders through GRZX_OpenVip with the phone and region.
	 */
	private void showDialogMessageReq() {
		AlertDialog.Builder oDialog = new AlertDialog.Builder(instance);
		oDialog.setTitle(getString(R.string.pc_order_title));
		oDialog.setMessage(getString(R.string.pc_order_tip));
		oDialog.setPositiveButton(getString(R.string.pc_order_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The title-bar progress stays on until an engine callback hides it.
						title_bar.showProgress(true);
						onMemberOrder(m_phone, strAdd);
					}
				});
		oDialog.setNegativeButton(getString(R.string.pc_order_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		oDialog.setCancelable(true);
		oDialog.show();
	}

	/**
	 * Confirms the monthly charge, then sends the order keyword for this region.
	 */
	private void showAnhuiDialogMessageReq() {
		AlertDialog.Builder oDialog = new AlertDialog.Builder(instance);
		oDialog.setTitle("订购");
		oDialog.setMessage("订购此项业务将每月扣9元费用，确认订购?");
		oDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Created before sendSms because sendSms calls show on it; the sent
						// receiver or the handler dismisses it.
						progressDialog = ProgressDialog.show(instance, "订购",
								"正在订购...");
						sendSms("dg9");
					}
				});
		oDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		oDialog.setCancelable(true);
		oDialog.show();
	}

	/**
	 * A member gets the cancel wording and the "td8" keyword; anyone else gets the order wording
	 * and "kt8".
	 */
	private void showNingXiaDialogMessageReq() {
		AlertDialog.Builder oDialog = new AlertDialog.Builder(instance);
		if (isVip > 0) {
			oDialog.setTitle("取消订购");
			oDialog.setMessage("确认取消订购?");
		} else {
			oDialog.setTitle("订购");
			oDialog.setMessage("订购此项业务将每月扣8元费用，确认订购?");
		}
		oDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isVip > 0) {
							progressDialog = ProgressDialog.show(instance,
									"取消订购", "正在取消订购...");
							sendSms("td8");
						} else {
							progressDialog = ProgressDialog.show(instance,
									"订购", "正在订购...");
							sendSms("kt8");
						}
					}
				});
		oDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		oDialog.setCancelable(true);
		oDialog.show();
	}

	/**
	 * Shown when the handler gets SMS_RESULT_OK.
	 */
	private void showDialogMessageSuccess() {
		AlertDialog.Builder oDialog = new AlertDialog.Builder(instance);
		oDialog.setTitle("订购成功");
		oDialog.setMessage("业务办理成功，退订请拨打4000000000！");
		oDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Marks the shared account as a member, then SMS_INIT swaps the button for
						// the notice.
						ValbeNoApplication.mAccountInfo.mIsVip = 1;
						ValbeNoApplication.mAccountInfo.mVipType = "健康顾问";
						m_handler.sendEmptyMessage(SMS_INIT);
					}
				});
		oDialog.show();
	}

	/**
	 * Cancels any earlier order request so that only the latest engine matches in the OK callback.
	 */
	private void onMemberOrder(String m_phone, String m_zone) {
		if (member_order_engine != null) {
			member_order_engine.cancel();
			member_order_engine = null;
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("MobilePhone", m_phone);
		param.addKeyValue("MobileZone", m_zone);
		HCResponseParser parser = new HCResponseParser();
		member_order_engine = new HCRemoteEngine(instance, "GRZX_OpenVip", param,
				this, parser);
		member_order_engine
				.setInterfaceURL("http://api.portal.example/App.ashx");
		member_order_engine.excute();
	}

	/**
	 * Same single-request rule as onMemberOrder, but for the code request.
	 */
	private void sendCode(String m_phone) {
		if (send_code_engine != null) {
			send_code_engine.cancel();
			send_code_engine = null;
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("MobilePhone", m_phone);
		HCResponseParser parser = new HCResponseParser();
		send_code_engine = new HCRemoteEngine(instance, "GRZX_SendValidCodeForBuy",
				param, this, parser);
		send_code_engine
				.setInterfaceURL("http://api.portal.example/App.ashx");
		send_code_engine.excute();
	}

	@Override
	public void onTitleLeftButtonClick() {

		HCMainActivity.mSlidingMenu.toggle();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError ex) {
		// Has no engine check, so any failed request hides the progress and shows the same toast.
		title_bar.showProgress(false);

		Toast.makeText(instance.getApplicationContext(), "网络不给力，请稍候重试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vha) {
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo response) {
		// Told apart by engine identity, which works because each request replaces its engine
		// field.
		title_bar.showProgress(false);
		if (engine == member_order_engine) {
			if (response.code.equalsIgnoreCase("0")) {
				// On success the membership is recorded locally and the user goes to
				// PersonalDefaultActivity; CLEAR_TOP closes any activities above an existing
				// instance of it.
				ValbeNoApplication.mAccountInfo.mIsVip = 1;
				ValbeNoApplication.mAccountInfo.mVipType = "健康顾问";
				Intent intent = new Intent(instance,
						PersonalDefaultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {

				String tips = response.resultMessage;
				// Falls back to the resource message when the server sends none.
				if (!StringUtils.isNotEmpty(tips)) {
					tips = getString(R.string.member_fails_to_open);
				}
				Toast.makeText(instance.getApplicationContext(), tips,
						Toast.LENGTH_SHORT).show();
			}
		} else if (engine == send_code_engine) {
			if (response.code.equalsIgnoreCase("0")) {
				// MemberId is forwarded as m_code_id, together with the phone and region, to the
				// code-entry screen.
				String code_id = (String) response.optKeyValues.get("MemberId");
				Intent intent = new Intent(instance,
						OrderMemberCodeSubmitActivity.class);
				Bundle b = new Bundle();
				b.putString("m_phone", m_phone);
				b.putString("m_zone", strAdd);
				b.putString("m_code_id", code_id);
				intent.putExtras(b);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Toast.makeText(instance.getApplicationContext(),
						response.resultMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Handles the sent report for every SMS this page sends.
	 */
	public class iSmsReceiverBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			Log.i("Sms", actionName);

			// Any report closes the progress dialog first.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
				progressDialog = null;
			}

			if (actionName.equals(SENT_SMS_ACTION)) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Log.i("Sms", "ok");
					// type decides the next step: 1 starts the code thread, 2 starts the result
					// thread, and 4 starts listening for the reply SMS.
					if (type == 1) {
						SmsYanZhengCodeThread rt = new SmsYanZhengCodeThread(
								m_phone);
						rt.start();
					} else if (type == 2) {
						SmsResultCodeThread rt = new SmsResultCodeThread(
								m_phone);
						rt.start();
					} else if (type == 4) {
						// The BROADCAST_SMS permission argument means only broadcasters holding
						// that permission can deliver to this receiver.
						instance.registerReceiver(recevierSmsContent, new IntentFilter(
								SMS_RECEIVED),
								android.Manifest.permission.BROADCAST_SMS, null);
					}
					// Posted after every successful send, so the success dialog appears and type
					// and index go back to 0.
					m_handler.sendEmptyMessage(SMS_RESULT_OK);
					break;
				default:
					Log.i("Sms", "failer");
					// Any other result code posts the failure toast.
					m_handler.sendEmptyMessage(SMS_RESULT_FAIL);
					break;
				}
			}
		}
	}

	/***
	 * 定义一个内部类用来监听短信发送的状态
	 */
	public class iiSmsReceiverBroadCast extends BroadcastReceiver {
		/**
		 * Delivery reports are received and ignored, so only sent reports move the flow forward.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/***
	 * 定义一个内部类用来监听接收短信内容
	 */
	public class rSmsReceiverBroadCast extends BroadcastReceiver {
		
		/**
		 * Prefix that a reply's sender is compared against.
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
				String sender = "";
				String content = "";
				SmsMessage[] msgs = null;
				SmsManager smsManager = SmsManager.getDefault();
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// Each entry in "pdus" is one raw message PDU, turned into an SmsMessage
					// below.
					Object[] pdus = (Object[]) bundle.get("pdus");
					msgs = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					for (SmsMessage msg : msgs) {
						content = msg.getMessageBody();
						sender = msg.getOriginatingAddress();
						Log.d("number", sender);
						Log.d("msg", content);
						// A body with the cancellation phrase sends the user to HCMainActivity
						// with openMember "success"; otherwise a sender starting with the prefix
						// opens SendSmsActivity with the sender and region.
						if (content.contains("您已成功取消")) {
							Intent oIntent = new Intent(instance,
									HCMainActivity.class);
							Bundle b = new Bundle();
							b.putString("openMember", "success");
							oIntent.putExtras(b);
							startActivity(oIntent);
						} else if (sender.startsWith(queryString)) {
							Intent intentSmsActivity = new Intent(instance, SendSmsActivity.class);
							intentSmsActivity.putExtra("smsSender", sender);
							intentSmsActivity.putExtra("stradd", strAdd);
							startActivity(intentSmsActivity);
						}
					}
				}
			}
		}
	}
}
