/*
 * Lets the user add, view or edit one Vno reading made of four numeric fields and a measurement
 * date, and sends it as a DL_UploadData request through HCRemoteEngine. The "status" extra selects
 * the mode: 0 is an empty form, 1 is a read-only view of the "data" record, and 2 is an editable
 * copy of it. Saving requires every field to be filled and to parse as a float. The values are
 * then packed into a VnoEntity and serialized into the "s1" parameter. The engine callbacks hide
 * the loading view and finish with RESULT_OK on response code "0". Editing from the detail view
 * runs in a second instance of this activity, whose result the first instance forwards.
 */
package com.valbeno.healthrecord;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemVnoInfo;
import com.valbeno.healthrecord.bean.VnoEntity;
import com.valbeno.util.AJsonObjectSerialization;
import com.valbeno.util.Const;
import com.valbeno.util.MathUtils;
import com.valbeno.util.MyActivity;
import com.valbeno.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVnoInfoActivity extends MyActivity implements HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {

	private HCNavigationTitleView navigationTitle = null;
	private int status;// 状态 0：添加 1 ：详情 2：编辑
	private EditText vnoEt;
	private EditText blowSpeedEt;// 吹气速度
	private EditText volAvgEt;// 吹气量
	private EditText temperEt;// 温度
	private TextView measureDateTv;
	private Button saveBtn;
	private RelativeLayout datePickRl;
	private HCLoadingView loadingView;

	/**
	 * Empty until a day is picked or a record is loaded, and save is refused while it is empty. A
	 * picked day carries the current clock time, while a loaded record keeps only its first ten
	 * date characters.
	 */
	private String dateTime = "";
	private HCRemoteEngine remoteEngine = null;
	private CheckItemVnoInfo mCheckItemVnoInfo;

	/**
	 * Months arrive zero-based, so monthOfYear 11 with dayOfMonth 9 gives "...-12-9", without zero
	 * padding. The clock part is the time the day was picked, not a time the user chose.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Date date = new Date();
			SimpleDateFormat styleFormat = new SimpleDateFormat("HH:mm:ss");
			String time = styleFormat.format(date);

			String day = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			dateTime = day + " " + time;
			measureDateTv.setText(day);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_vno_info_activity);

		// Both init methods below branch on status, so it is read first; no extra means add mode.
		status = getIntent().getIntExtra("status", 0);
		initView();
		initData();
	}

	private void initView() {
		navigationTitle = (HCNavigationTitleView) findViewById(R.id.navigator_bar);
		// Generic title, replaced just below for status 0, 1 or 2; any other status keeps it.
		navigationTitle.setTitle(getString(R.string.myhealth_vno));
		navigationTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigationTitle.setRightButtonParams(getString(R.string.person_edit), 0, 45);
		navigationTitle.registerNavigationTitleListener(this);
		navigationTitle.showLeftButton(true);
		navigationTitle.showProgress(false);

		if (status == 0) {
			navigationTitle.setTitle(getString(R.string.myhealth_vno_add));
		} else if (status == 1) {
			navigationTitle.setTitle(getString(R.string.myhealth_vno_detail));
		} else if (status == 2) {
			navigationTitle.setTitle(getString(R.string.myhealth_vno_edit));
		}
	}

	private void initData() {
		loadingView = (HCLoadingView) findViewById(R.id.main_loading_status);
		vnoEt = (EditText) findViewById(R.id.vno_et);
		blowSpeedEt = (EditText) findViewById(R.id.blow_speed_et);
		volAvgEt = (EditText) findViewById(R.id.vol_avg_et);
		temperEt = (EditText) findViewById(R.id.temper_et);

		measureDateTv = (TextView) findViewById(R.id.measure_date);
		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty fields and unparsable fields get different messages: an empty one fails
				// here, and a non-numeric one fails in the parse below.
				if (StringUtils.isNotEmpty(vnoEt.getText().toString())
						&& StringUtils.isNotEmpty(blowSpeedEt.getText().toString())
						&& StringUtils.isNotEmpty(volAvgEt.getText().toString())
						&& StringUtils.isNotEmpty(temperEt.getText().toString()) && StringUtils.isNotEmpty(dateTime)) {
					// Each field must parse as a float; otherwise a message is shown and no request is
					// built.
					float vno, blowSpeed, volAvg, temper;
					try {
						vno = Float.parseFloat(vnoEt.getText().toString());
						blowSpeed = Float.parseFloat(blowSpeedEt.getText().toString());
						volAvg = Float.parseFloat(volAvgEt.getText().toString());
						temper = Float.parseFloat(temperEt.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(AddVnoInfoActivity.this, "请输入有效数字", Toast.LENGTH_SHORT).show();
						return;
					}
					addInfo(dateTime, vno, blowSpeed, volAvg, temper);
				} else {
					Toast.makeText(AddVnoInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
				}
			}
		});

		datePickRl = (RelativeLayout) findViewById(R.id.date_pick);
		datePickRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DATE);
				DatePickerDialog dialog = new DatePickerDialog(AddVnoInfoActivity.this, dateListener, year, month, day);
				// No day after today can be chosen.
				dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
				dialog.show();
			}
		});

		// Detail mode shows the record read-only and can send nothing, because save is hidden and
		// the date row is disabled.
		if (status == 1) {

			mCheckItemVnoInfo = (CheckItemVnoInfo) getIntent().getSerializableExtra("data");
			// Assumes a stored date of at least ten characters and keeps only those.
			dateTime = mCheckItemVnoInfo.getmDate().substring(0, 10);
			measureDateTv.setText(dateTime);

			vnoEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getvNo()));
			blowSpeedEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getBlowSpeed()));
			volAvgEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getVol()));
			temperEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getTemper()));

			volAvgEt.setEnabled(false);
			blowSpeedEt.setEnabled(false);
			vnoEt.setEnabled(false);
			temperEt.setEnabled(false);
			// The edit button appears only for imode 0 records, which is what addInfo always
			// writes.
			if (mCheckItemVnoInfo.getImode() == 0) {
				navigationTitle.showRightButton(true);
			}
			saveBtn.setVisibility(View.GONE);
			// Must follow setOnClickListener above, which made the row clickable again.
			datePickRl.setClickable(false);
		} else if (status == 2) {
			mCheckItemVnoInfo = (CheckItemVnoInfo) getIntent().getSerializableExtra("data");
			// If no new day is picked, the edited record is sent with this ten-character day and
			// no clock time.
			dateTime = mCheckItemVnoInfo.getmDate().substring(0, 10);
			measureDateTv.setText(dateTime);

			vnoEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getvNo()));
			blowSpeedEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getBlowSpeed()));
			volAvgEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getVol()));
			temperEt.setText(MathUtils.subZeroAndDot(mCheckItemVnoInfo.getTemper()));
		}
	}

	/**
	 * Any running engine is cancelled before a new one is built, so a second tap on save replaces
	 * the first request instead of adding another.
	 */
	private void addInfo(String dt, float vno, float blowSpeed, float vol, float temper) {

		if (this.remoteEngine != null) {
			this.remoteEngine.cancel();
			this.remoteEngine = null;
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("session", Const.SESSION_DEFAULT); // 通用
		param.addKeyValue("devType", "6000"); // 通用

		// ////////////////////// 接口:DL_UploadData///////////////////////////
		VnoEntity vnoEntity = new VnoEntity();
		// Only edit mode carries the existing id; add mode leaves it unset.
		if (status == 2) {
			vnoEntity.setId(mCheckItemVnoInfo.getId());
		}
		vnoEntity.setDt(dt);
		vnoEntity.setVno(vno);
		vnoEntity.setBlowSpeed(blowSpeed);
		vnoEntity.setVol(vol);
		vnoEntity.setTemper(temper);
		// Records written here always get imode 0, the value detail mode requires before offering
		// edit.
		vnoEntity.setImode(0);

		JSONObject p_json = null;
		try {
			p_json = new JSONObject((AJsonObjectSerialization.object2JsonStr(vnoEntity)));
		} catch (JSONException e) {

			e.printStackTrace();
		}

		param.addKeyValue("s1", p_json.toString());

		// Both engine callbacks hide this again, whatever the outcome.
		this.loadingView.show();

		// 初始化解释器为JSON格式解释器
		HCResponseParser parser = new HCResponseParser();

		// 初始化引擎
		this.remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, parser);

		remoteEngine.setInterfaceURL("https://healthrecord.example/dlz/app.ashx");

		this.remoteEngine.excute();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// Reopens this activity on the same record in edit mode, with request code 0 matched in
		// onActivityResult.
		Intent intent = new Intent(AddVnoInfoActivity.this, AddVnoInfoActivity.class);
		intent.putExtra("data", mCheckItemVnoInfo);
		intent.putExtra("status", 2);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
		this.loadingView.hide();
		// Only code 1000 gets its message shown; other failures just hide the loading view.
		if (error.error_code == 1000) {
			Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		this.loadingView.hide();
		// A "0" code finishes add and edit modes with RESULT_OK. A "0" code in detail mode, or any
		// other code, leaves the screen open without a message.
		if (info.code.equalsIgnoreCase("0")) {
			if (status == 0) {
				Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent());
				finish();
			} else if (status == 2) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent());
				finish();
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Once the edit instance has saved, this detail instance also finishes with RESULT_OK so
		// the result reaches its own caller.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
