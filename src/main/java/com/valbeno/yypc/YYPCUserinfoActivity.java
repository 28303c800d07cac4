/*
 * Loads any saved meal-plan profile into the form, then on save checks the fields and sends them
 * as a JKDA_SaveCaterUserInfo request through an HCRemoteEngine that calls back into this
 * activity. The new profile waits in m_userinfo until the reply comes. Only a reply with code "0"
 * copies it to ValbeNoApplication.mYYPCUserInfo and closes the screen with RESULT_OK, so a failed
 * save leaves the saved profile as it was.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;

/**
 * 营养配餐用户资料：性别、身高、体重、年龄、活动强度；保存后写入 ValbeNoApplication.mYYPCUserInfo 并返回 RESULT_OK
 */
public class YYPCUserinfoActivity extends Activity implements HCRemoteEngine.HCRemoteEngineListener {

	private RadioButton rbMale;
	private EditText etHeight;
	private EditText etWeight;
	private EditText etAge;
	private Spinner spIntensity;
	private HCRemoteEngine userinfo_save_engine = null;
	/**
	 * Profile built by onSave and held until the server answers; it is published only from
	 * onHCHCRemoteEngineOK.
	 */
	private YYPCUserInfo m_userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_user_info_activity);

		rbMale = (RadioButton) findViewById(R.id.rbMale);
		etHeight = (EditText) findViewById(R.id.etHeight);
		etWeight = (EditText) findViewById(R.id.etWeight);
		etAge = (EditText) findViewById(R.id.etAge);
		spIntensity = (Spinner) findViewById(R.id.spIntensity);

		// 已有资料时显示出来
		YYPCUserInfo info = ValbeNoApplication.mYYPCUserInfo;
		if (info != null) {
			// Any sex other than "女", including null, shows as male.
			rbMale.setChecked(!"女".equals(info.mSex));
			// A stored "0" or null height shows as an empty field, so onSave will not accept it
			// until a real value is typed.
			etHeight.setText(info.mHeight == null || info.mHeight.equals("0") ? "" : info.mHeight);
			etWeight.setText(info.mWeight == null || info.mWeight.equals("0") ? "" : info.mWeight);
			// Age is filled only from a birthday of at least four characters; otherwise the age
			// field stays empty.
			if (info.mBirthday != null && info.mBirthday.length() >= 4) {
				etAge.setText(YYPCUtil.getMyAge(info.mBirthday));
			}
			// Intensity is stored 1-based and spinner positions are 0-based: intensity 3 selects
			// position 2, while 0 or a value past the last item keeps the spinner's default.
			if (info.mIntensity > 0 && info.mIntensity <= spIntensity.getCount()) {
				spIntensity.setSelection(info.mIntensity - 1);
			}
		}

		((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});
	}

	private void onSave() {
		String height = etHeight.getText().toString().trim();
		String weight = etWeight.getText().toString().trim();
		String age = etAge.getText().toString().trim();
		// Any blank field stops the save with a hint toast, and no request is sent.
		if (height.equals("") || weight.equals("") || age.equals("")) {
			Toast.makeText(this, getString(R.string.yypc_userinfo_tip), Toast.LENGTH_SHORT).show();
			return;
		}
		m_userinfo = new YYPCUserInfo();
		// Without a logged-in account, mUserID is left unset.
		if (ValbeNoApplication.mAccountInfo != null) {
			m_userinfo.mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		m_userinfo.mSex = rbMale.isChecked() ? "男" : "女";
		m_userinfo.mHeight = height;
		m_userinfo.mWeight = weight;
		m_userinfo.mBirthday = YYPCUtil.getMyBirthday(Integer.valueOf(age));
		// This is the reverse of the mapping in onCreate, so position 0 is sent as intensity 1.
		m_userinfo.mIntensity = spIntensity.getSelectedItemPosition() + 1;
		// This screen does not edit illness. The saved value is carried over, or left empty when
		// there is no profile yet.
		m_userinfo.mIllness = ValbeNoApplication.mYYPCUserInfo == null ? "" : ValbeNoApplication.mYYPCUserInfo.mIllness;

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("sex", m_userinfo.mSex);
		param.addKeyValue("height", height);
		param.addKeyValue("weight", weight);
		param.addKeyValue("birthday", m_userinfo.mBirthday);
		param.addKeyValue("intensity", m_userinfo.mIntensity);
		param.addKeyValue("illness", m_userinfo.mIllness);
		userinfo_save_engine = new HCRemoteEngine(getApplicationContext(), "JKDA_SaveCaterUserInfo", param, this, new HCResponseParser());
		userinfo_save_engine.setInterfaceURL("http://records.example/services/app.ashx");
		userinfo_save_engine.excute();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhainfo) {
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError err) {
		// A network failure only shows a toast and does not publish m_userinfo.
		Toast.makeText(getApplicationContext(), getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo responseinfo) {
		// Only code "0" counts as saved; any other code shows the server's message and keeps the
		// screen open for another try.
		if (responseinfo.code.equals("0")) {
			ValbeNoApplication.mYYPCUserInfo = m_userinfo;
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), responseinfo.resultMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
