/*
 * Start screen of the risk test: a title bar with a back button, and a start button that opens
 * HealthRecRiskEvaluateQAActivity.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

public class HealthRecRiskEvaluateStartActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {

	// UI
	private HCNavigationTitleView navigation_title = null;
	private Button btnStartTest = null;
	
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int nId = view.getId();
			// No flags are set, so the question screen is pushed on top of this one.
			if (nId == R.id.btnStartTest) {// 开始测试
				Intent intent = new Intent(HealthRecRiskEvaluateStartActivity.this, HealthRecRiskEvaluateQAActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_evaluate_start);
		initView();
	}

	private void initView() {
		this.navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(this.getString(R.string.myhealth_risk_evaluate_tnb_title));
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);
		
		btnStartTest = (Button) findViewById(R.id.btnStartTest);
		btnStartTest.setOnClickListener(onclick_handler);
	}

	@Override
	public void onTitleLeftButtonClick() {
		// The title back button behaves exactly like the hardware back key.
		this.onBackPressed();
	}

	/**
	 * The right button is never shown on this screen, so this callback has nothing to do.
	 */
	@Override
	public void OnTitleRightButtonClick() {

	}
}
