/*
 * Shows the signed-in user's account, nickname, phone and membership, and opens the screens that
 * edit them. The values are read in onResume rather than onCreate, so changes made in those child
 * screens appear on return.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;

/**
 * 个人信息: 账号、昵称、手机、会员; 进入完善资料、绑定手机、关联人管理
 */
public class PersonInfomationActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_center_info_new);

		HCNavigationTitleView title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("个人信息");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ValbeNoApplication app = (ValbeNoApplication) getApplication();
		((TextView) findViewById(R.id.tv_info_account)).setText(app.getStringValue("account"));
		((TextView) findViewById(R.id.tv_info_nickname)).setText(app.getStringValue("uesr_nickname"));
		((TextView) findViewById(R.id.tv_info_phone)).setText(app.getStringValue("cell_phone"));
		// Membership text stays empty when no account info is loaded. A positive mIsVip shows
		// mVipType, and zero or less shows "普通用户".
		String vip = "";
		if (ValbeNoApplication.mAccountInfo != null) {
			vip = ValbeNoApplication.mAccountInfo.mIsVip > 0 ? ValbeNoApplication.mAccountInfo.mVipType : "普通用户";
		}
		((TextView) findViewById(R.id.tv_info_vip)).setText(vip);
	}

	public void onPerfectClick(View v) {
		// No result is requested here, because onResume refreshes the fields when this screen
		// comes back.
		startActivity(new Intent(this, PerfectUserinfoActivity.class));
	}

	public void onBindPhoneClick(View v) {
		startActivity(new Intent(this, PersonalBindingPhoneActivity.class));
	}

	public void onAssociateClick(View v) {
		// The list screen decides its mode from select_account, not flag, so without
		// select_account it opens in manage mode.
		startActivity(new Intent(this, PersonalAssociateSetActivity.class).putExtra("flag", "3"));
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
