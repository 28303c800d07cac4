/*
 * Lets the user edit one arteriosclerosis check record, passed in the launching intent under
 * "data", and upload it as a DL_UploadData request. initView wires the widgets and fills a
 * reconfirm panel with age and sex from the MyhealthUserinfoData singleton. The edit fields and
 * save button stay disabled until llConfirm hides that panel. initData then fills the date and the
 * four readings from the record. Save checks the fields, copies them into the m-prefixed fields,
 * and addInfo sends them with the record id, sex and age; a response code of "0" returns RESULT_OK
 * and closes the screen.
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
import com.valbeno.healthrecord.bean.CheckItemArteriosclerosisInfo;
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
 * Serves as its own navigation-bar listener and as the callback for the one HCRemoteEngine held in
 * remoteEngine.
 */
public class ArteriosclerosisEditActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener{
	private HCNavigationTitleView navigation_title = null;
	private HCRemoteEngine remoteEngine = null;
	
	private CheckItemArteriosclerosisInfo mCheckItemArteriosclerosisInfo;

	private TextView tvSex;
	private TextView tvAge;
	/**
	 * mAge and mSex are parsed from the profile strings and sent with every upload.
	 */
	private int mAge;
	private int mSex;
	private View dialog_reconfirm_view;
	private LinearLayout llModify;
	private LinearLayout llConfirm;

	private TextView tvDate;
	private EditText et_bapwv_l;
	private EditText et_bapwv_r;
	private EditText et_abi_l;
	private EditText et_abi_r;
	private LinearLayout llDate;
	private Button btnsave;

	/**
	 * Empty string when the record has no date; otherwise a "y-m-d" text, either zero-padded by
	 * initData or unpadded from Datelistener.
	 */
	private String mDate;
	private float mbaPWVL;
	private float mbaPWVR;
	private float mABIL;
	private float mABIR;
	
