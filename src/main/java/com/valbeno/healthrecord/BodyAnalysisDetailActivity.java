/*
 * Shows one body analysis record, passed in the launching intent under "data", as read-only text.
 * initData copies each value into its view and leaves a view at its layout default when the value
 * is zero or empty. The edit button appears only when the record's mode is 0. Edit opens
 * BodyAnalysisEditActivity with the same record. When that screen returns RESULT_OK, this one
 * passes RESULT_OK to its own caller and closes.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemBodyAnalysisInfo;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BodyAnalysisDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_title = null;
	
	private CheckItemBodyAnalysisInfo mCheckItemBodyAnalysisInfo;
	
	private TextView tvDate;
	private TextView tv_score;
	private TextView tv_bmi_valu;
	private TextView tv_basal_metabolism;//基础代谢
	private TextView tv_body_age;//体内年龄
	private TextView tv_weight;
	private TextView tv_add_weight;
	private TextView tv_add_fat;
	private TextView tv_add_muscle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_body_analysis_detail);
		initView();
		initData();
	}
	
	private void initView(){
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("人体分析");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		// The edit button is set up here but stays hidden unless initData finds mode 0.
		navigation_title.setRightButtonParams("编辑", 0, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		tvDate = (TextView) findViewById(R.id.tvDate);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_bmi_valu = (TextView) findViewById(R.id.tv_bmi_value);
		tv_basal_metabolism = (TextView) findViewById(R.id.tv_basal_metabolism);
		tv_body_age = (TextView) findViewById(R.id.tv_body_age);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_add_weight = (TextView) findViewById(R.id.tv_add_weight);
		tv_add_fat = (TextView) findViewById(R.id.tv_add_fat);
		tv_add_muscle = (TextView) findViewById(R.id.tv_add_muscle);
	}
	
	private void initData(){
		mCheckItemBodyAnalysisInfo = (CheckItemBodyAnalysisInfo) getIntent().getSerializableExtra("data");
		if(mCheckItemBodyAnalysisInfo != null){
			int mMode = mCheckItemBodyAnalysisInfo.getmIMode();
			// Any mode other than 0 leaves the edit button hidden, so the record cannot be edited
			// from here.
			if (mMode == 0 ) {
				navigation_title.showRightButton(true);
			}
			
			String mDate = mCheckItemBodyAnalysisInfo.getmDate();
			mDate = StringUtils.isNotEmpty(mDate) ? mDate : "";
			if (!mDate.equals("")) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Same normalization as the edit screen: "2020-3-5" is shown as "2020-03-05",
					// and text that cannot be parsed is shown unchanged.
					mDate = format.format(format.parse(mDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvDate.setText(mDate);
			}
			
			float score = mCheckItemBodyAnalysisInfo.getmScore();
			// Zero counts as no value here and for metabolism, body age and weight, so the
			// layout's default text stays.
			if(score != 0)
				tv_score.setText(String.valueOf(score));
			float mB = mCheckItemBodyAnalysisInfo.getBmi();
			if(StringUtils.isNotEmpty(mB+"")){
				tv_bmi_valu.setText(String.valueOf(mB));
			}
			
			float daixie = mCheckItemBodyAnalysisInfo.getBaseDaixie();
			if(daixie != 0)
				tv_basal_metabolism.setText(String.valueOf(daixie));
			
			int mF = mCheckItemBodyAnalysisInfo.getmFeatureAge();
			if(mF != 0)
				tv_body_age.setText(String.valueOf(mF));
			
			float weight = mCheckItemBodyAnalysisInfo.getWeight();
			if(weight != 0)
				tv_weight.setText(String.valueOf(weight));
			
			String mweight = mCheckItemBodyAnalysisInfo.getKeepWeight();
			// The three keep values arrive as text, and empty text leaves the default in place.
			if(StringUtils.isNotEmpty(mweight))
				tv_add_weight.setText(mweight);
			
			String mfat = mCheckItemBodyAnalysisInfo.getKeepFat();
			if(StringUtils.isNotEmpty(mfat))
				tv_add_fat.setText(mfat);
			
			String mjiRou = mCheckItemBodyAnalysisInfo.getKeepJiRou();
			if(StringUtils.isNotEmpty(mjiRou))
				tv_add_muscle.setText(mjiRou);
		}
		
	}

	@Override
	public void OnTitleRightButtonClick() {
		// Hands the same record object to the edit screen, which reads it under the same "data"
		// key.
		Intent intent = new Intent(this, BodyAnalysisEditActivity.class);
		intent.putExtra("data", mCheckItemBodyAnalysisInfo);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the edit screen. After a successful edit this screen closes instead of
		// showing the values from before the edit.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
