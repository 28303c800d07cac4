/*
 * Shows an editing form for one bone-density check record passed in the intent, pre-filled from
 * that record, and uploads the edited values to a remote service. The inputs start disabled behind
 * a confirmation panel that shows the user's age and sex from the shared user-info singleton.
 * Confirming hides the panel and unlocks the form, while the modify option opens the profile
 * screen and refreshes age and sex on return. Date and test position come from a date picker and a
 * pick-view popup and are held in mDate and mPart, while the numeric fields are read only at save
 * time. Saving checks every field, packs the values into a JSON object and sends it through
 * HCRemoteEngine, and a response code of "0" returns RESULT_OK and closes the screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.valbeno.healthrecord.bean.CheckItemBoneDensityInfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.Const;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both the navigation bar buttons and the remote engine's start, failure
 * and success callbacks.
 */
public class BoneDensityEditActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {
	private Button btnsave;
	private EditText et_oi_value, et_t_value;
	private EditText et_z_value, et_adult_ratio;
	private EditText et_age_ratio;
	private TextView tvDate, tvTestPosition;

	private LinearLayout llDate, llTestPosition, llModify, llConfirm;

	/**
	 * Overlay panel that keeps the form locked until the user confirms their age and sex.
	 */
	private View dialog_reconfirm_view;// 二次确认对话框

	/**
	 * Record read from the "data" extra in initData, and its id is sent as "ID" so the upload
	 * targets that record.
	 */
	private CheckItemBoneDensityInfo mCheckItemBoneDensityInfo;

	private HCNavigationTitleView navigation_title = null;

	/**
	 * Both strings stay empty until a value is loaded or picked, and save refuses to run while
	 * either is empty.
	 */
	private String mDate = "";
	private String mPart = "";// 检测部位
	private float mOI, mT, mZ, mAdult, mPeer;
	// 默认的性别和年龄
	private int mSex = 30;
	private int mAge = 1;

	/**
	 * Holds the current request, and addInfo cancels any earlier one so only one upload is in
	 * flight.
	 */
	private HCRemoteEngine remoteEngine = null;

