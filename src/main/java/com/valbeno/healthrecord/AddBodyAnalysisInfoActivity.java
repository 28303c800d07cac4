/*
 * Collects a body-analysis measurement from form fields and a date picker, validates it and
 * uploads it as JSON. The date listener fills dateTime, and the save handler refuses to proceed
 * while it is empty. The save handler parses and range-checks the fields, derives BMI from the
 * stored user height and passes everything to addInfo. addInfo cancels any pending request, builds
 * a "DL_UploadData" request and starts it with this activity as the listener. On response code
 * "0", the success callback copies the weight into the shared user info and closes the screen.
 */
package com.valbeno.healthrecord;

import android.app.DatePickerDialog;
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
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.Const;
import com.valbeno.util.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBodyAnalysisInfoActivity extends MyActivity implements HCNavigationTitleView.HCNavigationTitleViewListener,HCRemoteEngine.HCRemoteEngineListener{
	private HCNavigationTitleView navigation_title = null;
	private EditText et_score,et_weight,et_age,et_fat,control_jirou;
	private Button btnsave;
	private TextView tv_measureDate;
	private RelativeLayout datepickRl;
	private HCLoadingView loadingv;
	
	/**
	 * bmi is recomputed only when height is nonzero, so otherwise it keeps 0 or the value from an
	 * earlier save.
	 */
	private float bmi = 0;
	private float score = 0;
	private float weight = 0;
	private float fat = 0;
	private float jirou = 0;
	private int age = 0;
	private int height = 0;
    /**
     * Holds the newest upload request; addInfo cancels and replaces it.
     */
    private HCRemoteEngine remoteEngine = null;
    /**
     * Stays empty until a date is picked, which blocks saving.
     */
    String dateTime = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, so this order cannot be
		 // swapped.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.add_bodyanalysis_info_activity);
		 
		 getTitleView();
		 
		 init();
	}	
	
    private void getTitleView()
    {
        navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle(getString(R.string.bodyanalysis));
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showProgress(false);
    }
    
    
    
    private void init(){
    	loadingv = (HCLoadingView)findViewById(R.id.main_loading_status);
    	
    	et_score = (EditText)findViewById(R.id.et_score);
    	et_weight = (EditText)findViewById(R.id.et_weight);
    	et_age = (EditText)findViewById(R.id.et_age);
    	et_fat = (EditText)findViewById(R.id.et_fat);
    	
    	control_jirou = (EditText)findViewById(R.id.control_jirou);
    	
    	tv_measureDate = (TextView)findViewById(R.id.measure_date);
    	
    	btnsave = (Button)findViewById(R.id.btnsave);
    	btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 // Only emptiness is checked here; text that cannot be parsed, such as spaces,
				 // fails in the try block and shows the generic error toast.
				 if( !"".equals(et_score.getText().toString()) && !"".equals(et_weight.getText().toString()) &&
						 !"".equals(et_fat.getText().toString())  && !"".equals(control_jirou.getText().toString()) && !"".equals(et_age.getText().toString())
						 && !"".equals(dateTime)){
					  
					 try {
						 score = Float.parseFloat(et_score.getText().toString());
						 weight = Float.parseFloat(et_weight.getText().toString());
						 age = Integer.parseInt(et_age.getText().toString());
						 // Height comes from the shared user info as text, and a null or
						 // non-numeric value aborts the save through the catch. Rounding turns
						 // 172.6 into 173.
						 float h = Float.parseFloat(MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getHeight());
						 height = Math.round(h);
						 fat = Float.parseFloat(et_fat.getText().toString());
						 jirou = Float.parseFloat(control_jirou.getText().toString());	 
						 
	
					// Score, weight, age and jirou bounds are exclusive, while fat allows exactly
					// -700 and 700; each failing check shows its own toast and stops.
					if (score <= 0 || score >= 200) {
						Toast.makeText(
								AddBodyAnalysisInfoActivity.this,
								"请输入正确的评分", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (weight <= 0 || weight >= 800) {
						Toast.makeText(
								AddBodyAnalysisInfoActivity.this,
								 "请输入正确的体重", Toast.LENGTH_SHORT).show();
						return;
					}
					if (age <= 0 || age >=200) {
						Toast.makeText(
								AddBodyAnalysisInfoActivity.this,
								"请输入正确的身体年龄", Toast.LENGTH_SHORT).show();
						return;
					}
					if (fat < -700 || fat > 700) {
						Toast.makeText(
								 AddBodyAnalysisInfoActivity.this,
								 "请输入正确的控制脂肪值", Toast.LENGTH_SHORT).show();
						return;
					}
					if (jirou <= -100 || jirou >= 100) {
						Toast.makeText(
								AddBodyAnalysisInfoActivity.this,
								"请输入正确的控制肌肉值", Toast.LENGTH_SHORT).show();
						return;
					}
					} catch (Exception ex) {
						Toast.makeText(
								AddBodyAnalysisInfoActivity.this,
								"您输入的信息有误", Toast.LENGTH_SHORT).show();
						return;
					}
					 // Centimetres are converted to metres. For example, weight 70 with height 175
					 // gives 70 / (1.75 * 1.75) ≈ 22.86.
					 if(height != 0){
							bmi = (float)(weight / ((height/100.00)*(height/100.00)));
					    }
					 
					 // Non-negative values get an explicit plus sign, so 2.5 becomes "+2.5", 0
					 // becomes "+0.0" and -1.0 stays "-1.0".
					 String fatStr = fat>=0?"+"+fat:""+fat;
					 String jirouStr = jirou>=0?"+"+jirou:""+jirou;
					 addInfo(dateTime, score, weight, height, bmi, age, fatStr, jirouStr);
				 }else{
					 Toast.makeText(
								AddBodyAnalysisInfoActivity.this,
								"您输入的信息有误", Toast.LENGTH_SHORT).show();
				 }
			}
		});
    	//选择时间控件
    	datepickRl = (RelativeLayout)findViewById(R.id.datepick);
    	datepickRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				final Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
			    int	month = calendar.get(Calendar.MONTH);
			    int day = calendar.get(Calendar.DAY_OF_MONTH);
			    DatePickerDialog datePickerDialog = new DatePickerDialog(AddBodyAnalysisInfoActivity.this,
						Datelistener, year, month, day);
			    // The current moment is the latest selectable date, so future measurement dates
			    // cannot be chosen.
			    datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
			    datePickerDialog.show();	
			}
		});
    }
    
    private void addInfo(String Dt,float Score,float Weight,float Height,float Bmi,int FeatureAge,String KeepFat,String
			 KeepJiRou){

			
		        // Cancelling first keeps the field pointing only at the request started below.
		        if (remoteEngine != null)
		        {	
		        	remoteEngine.cancel();
		            remoteEngine = null;
		        }

		        HCRequestParam request_param = new HCRequestParam();
		        request_param.addKeyValue("session", Const.SESSION_DEFAULT);
		        request_param.addKeyValue("devType","7000");
				
		        // The measurement travels as one JSON string under key "s1". A JSONException is
		        // only printed, and the partly filled object is still sent.
		        JSONObject jo1 = new JSONObject();
			   			
				try {
					jo1.put("Dt", Dt);
					jo1.put("Score", Score);
		        	jo1.put("Weight", Weight);
		        	
		        	jo1.put("Height",Height);
		        	jo1.put("Bmi",Bmi);
		        	jo1.put("FeatureAge",FeatureAge);
		        	jo1.put("KeepFat",KeepFat);
		        	jo1.put("KeepJiRou",KeepJiRou);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
				
				request_param.addKeyValue("s1", jo1.toString());
				// The loading view is hidden again in both the failure and success callbacks.
				loadingv.show();
				
		        HCResponseParser response_parser = new HCResponseParser();
		        remoteEngine = new HCRemoteEngine(AddBodyAnalysisInfoActivity.this,
		                                        "DL_UploadData",
		                                        request_param,
		                                        this,
		                                        response_parser);
		        remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
		        remoteEngine.excute();
		    }

	/**
	 * Builds dateTime as year-month-day plus the current clock time, without zero-padding. Month
	 * index 2 and day 5 give "-3-5", because the picker's month is zero-based. The label shows
	 * only the date part.
	 */
	private  DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear ,int dayOfMonth) {
        	Date now = new Date();
        	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss"); 
        	String tim = timeFormat.format(now);
            String date = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
            dateTime = date+" "+tim;
            tv_measureDate.setText(date);
      }
};

	@Override
	public void OnTitleRightButtonClick() {
		
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Leaves without saving; any entered values are discarded.
		finish();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine,
			HCVHAInfo vha_info) {
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		loadingv.hide();
		// Only error code 1000 shows the server message; other failures just hide the loading
		// view.
		if(error.error_code == 1000){
	    	Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
	    }
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo response_info) {
		loadingv.hide();
		// A code other than "0" leaves the screen open with no message. On success the parsed
		// weight is stored as text, so 70 becomes "70.0".
		if(response_info.code.equalsIgnoreCase("0")){
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().mWeight = String.valueOf(weight);		
			finish();
		}
		
	}

}
