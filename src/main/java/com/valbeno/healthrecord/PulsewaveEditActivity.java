/*
 * Edits one saved pulse-wave check record. initData fills the date and the four label rows, plus
 * their integer codes, from the serializable "data" extra. Tapping a row opens either a date
 * picker or SelectPicPopupWindow; onActivityResult stores the chosen label and turns it into an
 * integer code. Save checks that the date and every label are filled, then addInfo sends the
 * record id, date and four codes as JSON through HCRemoteEngine. The engine callbacks hide the
 * progress indicator and, on code "0", finish with RESULT_OK.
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
import com.valbeno.healthrecord.bean.CheckItemPulseWaveInfo;
import com.valbeno.util.Const;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PulsewaveEditActivity extends Activity implements
	HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener{
	private HCNavigationTitleView navigation_title = null;
	/**
	 * Empty string means no date is chosen; both the picker's start date and the save check test
	 * for it. It holds zero-padded yyyy-MM-dd after initData, or unpadded year-month-day after the
	 * picker.
	 */
	private String mDate="";
	/**
	 * Holds at most one request; addInfo cancels and replaces any earlier engine before starting a
	 * new one.
	 */
	private HCRemoteEngine  remoteEngine = null;
	private LinearLayout llDate,llBloodStatus,llStrength,llBloodElastic,llRBV;
	private TextView tvDate,tvBloodStatus,tvStrength,tvBloodElastic,tvRBV;
	private Button btnSave;
	private CheckItemPulseWaveInfo mCheckItemPulseWaveInfo;
	/**
	 * The four codes sent to the server stay 0 when no "data" extra arrived, and change only in
	 * initData or onActivityResult.
	 */
	private int mVascularStatus;
	private int mPulseIntensity;
	private int mHemalFlexibility;
	private int mResidualBlood;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulse_wave_edit);
		initView();
		initData();
	}
	private void initView(){
		navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("编辑");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		llDate=(LinearLayout)findViewById(R.id.llDate);
		llBloodStatus=(LinearLayout)findViewById(R.id.llBloodStatus);
		llStrength=(LinearLayout)findViewById(R.id.llStrength);
		llBloodElastic=(LinearLayout)findViewById(R.id.llBloodElastic);
		llRBV=(LinearLayout)findViewById(R.id.llRBV);
		tvDate=(TextView)findViewById(R.id.tvDate);
		tvBloodStatus=(TextView)findViewById(R.id.tvBloodStatus);
		tvStrength=(TextView)findViewById(R.id.tvStrength);
		tvBloodElastic=(TextView)findViewById(R.id.tvBloodElastic);
		tvRBV=(TextView)findViewById(R.id.tvRBV);
		btnSave=(Button)findViewById(R.id.btnsave);
		llDate.setOnClickListener(onclick_handler);
		llBloodStatus.setOnClickListener(onclick_handler);
		llStrength.setOnClickListener(onclick_handler);
		llBloodElastic.setOnClickListener(onclick_handler);
		llRBV.setOnClickListener(onclick_handler);
		btnSave.setOnClickListener(onclick_handler);
	}
	private void initData(){
		mCheckItemPulseWaveInfo=(CheckItemPulseWaveInfo)getIntent().getSerializableExtra("data");
		if(mCheckItemPulseWaveInfo!=null){
			mDate=mCheckItemPulseWaveInfo.getmDate();
			mDate=StringUtils.isNotEmpty(mDate)?mDate:"";
			if(!mDate.equals("")){
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Parse-then-format normalizes the stored date to zero-padded yyyy-MM-dd; on
					// ParseException mDate keeps the stored string as it was.
					mDate=sdf.format(sdf.parse(mDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvDate.setText(mDate);
			}
			String status=mCheckItemPulseWaveInfo.getmVascularStatus();
			status=StringUtils.isNotEmpty(status)?status:"";
			tvBloodStatus.setText(status);
			String strength=mCheckItemPulseWaveInfo.getmPulseIntensity();
			strength=StringUtils.isNotEmpty(strength)?strength:"";
			tvStrength.setText(strength);
			String elastic=mCheckItemPulseWaveInfo.getmHemalFlexibility();
			elastic=StringUtils.isNotEmpty(elastic)?elastic:"";
			tvBloodElastic.setText(elastic);
			String rbv=mCheckItemPulseWaveInfo.getmResidualBlood();
			rbv=StringUtils.isNotEmpty(rbv)?rbv:"";
			tvRBV.setText(rbv);
			
			// The IDs are copied so that a save without re-picking resends the record's existing
			// codes along with its labels.
			mVascularStatus=mCheckItemPulseWaveInfo.getmVascularStatusID();
			mPulseIntensity=mCheckItemPulseWaveInfo.getmPulseIntensityID();
			mHemalFlexibility=mCheckItemPulseWaveInfo.getmHemalFlexibilityID();
			mResidualBlood=mCheckItemPulseWaveInfo.getmResidualBloodID();
		}
	}
	
	
	
	
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {			
			
			// DatePicker months are 0-based, hence +1, and no part is zero-padded: month index 2
			// with day 9 gives "-3-9" at the end. The split in onClick still reads this back,
			// because it splits on "-" rather than fixed positions.
			String str = year + "-" + (month + 1) + "-" + dayOfMonth;
			tvDate.setText(str);
			mDate=str;
		}			
	};
	
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Built for every click but only used by the four picker rows; the date row and save
			// button ignore it.
			Intent localIntent=new Intent(PulsewaveEditActivity.this,SelectPicPopupWindow.class);
			switch (v.getId()) {
			case R.id.llDate:
				Calendar cal = Calendar.getInstance();
				int y, m, day;
				if(mDate.equals("")){
					// no date yet: start the picker at today
					y = cal.get(Calendar.YEAR);
					m = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DAY_OF_MONTH);
				}else{
					// Expects exactly three dash-separated numeric parts, as written by initData
					// or Datelistener.
					String[] strs = mDate.split("-");
		            y = Integer.valueOf(strs[0]);
		            // Converts the 1-based month in the text back to the picker's 0-based index.
		            m = Integer.valueOf(strs[1]) -1;
		            day = Integer.valueOf(strs[2]);
				}
				DatePickerDialog dateDialog = new DatePickerDialog(PulsewaveEditActivity.this, Datelistener,y, m, day); 
				// cal holds the current time in both branches, so no future date can be chosen.
				dateDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
				dateDialog.show();
				break;
			case R.id.llBloodStatus:
				localIntent.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_BLOOD_STAUS);
				// The row's view id doubles as the request code, so onActivityResult can switch on
				// the same ids.
				PulsewaveEditActivity.this.startActivityForResult(localIntent, R.id.llBloodStatus);
				break;
			case R.id.llStrength:
				localIntent.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_STRENGTH);
				PulsewaveEditActivity.this.startActivityForResult(localIntent, R.id.llStrength);
				break;
			case R.id.llBloodElastic:
				localIntent.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_BLOOD_ELASTIC);
				PulsewaveEditActivity.this.startActivityForResult(localIntent, R.id.llBloodElastic);
				break;
			case R.id.llRBV:
				localIntent.putExtra("pv_type", PickviewConfig.PV_PULSEWAVE_RBV);
				PulsewaveEditActivity.this.startActivityForResult(localIntent, R.id.llRBV);
				break;
			case R.id.btnsave:
				// Only the blood-status text is trimmed; the other labels must be exactly empty to
				// fail the check.
				if(mDate.equals("")||tvBloodStatus.getText().toString().trim().equals("")
						||tvStrength.getText().toString().equals("")
						||tvBloodElastic.getText().toString().equals("")
						||tvRBV.getText().toString().equals("")){
					Toast.makeText(PulsewaveEditActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
					return;
				}
				// The id comes from the record received in the intent, so saving always updates
				// that record rather than creating one.
				addInfo(mCheckItemPulseWaveInfo.getId(), mDate,
						mVascularStatus, mPulseIntensity, mHemalFlexibility, mResidualBlood);
				break;
			default:
				break;
			}
		}
	};
	//修改信息
	private void addInfo(int id,String dt,int vasculatstatus,int PulseIntensity,int HemalFlexibility,int ResidualBlood){
		// Progress shown here is hidden again in either onHCRemoteEngineFalied or
		// onHCHCRemoteEngineOK.
		navigation_title.showProgress(true);
		//释放原有请求
		if (remoteEngine != null){
			// Cancelling first keeps a double tap on save from leaving two requests that both call
			// back into this activity.
			remoteEngine.cancel();
			remoteEngine = null;
		}
		//创建请求参数
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("session", Const.SESSION_DEFAULT);
		//设备类型
		param.addKeyValue("devType","12010");
		//更新数据参数json
		JSONObject jsonObj = new JSONObject();
		// A JSONException is only logged; whatever keys were already put are still sent.
		try {
			jsonObj.put("ID", id);
			jsonObj.put("dt", dt);
			jsonObj.put("VascularStatus", vasculatstatus);
			jsonObj.put("PulseIntensity", PulseIntensity);
			jsonObj.put("HemalFlexibility", HemalFlexibility);
			jsonObj.put("ResidualBlood", ResidualBlood);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole update travels as one JSON string under the "s1" key, next to the session and
		// device-type keys.
		param.addKeyValue("s1", jsonObj.toString());
		//创建远程请求
		HCResponseParser rp = new HCResponseParser();
		// "DL_UploadData" names the remote call; this activity receives its callbacks as the
		// listener.
		remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, rp);
		remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
		remoteEngine.excute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only positive result codes are handled; RESULT_CANCELED (0) and RESULT_OK (-1) both
		// return here, so the picker window must reply with a positive code.
		if(resultCode<=0)
			return;
		String value = data.getExtras().getString("pv_select_value");
		switch (requestCode) {
		case R.id.llBloodStatus:
			tvBloodStatus.setText(value);
			// The six labels map to a descending scale from 1 down to -4. Any text not matched by
			// the first five, including an unexpected one, becomes -4.
			if(value.equals("非常好")){
				mVascularStatus=1;
			}else if(value.equals("良好")){
				mVascularStatus=0;
			}else if(value.equals("开始老化")){
				mVascularStatus=-1;
			}else if(value.equals("轻度阻塞")){
				mVascularStatus=-2;
			}else if(value.equals("中度阻塞")){
				mVascularStatus=-3;
			}else{
				mVascularStatus=-4;
			}
			break;
		case R.id.llStrength:
			tvStrength.setText(value);
			// The one normal label maps to 0, and every other choice maps to -1; the elasticity
			// and residual-blood rows use the same rule.
			if(value.equals("正常")){
				mPulseIntensity=0;
			}else{
				mPulseIntensity=-1;
			}
			break;
		case R.id.llBloodElastic:
			tvBloodElastic.setText(value);
			if(value.equals("正常")){
				mHemalFlexibility=0;
			}else{
				mHemalFlexibility=-1;
			}
			break;
		case R.id.llRBV:
			tvRBV.setText(value);
			if(value.equals("正常")){
				mResidualBlood=0;
			}else{
				mResidualBlood=-1;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void OnTitleRightButtonClick() {
		
	}
	@Override
	public void onTitleLeftButtonClick() {
		// Navigation-bar back behaves exactly like the system back key, leaving without saving.
		this.onBackPressed();
	}
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		navigation_title.showProgress(false);
		Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		navigation_title.showProgress(false);
		// Only code "0" counts as success; any other code just hides progress and leaves the form
		// open with no message.
		if(info.code.equalsIgnoreCase("0")){
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show(); 
			Intent localIntent=new Intent();
			// An empty intent with RESULT_OK is all the starting activity receives; it carries no
			// updated values.
			setResult(RESULT_OK,localIntent);
			finish();
		}
	}
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
		
	}
}
