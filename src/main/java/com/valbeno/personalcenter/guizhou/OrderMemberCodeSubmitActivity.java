/*
 * Submits a membership order through an HCRemoteEngine call, sending the phone and zone from the
 * extras together with the SMS code the user types. A reply code of 0 marks the shared account
 * info as a member and swaps the whole screen to the success layout. Any other reply, or a failed
 * request, shows a toast and leaves the form in place for another try.
 */
package com.valbeno.personalcenter.guizhou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;
import com.valbeno.util.StringUtils;

/**
 * 贵州会员订购: 输入短信验证码提交订购. extras m_phone, m_zone, m_code_id(MemberId)
 */
public class OrderMemberCodeSubmitActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

	private HCNavigationTitleView title_bar = null;
	private EditText m_et_code = null;
	private HCRemoteEngine member_order_engine = null;
	private String m_phone = "";
	private String m_zone = "";
	private String m_code_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_member_guizhou_sms_activity);

		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("开通会员");

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// A missing key gives null here, overwriting the empty defaults, so the request would
			// carry null values.
			m_phone = b.getString("m_phone");
			m_zone = b.getString("m_zone");
			m_code_id = b.getString("m_code_id");
		}
		m_et_code = (EditText) findViewById(R.id.et_order_code);
	}

	// 提交验证码订购
	public void onSubmitClick(View v) {
		String code = m_et_code.getText().toString().trim();
		if (!StringUtils.isNotEmpty(code)) {
			Toast.makeText(this, getString(R.string.set_your_verification_code), Toast.LENGTH_SHORT).show();
			return;
		}
		// Uses the generic HCRequestParam key-value form rather than a personal-center param
		// class.
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("MobilePhone", m_phone);
		param.addKeyValue("MobileZone", m_zone);
		param.addKeyValue("MemberId", m_code_id);
		param.addKeyValue("ValidCode", code);
		member_order_engine = new HCRemoteEngine(this, "GRZX_OpenVip", param, this, new HCResponseParser());
		// The endpoint for this call is set explicitly before excute runs.
		member_order_engine.setInterfaceURL("http://api.portal.example/App.ashx");
		// Progress is shown before the call and hidden again in both the OK and the failure
		// callbacks.
		title_bar.showProgress(true);
		member_order_engine.excute();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo response) {
		title_bar.showProgress(false);
		// Compared against 0 ignoring case; only that reply counts as a completed order.
		if (response.code.equalsIgnoreCase("0")) {
			if (ValbeNoApplication.mAccountInfo != null) {
				ValbeNoApplication.mAccountInfo.mIsVip = 1;
			}
			// Replacing the content view swaps the form for the success layout; m_et_code still
			// refers to the old field, which is now detached.
			setContentView(R.layout.order_member_guizhou_success_activity);
		} else {
			Toast.makeText(this, StringUtils.isNotEmpty(response.resultMessage) ? response.resultMessage
					: getString(R.string.member_fails_to_open), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vha) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
		title_bar.showProgress(false);
		Toast.makeText(this, getString(R.string.member_fails_to_open), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
