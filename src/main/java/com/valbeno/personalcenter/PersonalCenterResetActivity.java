/*
 * Runs a two-step password reset that ends in an automatic login. In step one the user enters a
 * phone number, requests a verification code (with a 60-second countdown on the button) and
 * submits the code for checking. A successful check flips onCodeStep, and initView rebuilds the
 * same layout as step two, where a new password is sent with the earlier phone and code. A
 * successful reset posts LOGIN_MESSAGE to m_handler. The handler then logs in with the remembered
 * account and password, and OnLoginOK saves the account data and starts push. It may also download
 * the avatar on a worker thread, then fetches user info before opening the main activity. Remote
 * results arrive through the engine listener callbacks, and m_handler chains the later stages on
 * the main thread.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.LoginActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener interface makes this class implement many callbacks. Only those for code request,
 * code check, reset, login and user info do work here; the rest have empty bodies.
 */
public class PersonalCenterResetActivity extends Activity implements PersonalCenterRemoteEngineListener, HCNavigationTitleView.HCNavigationTitleViewListener {
	private LinearLayout llGetpw;
	private EditText etPwd;
	private EditText etPhone;
	private Button btnRegister;
	/**
	 * Created on the first code request and reused afterwards; each later request restarts it with
	 * start().
	 */
	private MyCount myTimeCount;
	private Button btnYanzheng;
	private EditText etValidCode;
	/**
	 * Captured on each register click and read back only by OnRegisterOK.
	 */
	private String in_phone_reg;
	private String in_pwd_reg;
	/**
	 * Shared by the code request, code check and reset calls, each of which reassigns its
	 * listener. login() replaces it with a fresh instance, and onDestroy cancels whichever
	 * instance is current.
	 */
	private PersonalCenterRemoteEngine remote_engine = null;
	/**
	 * Built during field initialisation on the main thread, so its messages are handled there even
	 * when the avatar download thread sends them.
	 */
	public LoginHandler m_handler = new LoginHandler();
	/**
	 * What codes drive the handler chain: LOGIN_MESSAGE starts login, EVT_NICKNAME_REQ fetches
	 * user info, and EVT_LOGIN_OK dismisses progress and opens the main screen.
	 */
	private final int LOGIN_MESSAGE = 0x01;
	private final int EVT_LOGIN_OK = 0x02;
	private final int EVT_NICKNAME_REQ = 0x03;
	private final int EVT_NICKNAME_OK = 0x04;
	private final int EVT_NICKNAME_FAIL = 0x05;
	private HCNavigationTitleView title_bar = null;

	/**
	 * True while on the phone-and-code step, false on the new-password step; initView reads it to
	 * decide which fields to show.
	 */
	private boolean onCodeStep = true;
	/**
	 * Non-null while a dialog is open; showProgress creates a dialog only when this is null.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Filled when the reset request is sent and used afterwards by login() and OnLoginOK.
	 */
	private String m_str_account = "";
	private String m_str_passwd = "";

