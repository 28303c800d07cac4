/*
 * Shows one pulse-wave test result in read-only text rows; the result arrives as a serialized
 * CheckItemPulseWaveInfo under the data extra. onCreate binds the views before filling them,
 * because initData writes into those views. When the record's mode is 0, the title's right button
 * is shown and opens PulsewaveEditActivity with the same record. If that edit returns RESULT_OK,
 * this screen passes RESULT_OK back to its own caller and finishes.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemPulseWaveInfo;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 脉搏波详细界面
 */
public class PulsewaveDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	/** 导航栏 */
	private HCNavigationTitleView navigation_title = null;
	// 日期,血管状态,脉搏强度,血液弹性,余血量,提示
	private LinearLayout llDate, llBloodStatus, llStrength, llBloodElastic, llRBV, llPrompt;
	private TextView tvDate, tvBloodStatus, tvStrength, tvBloodElastic, tvRBV, tvPrompt;
	/**
	 * Null when the starting Intent lacks the data extra; the rows then keep their layout defaults
	 * and the edit button is not made visible here.
	 */
	private CheckItemPulseWaveInfo mCheckItemPulseWaveInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulse_wave_detail);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("加速度脉搏波测试");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams("编辑", 0, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);

		llDate = (LinearLayout) findViewById(R.id.llDate);
		llBloodStatus = (LinearLayout) findViewById(R.id.llBloodStatus);
		llStrength = (LinearLayout) findViewById(R.id.llStrength);
		llBloodElastic = (LinearLayout) findViewById(R.id.llBloodElastic);
		llRBV = (LinearLayout) findViewById(R.id.llRBV);
		llPrompt = (LinearLayout) findViewById(R.id.llPrompt);

		tvDate = (TextView) findViewById(R.id.tvDate);
		tvBloodStatus = (TextView) findViewById(R.id.tvBloodStatus);
		tvStrength = (TextView) findViewById(R.id.tvStrength);
		tvBloodElastic = (TextView) findViewById(R.id.tvBloodElastic);
		tvRBV = (TextView) findViewById(R.id.tvRBV);
		tvPrompt = (TextView) findViewById(R.id.tvPrompt);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mCheckItemPulseWaveInfo = (CheckItemPulseWaveInfo) getIntent().getSerializableExtra("data");
		if (mCheckItemPulseWaveInfo != null) {
			if (mCheckItemPulseWaveInfo.getmIMode() == 0) {
				navigation_title.showRightButton(true);
			}

			String date = mCheckItemPulseWaveInfo.getmDate();
			date = StringUtils.isNotEmpty(date) ? date : "";
			if (!date.equals("")) {
				// Parsing and then formatting puts the text in yyyy-MM-dd form: a time after the
				// date is dropped and a single-digit month or day gains a leading zero. If parsing
				// fails, the original text is shown.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date = sdf.format(sdf.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				tvDate.setText(date);
			}
			String vascularStatus = mCheckItemPulseWaveInfo.getmVascularStatus();
			// Values that StringUtils.isNotEmpty rejects are shown as empty text, so setText
			// always gets a non-null string.
			vascularStatus = StringUtils.isNotEmpty(vascularStatus) ? vascularStatus : "";
			tvBloodStatus.setText(vascularStatus);

			String pulseIntensity = mCheckItemPulseWaveInfo.getmPulseIntensity();
			pulseIntensity = StringUtils.isNotEmpty(pulseIntensity) ? pulseIntensity : "";
			tvStrength.setText(pulseIntensity);

			String hemalFlexibility = mCheckItemPulseWaveInfo.getmHemalFlexibility();
			hemalFlexibility = StringUtils.isNotEmpty(hemalFlexibility) ? hemalFlexibility : "";
			tvBloodElastic.setText(hemalFlexibility);

			String residualBlood = mCheckItemPulseWaveInfo.getmResidualBlood();
			residualBlood = StringUtils.isNotEmpty(residualBlood) ? residualBlood : "";
			tvRBV.setText(residualBlood);

			String prompt = mCheckItemPulseWaveInfo.getmPrompt();
			prompt = StringUtils.isNotEmpty(prompt) ? prompt : "";
			// Unlike the other rows, the prompt row is made visible only when it has text;
			// otherwise it keeps the layout's visibility.
			if (!prompt.equals("")) {
				tvPrompt.setText(prompt);
				llPrompt.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Default back handling finishes without setting a result, so the caller sees
		// RESULT_CANCELED.
		this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		Intent intent = new Intent(this, PulsewaveEditActivity.class);
		// Uses the same data key that initData reads, so the edit screen gets the record shown
		// here.
		intent.putExtra("data", mCheckItemPulseWaveInfo);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {// PulsewaveEditActivity 保存后返回，结束本界面
			// Any other result, such as a cancelled edit, leaves this screen open with its old
			// values.
			if (resultCode == RESULT_OK) {
				// The empty Intent carries no data; the caller gets only RESULT_OK as the sign
				// that the edit succeeded.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
	}
}
