/*
 * Shows one blood-glucose reading passed in by intent extras: date, time, value, test-time type
 * and an analysis prompt. It marks the reading's level with one of four label and icon pairs.
 * onCreate binds the title, then the views, then the data; initData writes into the views that
 * initView looks up, so that order is required.
 */
package com.valbeno.equipment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 血糖数据详情界面
 */

public class EquipmentBloodSugarDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_bar=null;
	private TextView tv_anaysis_tab;
	private TextView tv_type;
	private TextView tv_anaysis;
	private TextView tv_xuetang;
	private TextView txtyear;
	private TextView txttime;
	private String date = "";
	private String time = "";
	private int type = 0;
	private float bloodglucose;
	private ImageView lowicon;
	private ImageView dreamicon;
	private ImageView normoreicon;
	private ImageView seriousicon;
	private TextView tvMe01,tvMe02,tvMe03,tvMe04;
	/**
	 * Level code: -1, 0, 1 and 2 each select one label and icon pair, and any non-zero value also
	 * colours the reading.
	 */
	private int isGlucoseNormal = 0;
	private String mPrompt = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_xuetang_data_detail);

		initTitle();
		initView();
		initData();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initData() {
		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();

		// Without extras, the date and time stay "", the value is 0 and the type is 0, which
		// selects the first test-time label.
		if (bundle != null) {
			date = bundle.getString("date");
			time = bundle.getString("time");
			bloodglucose = bundle.getFloat("bloodglucose");
			type = bundle.getInt("type");
			isGlucoseNormal = bundle.getInt("isGlucoseNormal");
			mPrompt = bundle.getString("prompt");
		}

		txtyear.setText(date);
		txttime.setText(time);
		tv_xuetang.setText(String.valueOf(bloodglucose));
		tv_anaysis.setText(mPrompt );
		// An empty prompt hides the analysis heading but keeps its space in the layout.
		if (mPrompt.equals("")) {
			tv_anaysis_tab.setVisibility(View.INVISIBLE);
		}
		// The type indexes the test-time string array and must lie within its length.
		String typeText[] = this.getResources().getStringArray(R.array.blood_glucose_testtime_list);
		tv_type.setText(typeText[type]);
		if (isGlucoseNormal != 0) {
			tv_xuetang.setTextColor(getResources().getColor(R.color.color_ef3f1c));
		}
		 // Values outside -1 to 2 show no label and no icon.
		 switch (isGlucoseNormal) {
			case -1:
				tvMe01.setVisibility(View.VISIBLE);
				lowicon.setVisibility(View.VISIBLE);
				break;
			 case 0:
				 tvMe02.setVisibility(View.VISIBLE);
				 dreamicon.setVisibility(View.VISIBLE);
				 break;
			 case 1:
				 tvMe03.setVisibility(View.VISIBLE);
				 normoreicon.setVisibility(View.VISIBLE);
				 break;
			 case 2:
				 tvMe04.setVisibility(View.VISIBLE);
				 seriousicon.setVisibility(View.VISIBLE);
				 break;
			 default: 
		 } 

	}
	
	private void initTitle(){
		navigation_bar= (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(null, R.drawable.sqa_text_mode_new_1, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		// The right button is configured but kept hidden, so its click handler does nothing.
		navigation_bar.showRightButton(false);
		navigation_bar.setTitle("详情");
	}
	
	private void initView(){
		txtyear= (TextView) findViewById(R.id.txtyear);
		txttime= (TextView) findViewById(R.id.txttime);
		tv_xuetang = (TextView) findViewById(R.id.tv_xuetang);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_anaysis= (TextView) findViewById(R.id.tv_anaysis);
		tv_anaysis_tab= (TextView) findViewById(R.id.tv_anaysis_tab);
		lowicon=(ImageView) findViewById(R.id.lowicon);
		dreamicon=(ImageView) findViewById(R.id.dreamicon);
		normoreicon=(ImageView) findViewById(R.id.normoreicon);
		seriousicon=(ImageView) findViewById(R.id.seriousicon);
		tvMe01 = (TextView) findViewById(R.id.tvMe01);
		tvMe02 = (TextView) findViewById(R.id.tvMe02);
		tvMe03 = (TextView) findViewById(R.id.tvMe03);
		tvMe04 = (TextView) findViewById(R.id.tvMe04);


	}
	@Override
	public void onTitleLeftButtonClick() {
		
		finish();
		
	}
	@Override
	public void OnTitleRightButtonClick() {
		
	
	}
}
