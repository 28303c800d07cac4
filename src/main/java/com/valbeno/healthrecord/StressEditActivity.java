/*
 * Edits a stress-check record and uploads the changed version. initData fills the views and the
 * int code fields from the Intent's record. Tapping a row opens either a date picker or
 * SelectPicPopupWindow. The picker's reply comes back through onActivityResult, which sets both
 * the displayed label and the matching numeric code. The save button checks that every field is
 * filled and the score is valid, then calls addInfo, which posts the record through
 * HCRemoteEngine. A response code of "0" ends the activity with RESULT_OK. mDate, the code fields
 * and remoteEngine are the state shared between these callbacks.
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
import com.valbeno.healthrecord.bean.CheckItemStressInfo;
import com.valbeno.util.Const;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class StressEditActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener{
	
	private HCNavigationTitleView navigation_title = null;
	
	private LinearLayout llDate, llActivity, llFatigueIndex, llVES, llBanlance, llBodyStress, llSpiritStress, llCompressiveAbility;
	
	private TextView tvDate, tvActivity, tvFatigueIndex, tvVES, tvBanlance, tvBodyStress, tvSpiritStress, tvCompressiveAbility;
	
	private EditText etStressScore;
	
	private Button btnSave;
	
	/**
	 * Date as "year-month-day" text, or "" while none is set. The date row splits it on "-" to
	 * seed the picker, and save sends it as the record's dt.
	 */
	private String mDate = "";
	/**
	 * Numeric codes sent as-is in the upload JSON. Each one is set either from the loaded record
	 * or from the label mapping in onActivityResult.
	 */
	private int mScore, mAutonomicNervousSystem, mFatigueIndex, mCardiacStability, mAutonomicNervousBalance, mBodyPressure, mMentalStress, mCompressiveCapacity;
	
	/**
	 * Holds the in-flight upload, if any. addInfo cancels the previous one before starting
	 * another, so at most one request is live.
	 */
	private HCRemoteEngine remoteEngine = null;
	
	/**
	 * Record being edited; its id becomes the ID field of the upload.
	 */
	private CheckItemStressInfo mCheckItemStressInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stress_edit);
		
		initView();
		initData();
	}
	
	private void initView(){
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("编辑");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		llDate = (LinearLayout) findViewById(R.id.llDate);
		llActivity = (LinearLayout) findViewById(R.id.llActivity);
		llFatigueIndex = (LinearLayout) findViewById(R.id.llFatigueIndex);
		llVES = (LinearLayout) findViewById(R.id.llVES);
		llBanlance = (LinearLayout) findViewById(R.id.llBanlance);
		llBodyStress = (LinearLayout) findViewById(R.id.llBodyStress);
		llSpiritStress = (LinearLayout) findViewById(R.id.llSpiritStress);
		llCompressiveAbility = (LinearLayout) findViewById(R.id.llCompressiveAbility);
		
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvActivity = (TextView) findViewById(R.id.tvActivity);
		tvFatigueIndex = (TextView) findViewById(R.id.tvFatigueIndex);
		tvVES = (TextView) findViewById(R.id.tvVES);
		tvBanlance = (TextView) findViewById(R.id.tvBanlance);
		tvBodyStress = (TextView) findViewById(R.id.tvBodyStress);
		tvSpiritStress = (TextView) findViewById(R.id.tvSpiritStress);
		tvCompressiveAbility = (TextView) findViewById(R.id.tvCompressiveAbility);
		
		etStressScore = (EditText) findViewById(R.id.etStressScore);
		
		btnSave = (Button) findViewById(R.id.btnsave);
		
		llDate.setOnClickListener(onclick_handler);
		llActivity.setOnClickListener(onclick_handler);
		llFatigueIndex.setOnClickListener(onclick_handler);
		llVES.setOnClickListener(onclick_handler);
		llBanlance.setOnClickListener(onclick_handler);
		llBodyStress.setOnClickListener(onclick_handler);
		llSpiritStress.setOnClickListener(onclick_handler);
		llCompressiveAbility.setOnClickListener(onclick_handler);
		btnSave.setOnClickListener(onclick_handler);
	}
	
	private void initData(){
		mCheckItemStressInfo = (CheckItemStressInfo) getIntent().getSerializableExtra("data");
		if(mCheckItemStressInfo != null){
			mDate = mCheckItemStressInfo.getmDate();
			mDate = StringUtils.isNotEmpty(mDate) ? mDate : "";
			if(!mDate.equals("")){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Same parse-and-reformat normalisation as the detail screen, which gives
					// mDate the zero-padded "yyyy-MM-dd" form before the date row splits it.
					mDate = sdf.format(sdf.parse(mDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvDate.setText(mDate);
			}
			
			// The score is shown as editable text and re-parsed on save, so the stored mScore is
			// not used until then.
			etStressScore.setText(String.valueOf(mCheckItemStressInfo.getmScore()));
			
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
			
			// Copying the stored codes means rows the user never re-picks are still uploaded with
			// their original values rather than 0.
			mAutonomicNervousSystem = mCheckItemStressInfo.getmAutonomicNervousSystem();
			mFatigueIndex = mCheckItemStressInfo.getmFatigueIndex();
			mCardiacStability = mCheckItemStressInfo.getmCardiacStability();
			mAutonomicNervousBalance = mCheckItemStressInfo.getmAutonomicNervousBalance();
			mBodyPressure = mCheckItemStressInfo.getmBodyPressure();
			mMentalStress = mCheckItemStressInfo.getmMentalStress();
			mCompressiveCapacity = mCheckItemStressInfo.getmCompressiveCapacity();
		}
	}
	
	/**
	 * Receives the picked date. DatePicker months are zero-based, so 1 is added: year Y,
	 * monthOfYear 2, day 7 becomes "Y-3-7", without padding. The date row's split subtracts 1
	 * again, so either padded or unpadded text round-trips.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener(){         
        /** params：view：该事件关联的组件 
         * params：year：当前选择的年 
         * params：monthOfYear:当前选择的月 
         * params：dayOfMonth：当前选择的日 
         */    
        public void onDateSet(DatePicker view, int year, int monthOfYear,  int dayOfMonth) { 
            //这里的year,monthOfYear,dayOfMonth的值与DatePickerDialog控件设置的最新值一致  
        	String editTime = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
        	tvDate.setText(editTime);
        	mDate = editTime;
        }        
    };
	
    /**
     * Shows the title progress indicator, which both engine callbacks turn off. It then sends a
     * "DL_UploadData" request carrying session, devType and "s1". "s1" is a JSON object holding
     * the record id, date, score and the seven codes.
     */
    private void addInfo(int id, String dt, int PressureRating, int AutonomicNervousSystem, int FatigueIndex, int CardiacStability, 
    		int AutonomicNervousBalance, int BodyPressure, int MentalStress, int CompressiveCapacity){
    	navigation_title.showProgress(true);
    	
    	// Cancelling first keeps a repeated save tap from leaving an earlier request running
    	// alongside the new one.
    	if(remoteEngine != null){
    		
			remoteEngine.cancel();
			remoteEngine = null;
		}
    	
    	HCRequestParam requestParam = new HCRequestParam();
		requestParam.addKeyValue("session", Const.SESSION_DEFAULT);
		requestParam.addKeyValue("devType", "12020");
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ID", id);
			jsonObject.put("dt", dt);
			jsonObject.put("PressureRating", PressureRating);
			jsonObject.put("AutonomicNervousSystem", AutonomicNervousSystem);
			jsonObject.put("FatigueIndex", FatigueIndex);
			jsonObject.put("CardiacStability", CardiacStability);
			jsonObject.put("AutonomicNervousBalance", AutonomicNervousBalance);
			jsonObject.put("BodyPressure", BodyPressure);
			jsonObject.put("MentalStress", MentalStress);
			jsonObject.put("CompressiveCapacity", CompressiveCapacity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The whole record travels as one JSON string under a single key, not as separate form
		// fields.
		requestParam.addKeyValue("s1", jsonObject.toString());
		HCResponseParser responseParser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(this, "DL_UploadData", requestParam, this, responseParser);
		remoteEngine.setInterfaceURL("https://records.example/dlz/app.ashx");
		remoteEngine.excute();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only positive result codes are processed; zero or negative ones return before the extras
		// are read.
		if(resultCode <= 0)
			return;
		// The picker returns the chosen label under "pv_select_value". The request code is the
		// view id of the row that launched it, which selects the case below.
		String text = data.getExtras().getString("pv_select_value");
		switch (requestCode) {
		// Five-level scale: the four listed labels map to 2, 1, 0 and -1, and any other text maps
		// to -2. The same mapping is used for the next two rows.
		case R.id.llActivity:
			tvActivity.setText(text);
			if(text.equals("非常好"))
				mAutonomicNervousSystem = 2;
			else if(text.equals("较好"))
				mAutonomicNervousSystem = 1;
			else if(text.equals("正常"))
				mAutonomicNervousSystem = 0;
			else if(text.equals("较差"))
				mAutonomicNervousSystem = -1;
			else
				mAutonomicNervousSystem = -2;
			break;
		case R.id.llFatigueIndex:
			tvFatigueIndex.setText(text);
			if(text.equals("非常好"))
				mFatigueIndex = 2;
			else if(text.equals("较好"))
				mFatigueIndex = 1;
			else if(text.equals("正常"))
				mFatigueIndex = 0;
			else if(text.equals("较差"))
				mFatigueIndex = -1;
			else
				mFatigueIndex = -2;
			break;
		case R.id.llVES:
			tvVES.setText(text);
			if(text.equals("非常好"))
				mCardiacStability = 2;
			else if(text.equals("较好"))
				mCardiacStability = 1;
			else if(text.equals("正常"))
				mCardiacStability = 0;
			else if(text.equals("较差"))
				mCardiacStability = -1;
			else
				mCardiacStability = -2;
			break;
		// Balance has two listed labels, 0 and -1, and any other text maps to -2.
		case R.id.llBanlance:
			tvBanlance.setText(text);
			if(text.equals("平衡"))
				mAutonomicNervousBalance = 0;
			else if(text.equals("不平衡"))
				mAutonomicNervousBalance = -1;
			else
				mAutonomicNervousBalance = -2;
			break;
		// Three listed labels map to 2, 1 and 0, and any other text maps to -1. The same mapping
		// is used for mental stress and compressive capacity.
		case R.id.llBodyStress:
			tvBodyStress.setText(text);
			if(text.equals("非常高"))
				mBodyPressure = 2;
			else if(text.equals("较高"))
				mBodyPressure = 1;
			else if(text.equals("正常"))
				mBodyPressure = 0;
			else
				mBodyPressure = -1;
			break;
		case R.id.llSpiritStress:
			tvSpiritStress.setText(text);
			if(text.equals("非常高"))
				mMentalStress = 2;
			else if(text.equals("较高"))
				mMentalStress = 1;
			else if(text.equals("正常"))
				mMentalStress = 0;
			else
				mMentalStress = -1;
			break;
		case R.id.llCompressiveAbility:
			tvCompressiveAbility.setText(text);
			if(text.equals("非常高"))
				mCompressiveCapacity = 2;
			else if(text.equals("较高"))
				mCompressiveCapacity = 1;
			else if(text.equals("正常"))
				mCompressiveCapacity = 0;
			else
				mCompressiveCapacity = -1;
			break;

		default:
			break;
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	/**
	 * No right title button is configured in initView, so this has nothing to do.
	 */
	@Override
	public void OnTitleRightButtonClick() {
	}
	
	/**
	 * One listener serves every row and the save button. The picker Intent is built up front but
	 * only used by the selection rows.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(StressEditActivity.this, SelectPicPopupWindow.class);
			switch (v.getId()) {
			case R.id.llDate:
				Calendar c = Calendar.getInstance();        
		        //通过Calendar获取系统时间  
		        int mYear = c.get(Calendar.YEAR);
		        int mMonth = c.get(Calendar.MONTH);
		        int mDay = c.get(Calendar.DAY_OF_MONTH);
		        // When a date is already set, the picker starts on it instead of today. The text
		        // splits into [year, month, day], and the month is made zero-based: "Y-03-07"
		        // gives month index 2, day 7.
		        if(!mDate.equals("")){
					String date[] = mDate.split("-");
			        mYear = Integer.valueOf(date[0]);   
			        mMonth = Integer.valueOf(date[1])-1;  
			        mDay = Integer.valueOf(date[2]);  
		        }
		        DatePickerDialog dialog = new DatePickerDialog(StressEditActivity.this, Datelistener, mYear, mMonth, mDay);
		        // c still holds the current time, so no day after today can be picked.
		        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
		        dialog.show();
				break;
			case R.id.llActivity:
				// pv_type tells SelectPicPopupWindow which option list to show. The row's view id
				// doubles as the request code.
				intent.putExtra("pv_type", 6);
				startActivityForResult(intent, R.id.llActivity);
				break;
			case R.id.llFatigueIndex:
				intent.putExtra("pv_type", 7);
				startActivityForResult(intent, R.id.llFatigueIndex);
				break;
			case R.id.llVES:
				intent.putExtra("pv_type", 8);
				startActivityForResult(intent, R.id.llVES);
				break;
			case R.id.llBanlance:
				intent.putExtra("pv_type", 9);
				startActivityForResult(intent, R.id.llBanlance);
				break;
			case R.id.llBodyStress:
				intent.putExtra("pv_type", 16);
				startActivityForResult(intent, R.id.llBodyStress);
				break;
			case R.id.llSpiritStress:
				intent.putExtra("pv_type", 17);
				startActivityForResult(intent, R.id.llSpiritStress);
				break;
			case R.id.llCompressiveAbility:
				intent.putExtra("pv_type", 18);
				startActivityForResult(intent, R.id.llCompressiveAbility);
				break;
			case R.id.btnsave:
				// Every label must be non-empty and the score must be non-blank after trimming,
				// otherwise only a "fill everything in" toast is shown.
				if(tvDate.getText().toString().equals("") || etStressScore.getText().toString().trim().equals("") || tvActivity.getText().toString().equals("") || tvFatigueIndex.getText().toString().equals("") || tvVES.getText().toString().equals("") || tvBanlance.getText().toString().equals("") || tvBodyStress.getText().toString().equals("") || tvSpiritStress.getText().toString().equals("") || tvCompressiveAbility.getText().toString().equals("")){
					Toast.makeText(StressEditActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
				}else{
					// Non-numeric input gets the range message instead of a score.
					try {
						mScore = Integer.valueOf(etStressScore.getText().toString().trim());
					} catch (NumberFormatException e) {
						Toast.makeText(StressEditActivity.this, "压力评分有效范围：0~100", Toast.LENGTH_SHORT).show();
						break;
					}
					// A score above 100 gets the range message; break leaves the switch without
					// uploading.
					if(mScore > 100){
						Toast.makeText(StressEditActivity.this, "压力评分有效范围：0~100", Toast.LENGTH_SHORT).show();
						break;
					}
					// The code fields are uploaded as they currently stand, whether loaded or
					// re-picked.
					addInfo(mCheckItemStressInfo.getId(), mDate, mScore, mAutonomicNervousSystem, mFatigueIndex, mCardiacStability, mAutonomicNervousBalance, mBodyPressure, mMentalStress, mCompressiveCapacity);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine,
			HCRemoteEngine.HCRemoteEngineError remote_engine_error) {
		// On failure the progress indicator is hidden and the engine's message is shown. The
		// activity stays open, so the user can save again.
		navigation_title.showProgress(false);
		Toast.makeText(StressEditActivity.this, remote_engine_error.error_message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine,
			HCResponseInfo response_info) {
		navigation_title.showProgress(false);
		// Only response code "0" counts as success. Any other code just hides the progress
		// indicator, with no message.
		if(response_info.code.equalsIgnoreCase("0")){
			Toast.makeText(StressEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			// StressDetailActivity checks for this RESULT_OK on request code 0 and then closes
			// itself as well.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine,
			HCVHAInfo vha_info) {
		
	}
}
