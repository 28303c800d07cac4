/*
 * Binds a phone number to the signed-in account through a chain of three remote calls that all
 * report back to this activity as listener. A click on get-code sends a code request. A click on
 * bind first has the code checked with personalCenterCheckVerificationcode;
 * OnCheckVerificationCodeOK then calls bindPhone, and onPhoneBindOk stores the number and closes
 * the screen. The number travels in m_phone, which checkPhone sets, rather than being re-read from
 * the field. Each request builds a fresh engine into remote_engine and sets its listener before
 * the call.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;

/**
 * 绑定手机: 获取验证码, 校验(GRZX_CheckValidCode)通过后绑定, 成功后mAccountInfo.mCellPhone为新号码并返回RESULT_OK
 */
public class PersonalBindingPhoneActivity extends Activity implements PersonalCenterRemoteEngineListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private HCNavigationTitleView title_bar = null;
	private EditText m_et_phone, m_et_code;
	private PersonalCenterRemoteEngine remote_engine = null;
	/**
	 * Set by every checkPhone call. The later callbacks bind and store this value, so the number
	 * used is the one checked at the last click, not whatever the field holds when the answer
	 * arrives.
	 */
	private String m_phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android refuses a window feature request once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_center_bang_phone);

		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		// Registering this activity is what lets onTitleLeftButtonClick close the screen.
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("绑定手机");

		m_et_phone = (EditText) findViewById(R.id.etPhone);
		m_et_code = (EditText) findViewById(R.id.etCode);
	}

	/**
	 * Only the trimmed length is tested: "13800000000" passes with 11 characters, while
	 * "1380000000" (10) shows the toast and returns false. Inner characters are not checked, so
	 * any 11-character text passes.
	 */
	private boolean checkPhone() {
		m_phone = m_et_phone.getText().toString().trim();
		if (m_phone.length() != 11) {
			Toast.makeText(this, getString(R.string.effectively_person_input), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// 获取验证码
	public void onGetCodeClick(View v) {
		if (!checkPhone()) {
			return;
		}
		// Account and phone carry the same number.
		PersonalCenterRequestGetValidCodeParam param = new PersonalCenterRequestGetValidCodeParam();
		param.mAccount = m_phone;
		param.mPhone = m_phone;
		param.mType = 1;
		param.mValidCodeType = 1;
		// The listener is set before the request goes out, so the answer reaches OnGetValidCodeOK
		// or OnGetValidCodeFalied here. No progress indicator is shown for this step.
		remote_engine = new PersonalCenterRemoteEngine();
		remote_engine.listener = this;
		remote_engine.getValidCode(param);
	}

	// 绑定
	public void onBindClick(View v) {
		if (!checkPhone()) {
			return;
		}
		// The code is only required to be non-empty after trimming; its format is left to the
		// server check.
		if (m_et_code.getText().toString().trim().length() == 0) {
			Toast.makeText(this, getString(R.string.set_your_verification_code), Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress stays on through both remote steps. It is turned off by a failed or non-"0"
		// code check, or by either bind callback.
		title_bar.showProgress(true);
		PersonalCenterRequestRegisterParam param = new PersonalCenterRequestRegisterParam();
		param.mAccount = m_phone;
		param.mPhone = m_phone;
		param.ValidCode = m_et_code.getText().toString().trim();
		remote_engine = new PersonalCenterRemoteEngine();
		remote_engine.listener = this;
		remote_engine.personalCenterCheckVerificationcode(param);
	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {
		// A code of "0" means the code was sent. Any other code shows the server's own
		// resultMessage.
		Toast.makeText(this, "0".equals(result.code) ? getString(R.string.verification_code_has_been_sent_to_your_phone) : result.resultMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {
		Toast.makeText(this, getString(R.string.code_fails_please_try_again), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPhoneBindOk(PersonalCenterResponseResult result) {
		title_bar.showProgress(false);
		// A non-"0" answer leaves the screen open with the server message, so the user can retry.
		if (!"0".equals(result.code)) {
			Toast.makeText(this, result.resultMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		// mAccountInfo may be null, for instance when no account is loaded. The saved "cell_phone"
		// setting below is written either way.
		if (ValbeNoApplication.mAccountInfo != null) {
			ValbeNoApplication.mAccountInfo.mCellPhone = m_phone;
		}
		((ValbeNoApplication) getApplication()).setStringValue("cell_phone", m_phone);
		// This is the only path that sets RESULT_OK. Leaving by the back button finishes without a
		// result, so the caller gets RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPhoneBindFailed(PersonalCenterError error) {
		title_bar.showProgress(false);
		Toast.makeText(this, getString(R.string.network_failure_check_your_network_connection), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	/**
	 * This screen starts only the code, check and bind requests, so the listener callbacks from
	 * here on are left empty.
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

	/**
	 * Second step of the bind click. Only code "0" goes on to bindPhone, and the progress started
	 * in onBindClick stays visible into that call.
	 */
	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result) {
		if (!"0".equals(result.code)) {
			title_bar.showProgress(false);
			Toast.makeText(this, result.resultMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		// The bind request carries only the checked number.
		PersonalCenterRequestCheckIsVipParam param = new PersonalCenterRequestCheckIsVipParam();
		param.mPhone = m_phone;
		remote_engine = new PersonalCenterRemoteEngine();
		remote_engine.listener = this;
		remote_engine.bindPhone(param);
	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
		title_bar.showProgress(false);
		Toast.makeText(this, getString(R.string.network_failure_check_your_network_connection), Toast.LENGTH_SHORT).show();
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
