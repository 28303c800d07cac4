/*
 * Lets the user record one blood-oxygen reading and upload it. The save button checks the typed
 * value and the date-time chosen in a date dialog, then calls addInfo. addInfo wraps the value in
 * a JSON payload and starts an HCRemoteEngine request. The listener callbacks hide the loading
 * view, and on response code "0" they confirm and close the screen.
 */
package com.valbeno.healthrecord;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class AddXueYangInfoActivity extends MyActivity implements
		HCNavigationTitleViewListener, HCRemoteEngineListener {
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	private Button btnsave;
	private EditText et_xueyang;
	private TextView tv_measureDate;
	private RelativeLayout datepickRl;
	/**
	 * Empty until a day is picked in the dialog. The save button refuses to upload while it is
	 * empty.
	 */
	private String dateTime = "";
	/**
	 * Current upload request. Replaced, and the old one cancelled, on every save.
	 */
	private HCRemoteEngine remoteEngine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.add_xueyang_info_activity);
		getTitleView();
		init();
	}

	/**
	 * 获取标题,实现监听
	 */
	private void getTitleView() {
		navigation_title = (HCNavigationTitleView) this
				.findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.myhealth_spo2h_text));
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
		et_xueyang = (EditText) this.findViewById(R.id.xueyang);
		tv_measureDate = (TextView) this.findViewById(R.id.measure_date);
		btnsave = (Button) this.findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the value and a picked date are required. There is no period selector on
				// this screen.
				if ("".equals(et_xueyang.getText().toString())
						|| "".equals(dateTime)) {
					Toast.makeText(AddXueYangInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT)
							.show();
				} else {
					float xueyang;
					try {
						// On text that is not a number, the handler shows the error toast and
						// returns at once, so nothing is sent.
						xueyang = Float.parseFloat(et_xueyang
								.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(AddXueYangInfoActivity.this, "您输入的信息有误", Toast.LENGTH_SHORT).show();
						return;
					}
					// Accepts 0 to 100 inclusive. For example, 98 is sent as 98.0 while 101 is
					// rejected. The value is sent unscaled.
					if (xueyang > 100 || xueyang < 0) {
						Toast.makeText(AddXueYangInfoActivity.this, "您输入的信息有误", Toast.LENGTH_SHORT).show();
					} else {
						addInfo(dateTime, xueyang);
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
				DatePickerDialog dialog = new DatePickerDialog(
						AddXueYangInfoActivity.this, Datelistener, mYear,
						mMonth, mDay);
				// Limits the selectable range to today and earlier.
				dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());// 设置最大时间
				dialog.show();
			}
		});
	}

	/**
	 * 血氧添加
	 * 
	 * @param dt
	 *            测量时间
	 * @param spo2h
	 *            血氧值
	 */
	private void addInfo(String dt, float spo2h) {
		// Cancels a pending upload before issuing a new one so that only the latest save produces
		// callbacks.
		if (remoteEngine != null) {
			remoteEngine.cancel();
			remoteEngine = null;
		}

		HCRequestParam requestParam = new HCRequestParam();
		requestParam.addKeyValue("session", Const.SESSION_DEFAULT);
		// devType "3000" tags this upload as a blood-oxygen record.
		requestParam.addKeyValue("devType", "3000");

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dt", dt);
			jsonObject.put("SPO2H", spo2h);
			// Rate is always sent as 0 because this screen has no field for it.
			jsonObject.put("Rate", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestParam.addKeyValue("s1", jsonObject.toString());

		// Shown until one of the failure or success callbacks hides it.
		loadingv.show();
		HCResponseParser responseParser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(AddXueYangInfoActivity.this,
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
		// Only failures with code 1000 display their message. Others only hide the loading view.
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
		// On code "0" the activity finishes. Otherwise it stays open so the user can retry.
		if (responseInfo.code.equalsIgnoreCase("0")) {
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			this.finish();
		}

	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The dialog returns only a date, so the current time of day is appended to form the
			// full value.
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			String strTime = dateFormat.format(date);
			// Adds 1 to the zero-based month and does not pad, e.g. month index 10 and day 3 give
			// "-11-3".
			String measureDate = year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth;
			dateTime = measureDate + " " + strTime;
			tv_measureDate.setText(measureDate);
		}
	};
}
