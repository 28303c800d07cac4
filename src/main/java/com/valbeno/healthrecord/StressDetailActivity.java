/*
 * Shows one stress-check record read-only, taken from the launching Intent's "data" extra as a
 * serialized CheckItemStressInfo. onCreate runs initView before initData because initData writes
 * into the TextViews that initView binds. The right title button opens StressEditActivity with the
 * same record. When that edit reports RESULT_OK, this screen passes the success on to its own
 * caller and closes.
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
import com.valbeno.healthrecord.bean.CheckItemStressInfo;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StressDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener{

	private HCNavigationTitleView navigation_title = null;
	
	private TextView tvDate, tvScore, tvActivity, tvFatigueIndex, tvVES, tvBanlance, tvBodyStress, tvSpiritStress, tvCompressiveAbility, tvPrompt;
	private LinearLayout llPrompt;
	
	/**
	 * Record read from the Intent in initData. If the extra is absent it stays null, every view
	 * keeps its layout default, and this code never calls showRightButton, so editing is not
	 * offered.
	 */
	private CheckItemStressInfo mCheckItemStressInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stress_detail);
		
		// Views must be looked up first, or initData would call setText on null fields.
		initView();
		initData();
	}
	
	private void initView(){
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("精神压力检测");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams("编辑", 0, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvScore = (TextView) findViewById(R.id.tvStressScore);
		tvActivity = (TextView) findViewById(R.id.tvActivity);
		tvFatigueIndex = (TextView) findViewById(R.id.tvFatigueIndex);
		tvVES = (TextView) findViewById(R.id.tvVES);
		tvBanlance = (TextView) findViewById(R.id.tvBanlance);
		tvBodyStress = (TextView) findViewById(R.id.tvBodyStress);
		tvSpiritStress = (TextView) findViewById(R.id.tvSpiritStress);
		tvCompressiveAbility = (TextView) findViewById(R.id.tvCompressiveAbility);
		tvPrompt = (TextView) findViewById(R.id.tvPrompt);
		llPrompt = (LinearLayout) findViewById(R.id.llPrompt);
	}
	
	private void initData(){
		mCheckItemStressInfo = (CheckItemStressInfo) getIntent().getSerializableExtra("data");
		if(mCheckItemStressInfo != null){
			// The edit button is enabled only for records whose mode is 0; other modes are
			// display-only here.
			if(mCheckItemStressInfo.getmIMode() == 0)
				navigation_title.showRightButton(true);
			
			String date = mCheckItemStressInfo.getmDate();
			date = StringUtils.isNotEmpty(date) ? date : "";
			// Parsing and then reformatting with the same pattern normalises the stored date: a
			// single-digit month or day comes back zero-padded, and text after the day is dropped
			// because parse reads only the leading pattern. If parsing fails, the exception is
			// printed and the raw string is shown unchanged.
			if(!date.equals("")){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date = sdf.format(sdf.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvDate.setText(date);
			}
			
			// The score is an int, so it is always displayed, including 0.
			tvScore.setText(String.valueOf(mCheckItemStressInfo.getmScore()));
			
			String ans = mCheckItemStressInfo.getmANSName();
			ans = StringUtils.isNotEmpty(ans) ? ans : "";
			tvActivity.setText(ans);
			
			String fi = mCheckItemStressInfo.getmFIName();
			fi = StringUtils.isNotEmpty(fi) ? fi : "";
			tvFatigueIndex.setText(fi);
			
			String ves = mCheckItemStressInfo.getmCSName();
			ves = StringUtils.isNotEmpty(ves) ? ves : "";
			tvVES.setText(ves);
			
			String banlance = mCheckItemStressInfo.getmANBName();
			banlance = StringUtils.isNotEmpty(banlance) ? banlance : "";
			tvBanlance.setText(banlance);
			
			String bodyStress = mCheckItemStressInfo.getmBodyStress();
			bodyStress = StringUtils.isNotEmpty(bodyStress) ? bodyStress : "";
			tvBodyStress.setText(bodyStress);
			
			String mentalStress = mCheckItemStressInfo.getmMindStress();
			mentalStress = StringUtils.isNotEmpty(mentalStress) ? mentalStress : "";
			tvSpiritStress.setText(mentalStress);
			
			String ce = mCheckItemStressInfo.getmCCName();
			ce = StringUtils.isNotEmpty(ce) ? ce : "";
			tvCompressiveAbility.setText(ce);
			
			String prompt = mCheckItemStressInfo.getmPrompt();
			prompt = StringUtils.isNotEmpty(prompt) ? prompt : "";
			// The prompt block is made visible only for a non-empty prompt; otherwise it keeps
			// whatever visibility the layout gives it.
			if(!prompt.equals("")){
				tvPrompt.setText(prompt);
				llPrompt.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		Intent intent = new Intent(StressDetailActivity.this, StressEditActivity.class);
		intent.putExtra("data", mCheckItemStressInfo);
		// Request code 0 is the one onActivityResult checks for below.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful edit closes this screen with RESULT_OK and an empty Intent, handing the
		// result to whichever activity started it. Any other result leaves the old values on
		// screen.
		if(requestCode == 0 && resultCode == RESULT_OK){
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
