/*
 * Registers a new account by phone: the user requests a verification code, then submits phone,
 * code and password. Both requests go through a fresh PersonalCenterRemoteEngine with this
 * activity as listener, and the answers arrive in the valid-code and register callbacks. When the
 * register reply's code is "0", the phone and password are saved in the application's string
 * store. LoginActivity is then started with flag "register" and the register source passed on, and
 * this screen returns RESULT_OK. The other listener callbacks are empty.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.HCEnum;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.LoginActivity;

/**
 * 注册: 获取验证码(GRZX_GetValidCode) -> 注册(GRZX_Register) -> 保存账号并转登录
 */
public class PersonalCenterRegisterActivity extends Activity implements PersonalCenterRemoteEngineListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private HCNavigationTitleView title_bar = null;
	private EditText etPhone, etCode, etPwd;
	private PersonalCenterRemoteEngine remote_engine = null;
	/**
	 * Where the registration started. It defaults to the main menu, is replaced by the
	 * register_source extra when present, and is then forwarded to login.
	 */
	private HCEnum.REGISTER_SOURCE register_source = HCEnum.REGISTER_SOURCE.REGISTER_SOURCE_MAIN_MENU;
	/**
	 * Phone and password from the last register tap. They are kept so OnRegisterOK stores the
	 * values that were sent, not the current field text.
	 */
	private String in_phone_reg = "";
	private String in_pwd_reg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_user_register_activity);
		// getSerializable is checked for null first, so a missing extra keeps the default.
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("register_source") != null) {
			register_source = (HCEnum.REGISTER_SOURCE) getIntent().getExtras().getSerializable("register_source");
		}
		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showRightButton(false);
		title_bar.setTitle(getString(R.string.btn_register));
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		etPwd = (EditText) findViewById(R.id.etPwd);
		findViewById(R.id.btn_login_msg_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				if (!StringUtils.isMobileNumber(phone)) {
					showToast(getString(R.string.effectively_person_input));
					return;
				}
				PersonalCenterRequestGetValidCodeParam param = new PersonalCenterRequestGetValidCodeParam();
				param.mAccount = phone;
				param.mPhone = phone;
				// Both type fields are sent as 1. Unlike register, this request shows no progress
				// indicator.
				param.mType = 1;
				param.mValidCodeType = 1;
				remote_engine = new PersonalCenterRemoteEngine();
				remote_engine.listener = PersonalCenterRegisterActivity.this;
				remote_engine.getValidCode(param);
			}
		});
		findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				in_phone_reg = etPhone.getText().toString().trim();
				in_pwd_reg = etPwd.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				// Checks run in order and stop at the first failure: phone format, then a
				// non-empty code, then a password of at least 6 characters, so "12345" is
				// rejected.
				if (!StringUtils.isMobileNumber(in_phone_reg)) {
					showToast(getString(R.string.effectively_person_input));
				} else if (!StringUtils.isNotEmpty(code)) {
					showToast(getString(R.string.set_your_verification_code));
				} else if (in_pwd_reg.length() < 6) {
					showToast(getString(R.string.set_your_passwd));
				} else {
					title_bar.showProgress(true);
					PersonalCenterRequestRegisterParam param = new PersonalCenterRequestRegisterParam();
					param.mAccount = in_phone_reg;
					param.mPhone = in_phone_reg;
					param.mPassword = in_pwd_reg;
					// The code is sent as typed; the client does not compare it with the one it
					// requested.
					param.ValidCode = code;
					remote_engine = new PersonalCenterRemoteEngine();
					remote_engine.listener = PersonalCenterRegisterActivity.this;
					remote_engine.personalCenterRegister(param);
				}
			}
		});
	}

	private void showToast(String text) {
		// Uses the application context so the toast can still show after this activity finishes,
		// as it does right after a successful register.
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {
		// A reply code of "0" means the code was sent; any other code shows the server's message.
		showToast("0".equals(result.code) ? getString(R.string.verification_code_has_been_sent_to_your_phone) : result.resultMessage);
	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {
		// There is no progress to hide here, because the code request never shows it.
		showToast(getString(R.string.code_fails_please_try_again));
	}

	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result) {
		title_bar.showProgress(false);
		// Only code "0" counts as success. Other codes show the server message and keep the form
		// for another try.
		if ("0".equals(result.code)) {
			// 注册成功: 保存账号, 转到登录页(注册来源决定登录后的去向)
			ValbeNoApplication app = (ValbeNoApplication) getApplication();
			app.setStringValue("account", in_phone_reg);
			app.setStringValue("passwd", in_pwd_reg);
			showToast(getString(R.string.main_ok_register));
			Intent intent = new Intent(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("flag", "register");
			bundle.putSerializable("register_source", register_source);
			intent.putExtras(bundle);
			startActivity(intent);
			// RESULT_OK is set after LoginActivity starts, so the caller learns that registration
			// finished.
			setResult(RESULT_OK);
			finish();
		} else {
			showToast(result.resultMessage);
		}
	}

	@Override
	public void OnRegisterFalied(PersonalCenterError error) {
		title_bar.showProgress(false);
		// Every request failure is reported as a network problem, whatever the cause.
		showToast(getString(R.string.network_failure_check_your_network_connection));
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Back returns result code 1, which differs from RESULT_OK (-1) and RESULT_CANCELED (0).
		setResult(1);
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult result) {
	}

	@Override
	public void OnLoginFalied(PersonalCenterError error) {
	}

	@Override
	public void OnLogoutOK(PersonalCenterResponseLoginResult result) {
	}

	@Override
	public void OnLogoutFalied(PersonalCenterError error) {
	}

	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result) {
	}

	@Override
	public void OnResetpasswordFalied(PersonalCenterError error) {
	}

	@Override
	public void OnGetFavoriteListOK(PersonalCenterResponseGetFavoriteListResult result) {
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
	public void onBindOK(PersonalCenterResponseResult result) {
	}

	@Override
	public void onBindFalied(PersonalCenterError error) {
	}

	@Override
	public void onGetUserInfoOK(PersonalGetUserInfoResult result) {
	}

	@Override
	public void onGetUserInfoFailed(PersonalCenterError error) {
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
	public void onUnPhoneChangeOk(PersonalCenterResponseResult result) {
	}

	@Override
	public void onUnPhoneChangeFailed(PersonalCenterError error) {
	}

	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result) {
	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
	}
}