	private TextView tvAge, tvSex;

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			// DatePicker months are zero-based, hence the +1, and no zero padding is added, e.g.
			// 2020, 2, 5 gives "2020-3-5", which the llDate branch can split again.
			String date = year + "-" + (month + 1) + "-" + dayOfMonth;
			tvDate.setText(date);// 选择的时间赋值给控件
			mDate = date;
		}
	};

	View.OnClickListener onclick_handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This picker intent is only used by the test-position branch.
			Intent intent = new Intent(BoneDensityEditActivity.this,
					SelectPicPopupWindow.class);
			switch (v.getId()) {
			case R.id.btnsave:
				// Any blank field stops the save with a toast asking for complete information, and
				// nothing is sent.
				if (mDate.equals("") || mPart.equals("")
						|| et_oi_value.getText().toString().trim().equals("")
						|| et_t_value.getText().toString().trim().equals("")
						|| et_z_value.getText().toString().trim().equals("")
						|| et_adult_ratio.getText().toString().trim()
								.equals("")
						|| et_age_ratio.getText().toString().trim().equals("")) {
					Toast.makeText(BoneDensityEditActivity.this, "请将信息填写完整",
							Toast.LENGTH_SHORT).show();
				} else {
					// The emptiness check above guarantees non-empty text; non-numeric input
					// makes Float.valueOf throw, which is reported to the user below.
					try {
					mOI = Float.valueOf(et_oi_value.getText().toString().trim());
					mT = Float.valueOf(et_t_value.getText().toString().trim());
					mZ = Float.valueOf(et_z_value.getText().toString().trim());
					mAdult = Float.valueOf(et_adult_ratio.getText().toString());
					mPeer = Float.valueOf(et_age_ratio.getText().toString()
							.trim());
					} catch (NumberFormatException e) {
						Toast.makeText(BoneDensityEditActivity.this, "请输入正确的数值",
								Toast.LENGTH_SHORT).show();
						// Leaves the switch so addInfo is skipped after a parse failure.
						break;
					}
					// Sex and age come from mSex/mAge, which the confirm panel and the profile
					// screen keep current.
					addInfo(mCheckItemBoneDensityInfo.getId(), mDate, mPart,
							mOI, mT, mZ, mSex, mAge, mAdult, mPeer);
				}
				break;

			case R.id.llDate:
				Calendar ca = Calendar.getInstance();
				// mDate is expected as "yyyy-M-d"; when it is empty (a record with no date) the
				// picker starts at today's date.
				String dates[] = mDate.split("-");
				int oldyear = ca.get(Calendar.YEAR);
				int oldmonth = ca.get(Calendar.MONTH);
				int oldday = ca.get(Calendar.DAY_OF_MONTH);
				// A stored "2020-03-05" yields year 2020, month index 2 and day 5, since
				// Integer.valueOf accepts the leading zeros.
				if (dates.length >= 3) {
					oldyear = Integer.valueOf(dates[0]);
					oldmonth = Integer.valueOf(dates[1]) - 1;
					oldday = Integer.valueOf(dates[2]);
				}
				DatePickerDialog dialog = new DatePickerDialog(
						BoneDensityEditActivity.this, Datelistener, oldyear,
						oldmonth, oldday);
				// Caps the picker at the current moment, so future dates cannot be chosen.
				dialog.getDatePicker().setMaxDate(ca.getTimeInMillis());
				dialog.show();
				break;
			case R.id.llModify:
				Intent intentmodify = new Intent(BoneDensityEditActivity.this,
						HealthRecordUserInfoActivity.class);
				// The view id doubles as the request code and is matched again in
				// onActivityResult.
				startActivityForResult(intentmodify, R.id.llModify);
				break;
			case R.id.llTestPosition:
				// pv_type selects the list the popup shows, and the choice comes back under
				// "pv_select_value".
				intent.putExtra("pv_type", PickviewConfig.PV_BONE_DENSITY_POSITIN);
				startActivityForResult(intent, R.id.llTestPosition);
				break;

			case R.id.llConfirm:
				// Hides the confirmation overlay and unlocks the inputs for editing.
				dialog_reconfirm_view.setVisibility(View.GONE);
				setViewEnabled(true);
				break;

			default:
				break;
			}
		}
	};

	private void addInfo(final int id, String date, String part, float oi,
			float t, float z, int sex, int age, float adult, float peer) {
		// The progress indicator stays on until one of the engine callbacks turns it off.
		navigation_title.showProgress(true);
		if (remoteEngine != null) {
			remoteEngine.cancel();
			remoteEngine = null;
		}

		HCRequestParam hcparam = new HCRequestParam();
		hcparam.addKeyValue("session", Const.SESSION_DEFAULT);
		hcparam.addKeyValue("devType", "10000");

		JSONObject json = new JSONObject();
		try {
			json.put("ID", id);
			json.put("dt", date);
			json.put("parts", part);
			json.put("OI", oi);
			json.put("T", t);
			json.put("Z", z);
			json.put("Sex", sex);
			json.put("Age", age);
			json.put("Adult", adult);
			json.put("Peer", peer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole record travels as one JSON string in the "s1" parameter.
		hcparam.addKeyValue("s1", json.toString());

		HCResponseParser hcresponeParser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(this, "DL_UploadData", hcparam, this,
				hcresponeParser);

		remoteEngine
				.setInterfaceURL("https://healthrecord.example/dlz/app.ashx");
		// The engine was given this activity as its listener, so the outcome arrives through the
		// callbacks below.
		remoteEngine.excute();
	}

	/**
	 * llModify and llConfirm are left alone so the overlay stays usable while the form is locked.
	 */
	private void setViewEnabled(boolean enable) {
		llDate.setEnabled(enable);
		llTestPosition.setEnabled(enable);
		et_oi_value.setEnabled(enable);
		et_t_value.setEnabled(enable);
		et_z_value.setEnabled(enable);
		et_adult_ratio.setEnabled(enable);
		et_age_ratio.setEnabled(enable);
		btnsave.setEnabled(enable);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bone_density_edit);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();

	}

	private void initView() {

		dialog_reconfirm_view = findViewById(R.id.inc_reconfirm_dialog);
		tvAge = (TextView) dialog_reconfirm_view.findViewById(R.id.tvAge);
		tvSex = (TextView) dialog_reconfirm_view.findViewById(R.id.tvSex);
		llModify = (LinearLayout) dialog_reconfirm_view
				.findViewById(R.id.llModify);
		llConfirm = (LinearLayout) dialog_reconfirm_view
				.findViewById(R.id.llConfirm);

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("编辑");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);

		llDate = (LinearLayout) findViewById(R.id.llDate);
		tvDate = (TextView) findViewById(R.id.tvDate);
		llTestPosition = (LinearLayout) findViewById(R.id.llTestPosition);
		tvTestPosition = (TextView) findViewById(R.id.tv_test_position);
		et_oi_value = (EditText) findViewById(R.id.et_oi_value);
		et_t_value = (EditText) findViewById(R.id.et_t_value);
		et_z_value = (EditText) findViewById(R.id.et_z_value);
		et_adult_ratio = (EditText) findViewById(R.id.et_adult_ratio);
		et_age_ratio = (EditText) findViewById(R.id.et_age_ratio);
		btnsave = (Button) findViewById(R.id.btnsave);

		llDate.setOnClickListener(onclick_handler);
		llTestPosition.setOnClickListener(onclick_handler);
		btnsave.setOnClickListener(onclick_handler);

		MyhealthUserinfo user = MyhealthUserinfoData.getSigleton()
				.getMyhealthUserInfo();

		String age = user.getAge();
		String sex = user.getSex();
		mAge = Integer.valueOf(age);
		mSex = Integer.valueOf(sex);
		tvAge.setText("您的年龄：" + age + "岁");
		// A sex value of "0" is shown as male (男), and any other value as female (女).
		sex = sex.equals("0") ? "男" : "女";
		tvSex.setText("性别：" + sex);

		llModify.setOnClickListener(onclick_handler);
		llConfirm.setOnClickListener(onclick_handler);

		// Editing starts locked until llConfirm is pressed.
		setViewEnabled(false);
	}

	private void initData() {
		mCheckItemBoneDensityInfo = (CheckItemBoneDensityInfo) getIntent()
				.getSerializableExtra("data");

		if (mCheckItemBoneDensityInfo != null) {
			mDate = mCheckItemBoneDensityInfo.getmDate();
			// Null or empty dates become "" so the emptiness checks in save and in the date picker
			// work.
			mDate = StringUtils.isNotEmpty(mDate) ? mDate : "";
			if (!mDate.equals("")) {
				// Normalises the stored text, e.g. "2020-3-5 10:00:00" parses its leading date and
				// becomes "2020-03-05". On a ParseException the original text is kept.
				SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					mDate = mSdf.format(mSdf.parse(mDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvDate.setText(mDate);
			}
			mPart = mCheckItemBoneDensityInfo.getmPart();
			mPart = StringUtils.isNotEmpty(mPart) ? mPart : "";
			tvTestPosition.setText(mPart);

			// These locals shadow the fields, so the mOI…mPeer fields stay untouched until save
			// reads the EditTexts. A value of 1 is shown as "1.0".
			float mOI = mCheckItemBoneDensityInfo.getmOI();
			et_oi_value.setText(String.valueOf(mOI));
			float mT = mCheckItemBoneDensityInfo.getmT();
			et_t_value.setText(String.valueOf(mT));
			float mZ = mCheckItemBoneDensityInfo.getmZ();
			et_z_value.setText(String.valueOf(mZ));
			float mAdult = mCheckItemBoneDensityInfo.getmAdult();
			et_adult_ratio.setText(String.valueOf(mAdult));
			float mPeer = mCheckItemBoneDensityInfo.getmPeer();
			et_age_ratio.setText(String.valueOf(mPeer));
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case R.id.llModify:
			if (resultCode == RESULT_OK) {
				MyhealthUserinfo user = MyhealthUserinfoData.getSigleton()
						.getMyhealthUserInfo();
				String age = user.getAge();
				String sex = user.getSex();

				// After editing the profile both the labels and mAge/mSex are refreshed, so the
				// upload sends the new values.
				mAge = Integer.valueOf(age);
				mSex = Integer.valueOf(sex);
				tvAge.setText("您的年龄：" + age + "岁");
				sex = sex.equals("0") ? "男" : "女";
				tvSex.setText("性别：" + sex);
			}
			break;
		case R.id.llTestPosition:// 部位选择回调
			// Any result other than cancel is treated as a selection and read from the extras.
			if (resultCode != RESULT_CANCELED) {
				Bundle b = data.getExtras();
				String strresult = b.getString("pv_select_value");// 读出数据
				tvTestPosition.setText(strresult);
				mPart = strresult;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			final HCRemoteEngine.HCRemoteEngineError e) {
		// Failure only clears the progress indicator and shows the engine's message, leaving the
		// form open for another try.
		navigation_title.showProgress(false);
		Toast.makeText(BoneDensityEditActivity.this, e.error_message,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			final HCResponseInfo info) {
		navigation_title.showProgress(false);
		// Any code other than "0" clears the progress indicator without a message and keeps the
		// screen open.
		if (info.code.equalsIgnoreCase("0")) {
			Toast.makeText(BoneDensityEditActivity.this, "修改成功",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// RESULT_OK tells the calling screen that the record was changed.
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {

	}

}
