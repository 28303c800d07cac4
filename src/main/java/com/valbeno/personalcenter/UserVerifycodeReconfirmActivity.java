/*
 * Confirms a first login by sending a verification code to the account, which is treated as a
 * phone number, and then checking the code the user types. Each button builds its request param
 * and creates a new PersonalCenterRemoteEngine with this activity as listener. The screen then
 * reacts in the matching OK or Falied callback. After a successful check, the account, password
 * and type from the intent are written to the shared ValbeNoApplication.mAccountInfo and the
 * screen returns RESULT_OK; back returns RESULT_CANCELED.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;
import com.valbeno.util.StringUtils;

/**
 * 初次登录: 向账号手机发送验证码并确认, 确认成功后返回RESULT_OK
 */
public class UserVerifycodeReconfirmActivity extends Activity implements PersonalCenterRemoteEngineListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private HCNavigationTitleView title_bar = null;		// 标题栏
	private EditText m_et_code = null;					// 验证码输入
	private Button m_bt_get_code = null;				// 获取验证码
	/**
	 * Replaced with a new engine on each request, so only the latest one is referenced.
	 */
	private PersonalCenterRemoteEngine remote_engine = null;

	private String m_str_account = "";					// 账号
	private String m_str_passwd = "";					// 密码
	/**
	 * Defaults to 1 when the extra is missing, and is copied to the shared account info only after
	 * a successful check.
	 */
	private int m_account_type = 1;						// 账号类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifycode_submit);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing extras keep the empty defaults, which leaves the account shown on screen
			// blank.
			m_str_account = bundle.getString("account", "");
			m_str_passwd = bundle.getString("password", "");
			m_account_type = bundle.getInt("account_type", 1);
		}

		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showRightButton(false);
		title_bar.setTitle(getString(R.string.main_verify_reconfirm_title));

		((TextView) findViewById(R.id.tvPhone)).setText(m_str_account);
		m_et_code = (EditText) findViewById(R.id.etVerifyCode);
		m_bt_get_code = (Button) findViewById(R.id.verification_code_btn);
		m_bt_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until one of the code callbacks enables it again, which blocks
				// duplicate send requests while one is pending.
				m_bt_get_code.setEnabled(false);
				PersonalCenterRequestGetValidCodeParam param = new PersonalCenterRequestGetValidCodeParam();
				param.mAccount = m_str_account;
				// The account doubles as the phone number, so the code goes to the account itself.
				param.mPhone = m_str_account;
				// Type and ValidCodeType are both fixed at 1; by the param's field note,
				// ValidCodeType 1 is the registration kind.
				param.mType = 1;
				param.mValidCodeType = 1;
				remote_engine = new PersonalCenterRemoteEngine();
				remote_engine.listener = UserVerifycodeReconfirmActivity.this;
				remote_engine.getValidCode(param);
			}
		});
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so input made only of spaces counts as empty and is rejected
				// before any request is sent.
				String code = m_et_code.getText().toString().trim();
				if (!StringUtils.isNotEmpty(code)) {
					showToast(getString(R.string.set_your_verification_code));
					return;
				}
				title_bar.showProgress(true);
				PersonalCenterRequestRegisterParam param = new PersonalCenterRequestRegisterParam();
				param.mAccount = m_str_account;
				// No password is set for the check; only account, phone and code join the base
				// fields.
				param.mPhone = m_str_account;
				param.ValidCode = code;
				remote_engine = new PersonalCenterRemoteEngine();
				remote_engine.listener = UserVerifycodeReconfirmActivity.this;
				remote_engine.personalCenterCheckVerificationcode(param);
			}
		});
	}

	private void showToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {
		m_bt_get_code.setEnabled(true);
		// A code of 0 means the server accepted the send. Any other code shows the server message,
		// or a generic retry text when that message is empty.
		if ("0".equals(result.code)) {
			showToast(getString(R.string.verification_code_has_been_sent_to_your_phone));
		} else {
			showToast(StringUtils.isNotEmpty(result.resultMessage) ? result.resultMessage : getString(R.string.code_fails_please_try_again));
		}
	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {
		// Enabled again on failure too, so the user can ask for another code.
		m_bt_get_code.setEnabled(true);
		showToast(getString(R.string.code_fails_please_try_again));
	}

	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result) {
		title_bar.showProgress(false);
		// Only code 0 counts as verified; any other code keeps the screen open and shows the
		// server message.
		if ("0".equals(result.code)) {
			// 验证通过: 账户信息保存账号与密码
			if (ValbeNoApplication.mAccountInfo != null) {
				// Skipped entirely when no shared account info exists, yet the screen still
				// returns RESULT_OK.
				ValbeNoApplication.mAccountInfo.mUserAccount = m_str_account;
				ValbeNoApplication.mAccountInfo.mAccountPwd = m_str_passwd;
				ValbeNoApplication.mAccountInfo.mAccountType = m_account_type;
			}
			setResult(RESULT_OK);
			finish();
		} else {
			showToast(StringUtils.isNotEmpty(result.resultMessage) ? result.resultMessage : getString(R.string.code_fails_please_try_again));
		}
	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
		title_bar.showProgress(false);
		// A transport failure is reported as a network problem, unlike a rejected code, which
		// shows the server message.
		showToast(getString(R.string.network_failure_check_your_network_connection));
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Cancelling reports RESULT_CANCELED so the caller can tell it apart from a confirmed
		// code.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	/**
	 * The remaining callbacks belong to requests this screen never sends, so they stay empty to
	 * satisfy the interface.
	 */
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
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result) {
	}

	@Override
	public void OnRegisterFalied(PersonalCenterError error) {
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
}