	/**
	 * Set by OnLoginOK; pageChange reads mIsVip from it, so it must be non-null before
	 * EVT_LOGIN_OK is handled.
	 */
	private PersonalCenterAcountInfo mUserAcountInfo = null;
	/**
	 * Kept apart from remote_engine so the user-info request does not replace the login engine's
	 * reference.
	 */
	private PersonalCenterRemoteEngine remote_engine_nickname = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_user_reset_activity);
		initView();
	}

	/**
	 * Runs from onCreate and again each time onCodeStep flips. It re-finds the views and ends by
	 * applying the layout for the current step.
	 */
	private void initView() {
		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n,
				100);
		title_bar.showLeftButton(true);

		llGetpw = (LinearLayout) findViewById(R.id.ll_getpw);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etValidCode = (EditText) findViewById(R.id.usr_passwd);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(onclick_handler);
		btnYanzheng = (Button) findViewById(R.id.btn_getpwd);
		btnYanzheng.setOnClickListener(onclick_handler);
		
		// The phone field's text decides whether both buttons can be pressed: if it has text, both
		// use the active background; if empty, both are grayed and unclickable.
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//填过信息后使登陆按钮可点击
				if(StringUtils.isNotEmpty(etPhone.getText().toString())){
					btnYanzheng.setClickable(true);
					btnYanzheng.setBackgroundResource(R.drawable.selector_button_logout_bg);
					
					btnRegister.setClickable(true);
					btnRegister.setBackgroundResource(R.drawable.selector_button_logout_bg);
				}else{
					btnYanzheng.setClickable(false);
					btnYanzheng.setBackgroundResource(R.color.login_ngray);
					
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.login_ngray);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// On the password step only the submit button depends on this field; the code button stays
		// as the phone watcher left it.
		etPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//填过信息后使登陆按钮可点击
				if(StringUtils.isNotEmpty(etPwd.getText().toString())){
					btnRegister.setClickable(true);
					btnRegister.setBackgroundResource(R.drawable.selector_button_logout_bg);
					
				}else{
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.login_ngray);
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Watchers fire only on edits, so the starting button state is computed here from the
		// current text. For example, returning from step two with the phone still filled leaves
		// both buttons clickable at once.
		if (onCodeStep) {
			if(StringUtils.isNotEmpty(etPhone.getText().toString())){
				btnYanzheng.setClickable(true);
				btnYanzheng.setBackgroundResource(R.drawable.selector_button_logout_bg);
				
				btnRegister.setClickable(true);
				btnRegister.setBackgroundResource(R.drawable.selector_button_logout_bg);
			}else{
				btnYanzheng.setClickable(false);
				btnYanzheng.setBackgroundResource(R.color.login_ngray);
				
				btnRegister.setClickable(false);
				btnRegister.setBackgroundResource(R.color.login_ngray);
			}
			title_bar.setTitle(getString(R.string.get_passwd));
			llGetpw.setVisibility(View.VISIBLE);
			etPhone.setVisibility(View.VISIBLE);
			etPwd.setVisibility(View.GONE);
			btnRegister.setText(getString(R.string.yygh_dialog_button_text_yes));
		} else {
			if(StringUtils.isNotEmpty(etPwd.getText().toString())){
				btnRegister.setClickable(true);
				btnRegister.setBackgroundResource(R.drawable.selector_button_logout_bg);
			}else{
				btnRegister.setClickable(false);
				btnRegister.setBackgroundResource(R.color.login_ngray);
			}
			// Step two only hides the phone and code rows; their text stays and requestRegister
			// still reads it.
			llGetpw.setVisibility(View.GONE);
			etPhone.setVisibility(View.GONE);
			etPwd.setVisibility(View.VISIBLE);
			title_bar.setTitle(getString(R.string.set_new_passwd));
			btnRegister
					.setText(getString(R.string.set_login));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the current engine and drops the reference before the shared resources are
		// cleared.
		if (remote_engine != null) {
			remote_engine.cancel();
			remote_engine = null;
		}
		HCResourceMngr.clearnResource(this);
	}

	/**
	 * Field checks run in the click handler before this. Step one sends the trimmed phone (as both
	 * account and phone) with the code to the check endpoint. Step two adds the new password and
	 * calls the reset endpoint.
	 */
	private void requestRegister() {

		if (onCodeStep) {
			showProgress(getString(R.string.verification_the_verification_code_please_wait));
			PersonalCenterRequestRegisterParam resetParam = new PersonalCenterRequestRegisterParam();
			resetParam.mAccount = etPhone.getText().toString().trim();
			resetParam.mPhone = etPhone.getText().toString().trim();
			resetParam.ValidCode = etValidCode.getText().toString().trim();
			if (remote_engine == null) {
				remote_engine = new PersonalCenterRemoteEngine();
			}

			remote_engine.listener = this;
			remote_engine.personalCenterCheckVerificationcode(resetParam);
		} else {
			showProgress(getString(R.string.reset_pw_login_please_wait));
			// Remembered so login() can sign in with the new password once the reset succeeds.
			m_str_account = etPhone.getText().toString().trim();
			m_str_passwd = etPwd.getText().toString().trim();
			PersonalCenterRequestRegisterParam resetParam = new PersonalCenterRequestRegisterParam();
			resetParam.mAccount = etPhone.getText().toString().trim();
			resetParam.mPhone = etPhone.getText().toString().trim();
			resetParam.mPassword = etPwd.getText().toString().trim();
			// The code typed in step one is sent again with the reset, since the hidden field
			// keeps its text.
			resetParam.ValidCode = etValidCode.getText().toString().trim();
			if (remote_engine == null) {
				remote_engine = new PersonalCenterRemoteEngine();
			}

			remote_engine.listener = this;
			remote_engine.personalCenterResetPassord(resetParam);
		}
	}

	/**
	 * A call made while a dialog is already open changes nothing, so its text is not shown.
	 */
	private void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(text);
			progressDialog.show();
		}
	}

	/**
	 * Clearing the field lets the next showProgress build a fresh dialog with its own message.
	 */
	public void DismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 使键盘消失
	 */
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// A touch-down that reaches the activity, with a focused view that is attached to a
		// window, closes the soft keyboard; the event still goes to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	};

	/**
	 * Disables the code button until one of the two code callbacks re-enables it; the type fields
	 * are fixed values sent with every code request.
	 */
	public void onGetValidCode(String phoneNum) {
		btnYanzheng.setEnabled(false);
		PersonalCenterRequestGetValidCodeParam param = new PersonalCenterRequestGetValidCodeParam();
		param.mAccount = phoneNum;
		param.mPhone = phoneNum;
		param.mType = 1;
		param.mValidCodeType = 2;
		if (remote_engine == null) {
			remote_engine = new PersonalCenterRemoteEngine();
		}

		remote_engine.listener = this;
		remote_engine.getValidCode(param);
	}

	/**
	 * Signs in with the account and password stored when the reset was sent, using a new engine
	 * with login type "1" and user id "0".
	 */
	private void login() {
		PersonalCenterRequestLoginParam param = new PersonalCenterRequestLoginParam();
		param.mLoginType = Integer.toString(1);
		param.userId = "0";
		param.macount = m_str_account;
		param.mpassword = m_str_passwd;
		remote_engine = new PersonalCenterRemoteEngine();
		remote_engine.listener = PersonalCenterResetActivity.this;
		remote_engine.personalCenterLogin(param);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing main activity in the task, and
	 * this screen finishes itself, so back does not return here.
	 */
	private void pageChange() {
		Intent it = new Intent(PersonalCenterResetActivity.this,
				HCMainActivity.class);
		Bundle bd = new Bundle();
		bd.putInt("account_vip", mUserAcountInfo.mIsVip);
		it.putExtras(bd);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	/**
	 * Started as MyCount(60000, 1000), so it ticks about once a second for a minute.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Restores the enabled button with white text and the retry label; OnGetValidCodeOK also
		 * calls it directly to end the countdown early.
		 */
		public void onFinish() {
			PersonalCenterResetActivity.this.btnYanzheng.setEnabled(true);
			PersonalCenterResetActivity.this.btnYanzheng
					.setText(getResources().getString(R.string.person_invalid));
			PersonalCenterResetActivity.this.btnYanzheng.setTextColor(Color.rgb(255, 255, 255));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabling on every tick keeps the button locked during the countdown even after a
			// code callback re-enables it; the next tick disables it again within a second.
			PersonalCenterResetActivity.this.btnYanzheng.setEnabled(false);
			PersonalCenterResetActivity.this.btnYanzheng.setTextColor(Color.rgb(192, 192, 192));
			// Shows whole seconds left: 45500 ms gives 45500/1000 = 45, followed by the seconds
			// label.
			PersonalCenterResetActivity.this.btnYanzheng
					.setText(millisUntilFinished/1000+getResources().getString(R.string.second));
		}
	}

	/**
	 * Runs the post-reset chain in order: login, then the user-info request after OnLoginOK, then
	 * the final page change. The two nickname result codes both lead to EVT_LOGIN_OK.
	 */
	public class LoginHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_MESSAGE:
				login();
				break;
			case EVT_LOGIN_OK:
				DismissProgress();
				pageChange();
				break;
			case EVT_NICKNAME_REQ: {
				// The user-info request is sent with an empty parameter object; its two callbacks
				// both post EVT_LOGIN_OK.
				PersonalCenterRequestParam param = new PersonalCenterRequestParam();
				remote_engine_nickname = new PersonalCenterRemoteEngine();
				remote_engine_nickname.listener = PersonalCenterResetActivity.this;
				remote_engine_nickname.getUserInfo(param);

			}
				break;
			case EVT_NICKNAME_OK: {
				m_handler.sendEmptyMessage(EVT_LOGIN_OK);
			}
				break;
			case EVT_NICKNAME_FAIL:
				m_handler.sendEmptyMessage(EVT_LOGIN_OK);
				break;
			}
		}
	}

	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast toast = null;
			int nId = v.getId();
			switch (nId) {
			case R.id.btn_getpwd:
				// 隐藏输入框
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// 获取button能够获取焦点
				btnYanzheng.requestFocus();
				// 使输入框处于非焦点状态
				etPhone.clearFocus();
				etPwd.clearFocus();
				etValidCode.clearFocus();
				// Only length is checked: an empty number gets the input prompt, and any length
				// other than 11 gets the invalid-number prompt. For example, a 10-digit entry is
				// rejected while 11 characters of any kind pass.
				String in_phone = etPhone.getText().toString().trim();
				boolean canGet = true;
				if (in_phone.length() == 0) {
					toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.person_input),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					canGet = false;
				} else {
					if (in_phone.length() != 11) {
						toast = Toast
								.makeText(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.effectively_person_input),
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						canGet = false;
					}
				}
				
				// Both failing branches create the toast, so it is never null here.
				if (!canGet) {
					toast.show();
					break;
				}
				
				// The countdown starts before the request goes out; a non-zero result code in
				// OnGetValidCodeOK cancels it.
				if(myTimeCount == null){
					myTimeCount = new MyCount(60000,1000);
				}
				myTimeCount.start();
				onGetValidCode(in_phone);
				break;
			case R.id.btnRegister:
				// 获取button能够获取焦点
				btnRegister.requestFocus();
				// 使输入框处于非焦点状态
				etPhone.clearFocus();
				etPwd.clearFocus();
				etValidCode.clearFocus();
				in_phone_reg = etPhone.getText().toString().trim();
				in_pwd_reg = etPwd.getText().toString().trim();
				String in_validcode_reg = etValidCode.getText().toString()
						.trim();
				boolean canREG = true;
				// Checks run in order and only the first failure is shown. Step one needs the
				// phone and then the code, while step two needs only the password. For example, in
				// step one a filled phone with an empty code shows the code hint.
				if (in_phone_reg.length() == 0 && onCodeStep) {
					toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.person_input),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					canREG = false;
					// 设置密码
				} else if (in_pwd_reg.length() == 0 && !onCodeStep) {
					toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.set_your_passwd),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					canREG = false;
					// 验证码
				} else if (in_validcode_reg.length() == 0 && onCodeStep) {
					toast = Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.input_code_hint),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					canREG = false;
				}

				if (!canREG) {
					toast.show();
					break;
				}
				requestRegister();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result)
	{
		String tipMsg = getString(R.string.main_ok_register);

		// A result code of "0" is success: the phone and password from the last click are saved
		// and LoginActivity opens. Any other code shows the server's message and the screen stays.
		if (result.code.equals("0")) {
			ValbeNoApplication app = (ValbeNoApplication) getApplication();
			// A failure while storing is printed and ignored, and the flow still moves on to the
			// login screen.
			try {
				app.setStringValue("account", in_phone_reg);
				app.setStringValue("passwd", in_pwd_reg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(PersonalCenterResetActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();

		} else {
			tipMsg = result.resultMessage;
			Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnRegisterFalied(PersonalCenterError error) {
		Toast.makeText(PersonalCenterResetActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult result) {
		String msg = result.resultMessage;

		// When the result carries no account info, nothing in this method runs further.
		mUserAcountInfo = result.mPCAcountInfo;

		if (mUserAcountInfo != null) {
			// Account type is set to 1 and the password comes from this reset, so both are saved
			// in the values below.
			mUserAcountInfo.mAccountType = 1;
			mUserAcountInfo.mAccountPwd = m_str_passwd;
			ValbeNoApplication app = (ValbeNoApplication) getApplication();
			app.setStringValue("uid",
					String.valueOf(mUserAcountInfo.mUserID));
			app.setStringValue("account", mUserAcountInfo.mUserAccount);

			app.setStringValue("passwd", mUserAcountInfo.mAccountPwd);

			app.setStringValue("push_userid",
					String.valueOf(mUserAcountInfo.mUserID));

			// Also published through the static application field for other screens to read.
			ValbeNoApplication.mAccountInfo = mUserAcountInfo;
			app.setStringValue("is_vip",
					String.valueOf(mUserAcountInfo.mIsVip));
			app.setStringValue("image_url", mUserAcountInfo.mImageUrl);

			// save address
			app.setStringValue("user_address", mUserAcountInfo.mUserAddr);

			// save acount type
			app.setStringValue("account_type",
					"" + mUserAcountInfo.mAccountType);

			// save vip type
			app.setStringValue("vip_type", mUserAcountInfo.mVipType);

			// save user phone
			app.setStringValue("cell_phone", mUserAcountInfo.mCellPhone);

			// 百度推送
			List<String> push_tag_list = new ArrayList<String>();
			// Push is set up with an empty tag list and the API key read from the manifest
			// metadata, with push debug mode switched on.
			PushManager.setTags(this, push_tag_list);
			PushManager.startWork(getApplicationContext(),
					0,
					StringUtils.getMetaValue(this, "api_key"));
			PushSettings.enableDebugMode(this, true);

			// A message starting with "http" is treated as a web page to show. That branch opens
			// the web activity and finishes, so the guid, avatar, nickname and main-screen steps
			// do not run.
			if (msg.startsWith("http")) {
				Intent intent = new Intent(PersonalCenterResetActivity.this,
						PersonalCenterWebActivity.class);
				Bundle bd = new Bundle();
				bd.putString("m_url", result.resultMessage);
				intent.putExtras(bd);
				startActivity(intent);
				finish();
			} else {
				app.setStringValue("guid",
						mUserAcountInfo.mUserGuid.toString());

				// save person image url
				if (mUserAcountInfo.mImageUrl != null
						&& !mUserAcountInfo.mImageUrl.equals("")) {
					app.setStringValue("person_image_net_url",
							mUserAcountInfo.mImageUrl);

					// save local person image
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {

						String saveDir = Environment
								.getExternalStorageDirectory() + "/temple";
						String path = saveDir + "/valbeNo_pic_"
								+ String.valueOf(mUserAcountInfo.mUserID)
								+ "_pic.jpg";

						app.setStringValue("person_image_local_url", path);
					}

					// The download runs off the main thread. Any exception is printed and the
					// user-info request is still posted, so login continues whether or not the
					// avatar is saved.
					new Thread() {
						public void run() {
							try {
								URL url = new URL(mUserAcountInfo.mImageUrl);
								HttpURLConnection conn = (HttpURLConnection) url
										.openConnection();
								conn.setDoInput(true);
								conn.connect();
								InputStream inputStream = conn
										.getInputStream();
								Bitmap bitmap = BitmapFactory
										.decodeStream(inputStream);
								saveBitmap(
										bitmap,
										String.valueOf(mUserAcountInfo.mUserID));
							} catch (Exception e) {
								e.printStackTrace();
							}
							m_handler.sendEmptyMessage(EVT_NICKNAME_REQ);
						}
					}.start();
				} else {
					// Without an avatar URL the flow goes straight to the user-info request.
					m_handler.sendEmptyMessage(EVT_NICKNAME_REQ);
				}
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 70 under the temple folder, named from fileName. Any
	 * old file with that name is deleted first.
	 */
	public void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
		try {
			File file = null;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// already SD card
				String saveDir = Environment.getExternalStorageDirectory()
						+ "/temple";
				File dir = new File(saveDir);
				if (!dir.exists()) {
					// mkdir creates only the last folder level, not any missing parents.
					dir.mkdir();
				}
				file = new File(saveDir, "valbeNo_pic_" + fileName
						+ "_pic.jpg");
			}

			file.delete();
			if (!file.exists()) {
				try {
					// If the empty file cannot be created, the error is printed and nothing is
					// written.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}

			FileOutputStream out = new FileOutputStream(file);
			// The stream is flushed and closed only when compress reports success.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnLoginFalied(PersonalCenterError error) {
		// A null error shows a generic retry message instead of the server text.
		if (error == null) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.login_err_try_again),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), error.errorMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnGetFavoriteListOK(
			PersonalCenterResponseGetFavoriteListResult result) {

	}

	@Override
	public void OnGetFavoriteListFalied(PersonalCenterError error) {

	}

	@Override
	public void OnGetOrderListOK(PersonalCenterResponseGetOrderListResult result) {

	}

	@Override
	public void OnGetOrderListFalied(PersonalCenterError error) {

	}

	@Override
	public void OnIsVipOK(PersonalCenterResponseIsVipResult result) {

	}

	@Override
	public void OnIsVipFalied(PersonalCenterError error) {

	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {
		// Re-enables the button, and a non-zero code also stops the countdown and restores its
		// label at once. The server's message is shown in either case.
		btnYanzheng.setEnabled(true);
		if (!result.code.equalsIgnoreCase("0")) {
			myTimeCount.cancel();
			myTimeCount.onFinish();
		}
		Toast t = Toast.makeText(PersonalCenterResetActivity.this,result.resultMessage , Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {
		// The button is re-enabled with a generic failure toast; a running countdown keeps going
		// and locks it again on the next tick.
		btnYanzheng.setEnabled(true);
		Toast t = Toast.makeText(
				PersonalCenterResetActivity.this,
				getResources().getString(
						R.string.send_the_request_to_get_verification_code),
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result) {
		Message message = null;
		String resetMsg = getString(R.string.main_ok_reset);

		// On code "0" the progress dialog stays open through the login chain, and EVT_LOGIN_OK is
		// what finally dismisses it.
		if (result.code.equals("0")) {
			message = new Message();
			message.what = LOGIN_MESSAGE;
			m_handler.sendMessage(message);
		} else {
			resetMsg = result.resultMessage;
			Toast.makeText(PersonalCenterResetActivity.this, resetMsg,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnResetpasswordFalied(PersonalCenterError error) {
		// Dismisses the dialog so a later submit can show its own progress.
		DismissProgress();
		Toast.makeText(PersonalCenterResetActivity.this, error.errorMessage,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBindOK(PersonalCenterResponseResult result) {

	}

	@Override
	public void onBindFalied(PersonalCenterError error) {

	}

	@Override
	public void onGetUserInfoOK(PersonalGetUserInfoResult result) {
		try {
			// A null result or user info just skips the nickname save; both this and the failure
			// callback post EVT_LOGIN_OK, so login completes either way.
			if ((result != null) && (result.mUserInfo != null)) {
				ValbeNoApplication app = (ValbeNoApplication) getApplication();

				// save nick name
				app.setStringValue("uesr_nickname", result.mUserInfo.userNickName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		m_handler.sendEmptyMessage(EVT_LOGIN_OK);
	}

	@Override
	public void onGetUserInfoFailed(PersonalCenterError error) {
		m_handler.sendEmptyMessage(EVT_LOGIN_OK);
	}

	@Override
	public void onPhoneBindOk(PersonalCenterResponseResult result) {

	}

	@Override
	public void onPhoneBindFailed(PersonalCenterError error) {
		
	}

	@Override
	public void onUnPhoneBindOk(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onUnPhoneBindFailed(PersonalCenterError error) {
		
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		// Sends the title bar back button through onBackPressed so it follows the same step logic.
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
	
	
	@Override
	public void onBackPressed() {
		// From step one, back goes to LoginActivity with a slide animation and finishes. From step
		// two it returns to step one without a network call, and the phone and code text stay in
		// their fields.
		if(onCodeStep ){
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}else{
			onCodeStep = !onCodeStep;
			initView();
		}
	}

	@Override
	public void OnCheckVerificationCodeOK(
			PersonalCenterResponseRegisterResult result) {
		// Dismissing first lets step two's showProgress build a new dialog with the reset message.
		DismissProgress();
		if (result.code.equals("0")) {
			// Code "0" moves to the password step; any other code stays on step one and shows the
			// server's message.
			onCodeStep = !onCodeStep;
			initView();
		} else {
			String tipMsg = result.resultMessage;
			Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
		// The screen stays on step one so the user can correct the code or request a new one.
		DismissProgress();
		Toast.makeText(PersonalCenterResetActivity.this, error.errorMessage,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUnPhoneChangeOk(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onUnPhoneChangeFailed(PersonalCenterError error) {
		
	}
	
	@Override
	public void OnLogoutOK(PersonalCenterResponseLoginResult result) {
	}

	@Override
	public void OnLogoutFalied(PersonalCenterError error) {
	}
}