	private DatePickerDialog.OnDateSetListener Datelistener=new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String mDatetemp ;
			// monthOfYear is zero-based, hence the +1, and nothing is padded: monthOfYear 2 and
			// dayOfMonth 5 give "...-3-5".
			mDatetemp = year + "-" +(monthOfYear+1) + "-" + dayOfMonth;
			tvDate.setText(mDatetemp);
			mDate = mDatetemp;
			
		}
    };
    
	/**
	 * Cancels any request still running so only one engine reports back, then packs the values
	 * into a JSON object sent as parameter s1. The outcome arrives in onHCHCRemoteEngineOK or
	 * onHCRemoteEngineFalied.
	 */
	private void addInfo(int ID,String mDate,float mbaPWVL,float mbaPWVR,float mABIL,float mABIR,int mSex,int mAge) {
		// Both remote callbacks hide this progress again.
		navigation_title.showProgress(true);
		
		if(remoteEngine!=null)
		{
			remoteEngine.cancel();
			remoteEngine = null;
		}
		
		HCRequestParam request = new HCRequestParam();
		request.addKeyValue("session",Const.SESSION_DEFAULT);
		request.addKeyValue("devType", "11000");
		JSONObject obj = new JSONObject();
		try {
			 obj.put("ID", ID);
			 obj.put("dt", mDate);
			 obj.put("baPWVL", mbaPWVL);
			 obj.put("baPWVR", mbaPWVR);
			 obj.put("ABIL", mABIL);
			 obj.put("ABIR", mABIR);
			 obj.put("Sex", mSex);
			 obj.put("Age", mAge);
		} catch (JSONException e) {
			// A failed put is only logged, and the request still goes out with the keys added so
			// far.
			e.printStackTrace();
		}
		request.addKeyValue("s1",obj.toString());

		HCResponseParser responseParser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(this, "DL_UploadData", request, this,
				responseParser);

		remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
		remoteEngine.excute();
	}
	
	private void setViewEnabled(boolean enable){
		llDate.setEnabled(enable);
		et_bapwv_l.setEnabled(enable);
		et_bapwv_r.setEnabled(enable);
		et_abi_l.setEnabled(enable);
		et_abi_r.setEnabled(enable);
		btnsave.setEnabled(enable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arteriosclerosis_edit);
		initView();
		initData();
	}
	
	private void initView(){
		dialog_reconfirm_view = findViewById(R.id.inc_reconfirm_dialog);
		tvAge = (TextView) dialog_reconfirm_view.findViewById(R.id.tvAge);
		tvSex = (TextView) dialog_reconfirm_view.findViewById(R.id.tvSex);
		llModify = (LinearLayout) dialog_reconfirm_view.findViewById(R.id.llModify);
		llConfirm = (LinearLayout) dialog_reconfirm_view.findViewById(R.id.llConfirm);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("编辑");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		llDate = (LinearLayout) findViewById(R.id.llDate);
		tvDate = (TextView) findViewById(R.id.tvDate);
		et_bapwv_l = (EditText) findViewById(R.id.et_bapwv_l);
		et_bapwv_r = (EditText) findViewById(R.id.et_bapwv_r);
		et_abi_l = (EditText) findViewById(R.id.et_abi_l);
		et_abi_r = (EditText) findViewById(R.id.et_abi_r);
		btnsave = (Button) findViewById(R.id.btnsave);
		
		llDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c=Calendar.getInstance();				

				// A non-empty mDate must be "y-m-d" with three numeric parts here; an empty mDate
				// (a record with no date) opens the picker on today.
				int s1 = c.get(Calendar.YEAR);
				int s2 = c.get(Calendar.MONTH);
				int s3 = c.get(Calendar.DAY_OF_MONTH);
				if (!mDate.equals("")) {
					String[] s = mDate.split("-");
					s1 = Integer.valueOf(s[0]);
					// Picker months are zero-based, so a stored "...-3-5" opens at month index 2.
					s2 = Integer.valueOf(s[1])-1;
					s3 = Integer.valueOf(s[2]);
				}
				DatePickerDialog dp=new DatePickerDialog(
	                ArteriosclerosisEditActivity.this, Datelistener, s1,s2,s3);
				// Caps the picker at the current moment, so later dates cannot be chosen.
				dp.getDatePicker().setMaxDate(c.getTimeInMillis());
				dp.show();
			}
		});
		
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uploads only when a date is set and all four fields hold non-blank text;
				// otherwise the incomplete-input toast is shown.
				if (!(mDate.equals("")|| et_bapwv_l.getText().toString().trim().equals("") || et_bapwv_r.getText().toString().trim().equals("")
						|| et_abi_l.getText().toString().trim().equals("") || et_abi_r.getText().toString().trim().equals(""))) {
					// Text that is not a number, such as "1.2.3", gets the same toast.
					try {
						mbaPWVL = Float.valueOf(et_bapwv_l.getText().toString().trim());
						mbaPWVR = Float.valueOf(et_bapwv_r.getText().toString().trim());
						mABIL = Float.valueOf(et_abi_l.getText().toString().trim());
						mABIR = Float.valueOf(et_abi_r.getText().toString().trim());
					} catch (NumberFormatException e) {
						Toast.makeText(ArteriosclerosisEditActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
						return;
					}
					// The id comes from the record passed in. If that extra was missing,
					// mCheckItemArteriosclerosisInfo stays null.
					addInfo(mCheckItemArteriosclerosisInfo.getId(),mDate,mbaPWVL, mbaPWVR, mABIL, mABIR,mSex,mAge);
				} else {
					Toast.makeText(ArteriosclerosisEditActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		MyhealthUserinfo myhealthUserInfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
		String mAgetemp = myhealthUserInfo.getAge();
		String mSextemp = myhealthUserInfo.getSex();
		// Age and sex are parsed here and again after a profile edit made through llModify, so
		// the upload sends the current values.
		mAge = Integer.valueOf(mAgetemp);
		mSex = Integer.valueOf(mSextemp);
		tvAge.setText("您的年龄：" + mAgetemp + "岁");
		// Sex "0" selects the first label and any other value the second.
		mSextemp = mSextemp.equals("0") ? "男" : "女";
		tvSex.setText("性别：" + mSextemp);
		llModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArteriosclerosisEditActivity.this, HealthRecordUserInfoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		llConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reconfirm_view.setVisibility(View.GONE);
				setViewEnabled(true);
			}
		});
		// The form starts locked and opens only through llConfirm.
		setViewEnabled(false);
	}
	
	private void initData(){
		// Runs after initView, so the views it fills already exist.
		mCheckItemArteriosclerosisInfo = (CheckItemArteriosclerosisInfo) getIntent().getSerializableExtra("data");
		if(mCheckItemArteriosclerosisInfo != null){
			mDate = mCheckItemArteriosclerosisInfo.getmDate();
			// A null or empty date becomes "" because later code calls equals on mDate.
			mDate = StringUtils.isNotEmpty(mDate) ? mDate : "";
			if (!mDate.equals("")) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Reparsing pads and trims the text: "2020-3-5" becomes "2020-03-05", and
					// trailing text such as a time of day is dropped. If parsing fails, the text
					// is kept unchanged.
					mDate = format.format(format.parse(mDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvDate.setText(mDate);
			}
			float mbP = mCheckItemArteriosclerosisInfo.getmPwvL();
			// String.valueOf always prints a decimal point, so a reading of 1400 shows as
			// "1400.0".
			et_bapwv_l.setText(String.valueOf(mbP));
			float mbP1 = mCheckItemArteriosclerosisInfo.getmPwvR();
			et_bapwv_r.setText(String.valueOf(mbP1));
			float mA = mCheckItemArteriosclerosisInfo.getmAbiL();
			et_abi_l.setText(String.valueOf(mA));
			float mA1 = mCheckItemArteriosclerosisInfo.getmAbiR();
			et_abi_r.setText(String.valueOf(mA1));
		}
		
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine,
			HCResponseInfo responseInfo) {
		navigation_title.showProgress(false);
		// Only code "0" counts as success. Any other code just hides the progress and leaves the
		// form open for another try.
		if (responseInfo.code.equalsIgnoreCase("0")) {
			Toast.makeText(ArteriosclerosisEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			// Lets the caller know the record changed.
			setResult(RESULT_OK, new Intent());
			finish();
		} 
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine,
			HCRemoteEngine.HCRemoteEngineError error) {
		navigation_title.showProgress(false);
		// Shows the engine's own error message. The form stays enabled, so the user can save
		// again.
		Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine,
			HCVHAInfo vhaInfo) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the profile edit started from llModify. On RESULT_OK the singleton is
		// read again, so the panel and the next upload use the edited age and sex.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			MyhealthUserinfo myhealthUserInfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
			String mAgetemp = myhealthUserInfo.getAge();
			String mSextemp = myhealthUserInfo.getSex();
			mAge = Integer.valueOf(mAgetemp);
			mSex = Integer.valueOf(mSextemp);
			tvAge.setText("您的年龄：" + mAgetemp + "岁");
			mSextemp = mSextemp.equals("0") ? "男" : "女";
			tvSex.setText("性别：" + mSextemp);	
		}
	}

}
