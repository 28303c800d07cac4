/*
 * Collects a measurement date and four graded pulse-wave assessments and uploads them as one JSON
 * record. One shared click handler routes taps by view id. The date row opens a DatePickerDialog,
 * each of the four rows opens SelectPicPopupWindow with its own view id as request code, and save
 * validates the labels before calling addInfo. onActivityResult writes each returned label to its
 * row and maps it to the integer field that addInfo sends. A success response closes the screen
 * with RESULT_OK.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.util.Const;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPulsewaveActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

	private LinearLayout llDate;
	private LinearLayout llBloodStatus;
	private LinearLayout llStrength;
	private LinearLayout llBloodElastic;
	private LinearLayout llRBV;
	private TextView tvDate;
	private TextView tvBloodStatus;
	private TextView tvStrength;
	private TextView tvBloodElastic;
	private TextView tvRBV;
	private Button btnSave;
	private HCNavigationTitleView navigation_title = null;
	/**
	 * Stays empty until a date is picked, and the save check rejects an empty value.
	 */
	private String mDate = "";
	/**
	 * These integer fields are what gets uploaded, but the save check looks only at the row
	 * labels.
	 */
	private int mVascularStatus = 1;
	private int mPulseIntensity = 0;
	private int mHemalFlexibility = 0;
	private int mResidualBlood = 0;
	// 访问结果进行网络请求
	private HCRemoteEngine remoteEngine = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulse_wave_input);
		initView();

	}

	private void initView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("加速度脉搏波");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		llDate = (LinearLayout) findViewById(R.id.llDate);
		llBloodStatus = (LinearLayout) findViewById(R.id.llBloodStatus);
		llStrength = (LinearLayout) findViewById(R.id.llStrength);
		llBloodElastic = (LinearLayout) findViewById(R.id.llBloodElastic);
		llRBV = (LinearLayout) findViewById(R.id.llRBV);

		tvDate = (TextView) findViewById(R.id.tvDate);
		tvBloodStatus = (TextView) findViewById(R.id.tvBloodStatus);
		tvStrength = (TextView) findViewById(R.id.tvStrength);
		tvBloodElastic = (TextView) findViewById(R.id.tvBloodElastic);
		tvRBV = (TextView) findViewById(R.id.tvRBV);

		btnSave = (Button) findViewById(R.id.btnsave);

		llDate.setOnClickListener(onclick_handler);
		llBloodStatus.setOnClickListener(onclick_handler);
		llStrength.setOnClickListener(onclick_handler);
		llBloodElastic.setOnClickListener(onclick_handler);
		llRBV.setOnClickListener(onclick_handler);
		btnSave.setOnClickListener(onclick_handler);

	}

	/**
	 * 点击事件响应函数
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		
		public void onClick(View view) {
			// Built for every click, though only the four picker rows use it.
			Intent i = new Intent(AddPulsewaveActivity.this,
					SelectPicPopupWindow.class);
			switch (view.getId()) {
			case R.id.llDate:
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR); // 获取当前年份
				int mMonth = c.get(Calendar.MONTH);// 获取当前月份
				int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前日
				DatePickerDialog dialog = new DatePickerDialog(
						AddPulsewaveActivity.this, Datelistener, mYear, mMonth,
						mDay); // 构造对话框
				// Limits the picker to dates up to now.
				dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
				dialog.show();
				break;
			case R.id.llBloodStatus:
				i.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_BLOOD_STAUS);
				// The row's view id is the request code, and onActivityResult switches on it to
				// know which row answered.
				startActivityForResult(i, R.id.llBloodStatus);
				break;
			case R.id.llStrength:
				i.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_STRENGTH);
				startActivityForResult(i, R.id.llStrength);
				break;
			case R.id.llBloodElastic:
				i.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_BLOOD_ELASTIC);
				startActivityForResult(i, R.id.llBloodElastic);
				break;
			case R.id.llRBV:
				i.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_RBV);
				startActivityForResult(i, R.id.llRBV);
				break;
			case R.id.btnsave:
				// Only the blood status label is trimmed; the other three must be strictly empty
				// to fail the check.
				if (mDate.equals("")||tvBloodStatus.getText().toString().trim().equals("")||tvStrength.getText().toString().equals("")||tvBloodElastic.getText().toString().equals("")||tvRBV.getText().toString().equals("")) {
					Toast.makeText(AddPulsewaveActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
				}else {
					addInfo(mDate, mVascularStatus, mPulseIntensity,
							mHemalFlexibility, mResidualBlood);
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 日期设置的回调函数
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// Adds one to the zero-based month and uses no zero padding or time, so month index 11
			// and day 5 give "-12-5" after the year.
			String dateString = arg1 + "-" + (arg2 + 1) + "-" + arg3;
			tvDate.setText(dateString);
			mDate = dateString;

		}

	};
	/**
	 * 添加信息
	 */
	private void addInfo(String date, int vascularStatus, int pulseIntensity, int hemalFlexibility, int residualBlood) {
		// Progress shows in the title bar and is hidden again in both callbacks.
		navigation_title.showProgress(true);
		// Cancels a previous upload so repeated taps on save leave one request in flight.
		if (remoteEngine != null) {
			remoteEngine.cancel();
			remoteEngine = null;
		}

		// 请求参数
		HCRequestParam remoteParam = new HCRequestParam();
		remoteParam.addKeyValue("session", Const.SESSION_DEFAULT);
		remoteParam.addKeyValue("devType", "12010");

		// Keys are built by hand here, and "imode" is always sent as 0.
		JSONObject mJaJsonObject = new JSONObject();
		try {
			mJaJsonObject.put("dt", date);
			mJaJsonObject.put("VascularStatus", vascularStatus);
			mJaJsonObject.put("PulseIntensity", pulseIntensity);
			mJaJsonObject.put("HemalFlexibility", hemalFlexibility);
			mJaJsonObject.put("ResidualBlood", residualBlood);
			mJaJsonObject.put("imode", 0);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		remoteParam.addKeyValue("s1", mJaJsonObject.toString());

		HCResponseParser defaultParser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(this, "DL_UploadData", remoteParam,
				this, defaultParser);
		remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
		remoteEngine.excute();

	}

	/**
	 * HCNavigationTitleView按钮响应函数
	 */
	@Override
	public void onTitleLeftButtonClick() {
		// Goes through onBackPressed, so no result is set and the caller sees a cancel.
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	/**
	 * activity的回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only positive result codes continue; Activity.RESULT_OK is -1 and RESULT_CANCELED is 0,
		// so a choice is applied only when the picker replies with a positive code. Past this
		// check, data must not be null.
		if (resultCode <= 0)
			return;
		Bundle b = data.getExtras();
		String value = b.getString("pv_select_value");
		switch (requestCode) {
		case R.id.llBloodStatus:
			tvBloodStatus.setText(value);
			// Five known labels map to 1 down to -3, and any other text becomes -4.
			if (value.equals("非常好")) {
				mVascularStatus = 1;
			} else if (value.equals("良好")) {
				mVascularStatus = 0;
			} else if (value.equals("开始老化")) {
				mVascularStatus = -1;
			} else if (value.equals("轻度阻塞")) {
				mVascularStatus = -2;
			} else if (value.equals("中度阻塞")) {
				mVascularStatus = -3;
			} else {
				mVascularStatus = -4;
			}
			break;
		case R.id.llStrength:
			tvStrength.setText(value);
			// This row and the next two are binary: the normal label gives 0, and anything else
			// gives -1.
			if (value.equals("正常")) {
				mPulseIntensity = 0;
			} else {
				mPulseIntensity = -1;
			}
			break;
		case R.id.llBloodElastic:
			tvBloodElastic.setText(value);
			if (value.equals("正常")) {
				mHemalFlexibility = 0;
			} else {
				mHemalFlexibility = -1;
			}
			break;
		case R.id.llRBV:
			tvRBV.setText(value);
			if (value.equals("正常")) {
				mResidualBlood = 0;
			} else {
				mResidualBlood = -1;
			}
			break;
		}
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine,
			HCResponseInfo responseInfo) {
		navigation_title.showProgress(false);
		// Only response code "0" closes the screen; any other code just stops the progress
		// indicator.
		if (responseInfo.code.equalsIgnoreCase("0")) {
			Toast.makeText(AddPulsewaveActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine,
			HCVHAInfo responseInfo) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine,
			HCRemoteEngine.HCRemoteEngineError error) {
		navigation_title.showProgress(false);
		// Unlike success handling, every failure shows the engine's message.
		Toast.makeText(AddPulsewaveActivity.this, error.error_message, Toast.LENGTH_SHORT).show();
	}
}
