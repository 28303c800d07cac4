/*
 * Lets the user edit name, sex, birthday, height and weight and save them to the server. The form
 * is filled from the shared MyhealthUserinfo singleton. Saving builds a request and sends it
 * through a PersonalCenterRemoteEngine, and the engine reports the outcome through the
 * reset-password callbacks. Only when the reply code is "0" are the saved values copied back into
 * the singleton and the application's string store; the activity then returns RESULT_OK and
 * closes. The other listener callbacks are empty.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;

/**
 * 完善个人信息(姓名、性别、生日、身高、体重). extras old_user, need_back
 */
public class PerfectUserinfoActivity extends Activity implements PersonalCenterRemoteEngineListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private HCNavigationTitleView title_bar = null;
	private EditText m_et_name, m_et_birthday, m_et_height, m_et_weight;
	private RadioButton m_rb_female = null;
	private PersonalCenterRemoteEngine remote_engine = null;
	/**
	 * Holds the values of the last save. The success callback reads them back, so this must be
	 * assigned before the request is sent.
	 */
	private PersonalCenterRequestSaveUserInfoParam m_param = null;
	/**
	 * Taken from the need_back extra, default true. False hides the title bar's back button.
	 */
	private boolean m_need_back = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_perfect_userinfo);

		m_need_back = getIntent().getBooleanExtra("need_back", true);
		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(m_need_back);
		title_bar.setTitle("完善个人信息");

		m_et_name = (EditText) findViewById(R.id.et_userinfo_name);
		m_et_birthday = (EditText) findViewById(R.id.et_userinfo_birthday);
		m_et_height = (EditText) findViewById(R.id.et_userinfo_height);
		m_et_weight = (EditText) findViewById(R.id.et_userinfo_weight);
		m_rb_female = (RadioButton) findViewById(R.id.rb_userinfo_female);

		MyhealthUserinfo info = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
		m_et_name.setText(info.mName);
		m_et_birthday.setText(info.mBirthday);
		m_et_height.setText(info.mHeight);
		m_et_weight.setText(info.mWeight);
		// Sex is stored as a string. "1" checks the female button; any other value, including
		// null, leaves it unchecked, and the save then sends "0".
		m_rb_female.setChecked("1".equals(info.mSex));
	}

	// 保存
	public void onSaveClick(View v) {
		m_param = new PersonalCenterRequestSaveUserInfoParam();
		m_param.mUserName = m_et_name.getText().toString().trim();
		// Female maps to "1" and anything else to "0", matching what onCreate reads.
		m_param.mSex = m_rb_female.isChecked() ? "1" : "0";
		m_param.mBirthday = m_et_birthday.getText().toString().trim();
		m_param.mHeight = m_et_height.getText().toString().trim();
		m_param.mWeight = m_et_weight.getText().toString().trim();
		// All four text fields must be non-empty after trimming, while sex always has a value.
		// Nothing about the format of birthday, height or weight is checked here.
		if (m_param.mUserName.length() == 0 || m_param.mBirthday.length() == 0
				|| m_param.mHeight.length() == 0 || m_param.mWeight.length() == 0) {
			Toast.makeText(this, "请填写完整的个人信息", Toast.LENGTH_SHORT).show();
			return;
		}
		title_bar.showProgress(true);
		// A new engine is made for each save, with this activity as its listener, so the reply
		// arrives through the listener callbacks below.
		remote_engine = new PersonalCenterRemoteEngine();
		remote_engine.listener = this;
		remote_engine.updateUserInfo(m_param);
	}

	// 保存用户信息的结果由重置密码的回调返回
	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result) {
		title_bar.showProgress(false);
		// A reply with any code other than "0" is handled like a failed request: progress stops
		// and the same retry toast shows.
		if (!"0".equals(result.code)) {
			OnResetpasswordFalied(null);
			return;
		}
		// The local copy is updated only after the server accepts. It is filled from m_param
		// rather than the fields, so it matches exactly what was sent.
		MyhealthUserinfo info = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
		info.mName = m_param.mUserName;
		info.mSex = m_param.mSex;
		info.mBirthday = m_param.mBirthday;
		info.mHeight = m_param.mHeight;
		info.mWeight = m_param.mWeight;
		// The same values are also written to the application's string store under the userinfo_*
		// keys.
		ValbeNoApplication app = (ValbeNoApplication) getApplication();
		app.setStringValue("userinfo_real_name", info.mName);
		app.setStringValue("userinfo_sex", info.mSex);
		app.setStringValue("userinfo_birthday", info.mBirthday);
		app.setStringValue("userinfo_height", info.mHeight);
		app.setStringValue("userinfo_weight", info.mWeight);
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		// RESULT_OK tells the caller the profile was saved.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void OnResetpasswordFalied(PersonalCenterError error) {
		// Reached for request failures and also from the success callback for non-zero codes,
		// where error is null.
		title_bar.showProgress(false);
		Toast.makeText(this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Closes without setting a result, so the caller sees the default cancelled result.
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
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result) {
	}

	@Override
	public void OnRegisterFalied(PersonalCenterError error) {
	}

	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result) {
	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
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
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {
	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {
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
