/*
 * Lets the user record one blood-sugar reading and upload it. The user types a value, picks a
 * measurement period from a spinner and picks a day from a date dialog. The save button checks the
 * input, scales the value, and passes it with the stored date-time string to addInfo. addInfo
 * builds a JSON payload and starts an HCRemoteEngine request. The engine reports back through the
 * listener callbacks, which hide the loading view and close the screen once the server returns
 * code "0".
 */
package com.valbeno.healthrecord;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRemoteEngine.HCRemoteEngineError;
import com.valbeno.HCRemoteEngine.HCRemoteEngineListener;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.util.Const;
import com.valbeno.util.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddXueTangInfoActivity extends MyActivity implements
		HCNavigationTitleViewListener, HCRemoteEngineListener {
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	private Button btnsave;
	private EditText etXuetang;
	private TextView tv_measureDate;
	private RelativeLayout datepickRl;
	/**
	 * Holds "year-month-day HH:mm:ss" once a day is picked. It stays empty until then, which the
	 * save button treats as missing input.
	 */
	private String dateTime = "";

	/**
	 * Spinner labels loaded from the sugar_type string array. The selected index, not the label,
	 * is what reaches the server.
	 */
	private String[] sugarTypes;
	private Spinner sugar_choose;
	// 测量时间段: 选中位置 + 2
	private int sugarType = 0;
	/**
	 * The request currently in flight, if any. addInfo cancels it before starting a new one, so at
	 * most one upload is outstanding.
	 */
	private HCRemoteEngine remoteEngine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout being set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.add_xuetang_info_activity);
		getTitleView();
		init();
	}

	/**
	 * 获取标题,实现监听
	 */
	private void getTitleView() {
		navigation_title = (HCNavigationTitleView) this
				.findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.key_word_sugar));
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);
	}

	/**
	 * 初始化
	 */
	private void init() {
		loadingv = (HCLoadingView) this.findViewById(R.id.main_loading_status);
		etXuetang = (EditText) this.findViewById(R.id.xuetang);
		tv_measureDate = (TextView) this.findViewById(R.id.measure_date);
		sugar_choose = (Spinner) findViewById(R.id.sugar_choose);
		sugarTypes = getResources().getStringArray(R.array.sugar_type);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sugarTypes);
		adapter1.setDropDownViewResource(R.layout.spinner_item);
		sugar_choose.setAdapter(adapter1);
		sugar_choose.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first spinner entry (position 0) is sent as tdt 2, the second as 3, and so
				// on.
				sugarType = position + 2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		btnsave = (Button) this.findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rejects an empty value field or an empty date-time, so the user must pick a date
				// before saving.
				if ("".equals(etXuetang.getText().toString())
						|| "".equals(sugarType) || "".equals(dateTime)) {
					Toast.makeText(AddXueTangInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT)
							.show();
				} else {
					float f;
					try {
						// Text that is not a number becomes -1 so that the range check below
						// rejects it with the same message as an out-of-range value.
						f = Float.parseFloat(etXuetang.getText().toString());
					} catch (NumberFormatException e) {
						f = -1;
					}
					// Accepts values from 0 to 30 inclusive. For example, 31 or -1 shows the error
					// toast and sends nothing.
					if (f > 30 || f < 0) {
						Toast.makeText(AddXueTangInfoActivity.this, "您输入的信息有误", Toast.LENGTH_SHORT).show();
					} else {
						// The typed value is multiplied by 18 before upload. For example, 5.5
						// becomes 99.0 in the Glu field.
						addInfo(dateTime, f * 18);
					}
				}
			}
		});
		datepickRl = (RelativeLayout) this.findViewById(R.id.datepick);
		datepickRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通过Calendar获取系统时间
				Calendar calendar = Calendar.getInstance();
				int mYear = calendar.get(Calendar.YEAR);
				int mMonth = calendar.get(Calendar.MONTH);
				int mDay = calendar.get(Calendar.DAY_OF_MONTH);
				// The dialog opens on today's date, and Datelistener receives the user's choice.
				DatePickerDialog dialog = new DatePickerDialog(
						AddXueTangInfoActivity.this, Datelistener, mYear,
						mMonth, mDay);
				// Caps the picker at the current moment, so days after today cannot be chosen.
				dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());// 设置最大时间
				dialog.show();
			}
		});
	}

	/**
	 * 血糖添加
	 * 
	 * @param dt
	 *            测量时间
	 * @param glu
	 *            血糖值
	 */
	private void addInfo(String dt, float glu) {
		// Drops any earlier request so its callbacks no longer matter before a new one is built.
		if (remoteEngine != null) {
			remoteEngine.cancel();
			remoteEngine = null;
		}

		HCRequestParam requestParam = new HCRequestParam();
		requestParam.addKeyValue("session", Const.SESSION_DEFAULT);
		// devType "2000" marks this upload as a blood-sugar record. The JSON fields below carry
		// the measurement itself.
		requestParam.addKeyValue("devType", "2000");

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dt", dt);
			jsonObject.put("Glu", glu);
			// Sends the period code taken from the spinner position (position + 2).
			jsonObject.put("tdt", sugarType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The whole measurement travels as a single JSON string under the key s1, next to the
		// session and devType keys.
		requestParam.addKeyValue("s1", jsonObject.toString());

		// The loading view is shown here and hidden in both the failure and the success callback.
		loadingv.show();
		HCResponseParser responseParser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(AddXueTangInfoActivity.this,
				"DL_UploadData", requestParam, this,
				responseParser);
		remoteEngine.setInterfaceURL("https://records.example/dlz/app.ashx");
		remoteEngine.excute();
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngineError error) {
		loadingv.hide();
		// Only error code 1000 shows its message. Any other failure just hides the loading view
		// and leaves the screen open for another try.
		if (error.error_code == 1000) {
			Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhainfo) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo responseInfo) {
		loadingv.hide();
		// Only a response code of "0" (case-insensitive) counts as success. Any other code hides
		// the loading view and keeps the screen open with no message.
		if (responseInfo.code.equalsIgnoreCase("0")) {
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			this.finish();
		}

	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Date date = new Date();
			// The picked day is joined with the current clock time, because the dialog supplies
			// only a date.
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			String strTime = dateFormat.format(date);
			// monthOfYear is zero-based, so 1 is added. Parts are not zero-padded, e.g. month
			// index 2 and day 5 give "-3-5".
			String measureDate = year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth;
			dateTime = measureDate + " " + strTime;
			tv_measureDate.setText(measureDate);
		}
	};
}
