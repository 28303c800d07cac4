/*
 * Lets the user add, view or edit one UA reading, a single number plus a measurement date, and
 * sends it to the server as a DL_UploadData request through HCRemoteEngine. The integer extra
 * "status" drives everything. Mode 0 starts empty, mode 1 fills the fields read-only from the
 * serializable "data" extra, and mode 2 fills them editable. Saving packs the value into a
 * UAEntity and serializes it into the "s1" parameter. The engine callbacks then hide the loading
 * view and finish with RESULT_OK when the response code is "0". From detail mode, editing opens a
 * second instance of this activity in mode 2, and the first instance forwards that instance's OK
 * result to its own caller.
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
import com.valbeno.healthrecord.bean.CheckItemUAFourInfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.healthrecord.bean.UAEntity;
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

public class AddUAInfoActivity extends MyActivity implements HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {

	private HCNavigationTitleView navigationTitle = null;
	private int status;// 状态 0：添加 1 ：详情 2：编辑
	private EditText uaEt;
	private TextView measureDateTv;
	private Button saveBtn;
	private RelativeLayout datePickRl;
	private HCLoadingView loadingView;

	/**
	 * Stays empty until a date is picked or a record is loaded, and the save button refuses to
	 * send while it is empty. A picked date stores the day plus the current clock time, while a
	 * loaded record stores only the first ten characters of its date.
	 */
	private String dateTime = "";
	private HCRemoteEngine remoteEngine = null;
	private CheckItemUAFourInfo mCheckItemUAFourInfo;

	/**
	 * DatePicker months start at 0, so monthOfYear 2 with dayOfMonth 5 gives the day text
	 * "...-3-5". Parts are not zero-padded, and only the day part is shown in measureDateTv.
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

		// Android requires requestWindowFeature to run before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_ua_info_activity);

		// Read before initView and initData because both branch on it; a missing extra means add
		// mode.
		status = getIntent().getIntExtra("status", 0);
		initView();
		initData();
	}

	private void initView() {
		navigationTitle = (HCNavigationTitleView) findViewById(R.id.navigator_bar);
		navigationTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigationTitle.setRightButtonParams(getString(R.string.person_edit),0,45);
		navigationTitle.registerNavigationTitleListener(this);
		navigationTitle.showLeftButton(true);
		navigationTitle.showProgress(false);

		if (status == 0) {
			navigationTitle.setTitle(getString(R.string.myhealth_ua_add));
		} else if (status == 1) {
			navigationTitle.setTitle(getString(R.string.myhealth_ua_detail));
		}else if (status == 2){
			navigationTitle.setTitle(getString(R.string.myhealth_ua_edit));
		}
	}

	private void initData() {
		loadingView = (HCLoadingView) findViewById(R.id.main_loading_status);
		uaEt = (EditText) findViewById(R.id.ua_et);
		measureDateTv = (TextView) findViewById(R.id.measure_date);
		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In add mode dateTime is still empty here until the user has picked a date, so a
				// value alone is not enough to save.
				if (StringUtils.isNotEmpty(uaEt.getText().toString()) && StringUtils.isNotEmpty(dateTime)) {
					// Text that does not parse as a float shows a message instead of being sent.
					float ua;
					try {
						ua = Float.parseFloat(uaEt.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(AddUAInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
						return;
					}
					addInfo(dateTime, ua);
				} else {
					Toast.makeText(AddUAInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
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
				DatePickerDialog dialog = new DatePickerDialog(AddUAInfoActivity.this, dateListener, year, month, day);
				// Caps the picker at the current moment so no future day can be chosen.
				dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
				dialog.show();
			}
		});

		// Detail mode fills and locks the field and hides save. The edit button is shown only for
		// records whose imode is 0, which is the imode addInfo always sends.
		if (status == 1) {
			mCheckItemUAFourInfo = (CheckItemUAFourInfo)getIntent().getSerializableExtra("data");
			// The stored date needs at least ten characters; only the first ten are kept and
			// shown.
			dateTime = mCheckItemUAFourInfo.getmDate().substring(0, 10);
			measureDateTv.setText(dateTime);
			uaEt.setText(MathUtils.subZeroAndDot(mCheckItemUAFourInfo.getmUA()));
			uaEt.setEnabled(false);
			if (mCheckItemUAFourInfo.getmImode() == 0){
				navigationTitle.showRightButton(true);
			}
			saveBtn.setVisibility(View.GONE);
			// setOnClickListener above made the row clickable, so disabling it must come after
			// that call.
			datePickRl.setClickable(false);
		} else if (status == 2){
			mCheckItemUAFourInfo = (CheckItemUAFourInfo)getIntent().getSerializableExtra("data");
			// Unless the user picks a new date, an edited record is sent with only this
			// ten-character day as dt.
			dateTime = mCheckItemUAFourInfo.getmDate().substring(0, 10);
			measureDateTv.setText(dateTime);
			uaEt.setText(MathUtils.subZeroAndDot(mCheckItemUAFourInfo.getmUA()));
		}
	}

	/**
	 * A still-running engine is cancelled first so only the latest save reports back. Sex comes
	 * from the profile singleton via Integer.valueOf, which throws on non-numeric text.
	 */
	private void addInfo(String dt, float ua) {
		int sex = Integer.valueOf(MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getSex());

		if (this.remoteEngine != null) {
			this.remoteEngine.cancel();
			this.remoteEngine = null;
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("session", Const.SESSION_DEFAULT); // 通用
		param.addKeyValue("devType", "8000"); // 通用

		// ////////////////////// 功能:添加尿酸 接口:DL_UploadData///////////////////////////
		UAEntity uaEntity = new UAEntity();
		// Only edit mode sends the existing id; add mode leaves it unset.
		if (status == 2){
			uaEntity.setId(mCheckItemUAFourInfo.getId());
		}
		uaEntity.setDt(dt);
		uaEntity.setUa(ua);
		uaEntity.setSex(sex);
		uaEntity.setImode(0);
		

		JSONObject p_json = null;
		try {
			p_json = new JSONObject((AJsonObjectSerialization.object2JsonStr(uaEntity)));
		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		param.addKeyValue("s1", p_json.toString());

		// Hidden again in both onHCRemoteEngineFalied and onHCHCRemoteEngineOK.
		this.loadingView.show();

		// 初始化解释器为JSON格式解释器
		HCResponseParser parser = new HCResponseParser();

		// 初始化引擎
		this.remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, parser);

		this.remoteEngine.setInterfaceURL("https://healthrecord.example/dlz/app.ashx");

		this.remoteEngine.excute();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// Opens a second copy of this screen in edit mode with the same record, under request code
		// 0, which onActivityResult checks.
		Intent intent = new Intent(AddUAInfoActivity.this, AddUAInfoActivity.class);
		intent.putExtra("data", mCheckItemUAFourInfo);
		intent.putExtra("status", 2);
		startActivityForResult(intent,0);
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
		// Only error code 1000 shows its message; other failures just hide the loading view.
		if (error.error_code == 1000) {
			Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		this.loadingView.hide();
		// The code comparison ignores case. A non-"0" code leaves the screen open with no message,
		// and a "0" code in detail mode does nothing more.
		if (info.code.equalsIgnoreCase("0")) {
			if (status == 0){
				Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent());
				finish();
			}else if (status == 2){
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent());
				finish();
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the edit copy saved, this detail screen also closes and passes RESULT_OK on to its
		// own caller.
		if (requestCode == 0 && resultCode == RESULT_OK){
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
