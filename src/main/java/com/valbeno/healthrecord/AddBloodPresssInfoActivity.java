/*
 * Adds one blood pressure record from three integer fields and a picked date, and uploads it
 * through HCRemoteEngine. The date picker listener stores the chosen date plus the current time in
 * dateTime. The save button checks that dateTime and every field are non-empty, parses the fields
 * and checks their ranges before addBPInfo builds the JSON and starts the request. The engine's
 * callbacks hide the loading view, and on a "0" response the screen closes.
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
import com.valbeno.util.Const;
import com.valbeno.util.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBloodPresssInfoActivity extends MyActivity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {
	
	private EditText et_highBp;//高压
    private EditText et_lowBp;//低压
    private EditText et_rate;//心率
    private Button btnsave;//保存按钮
    private RelativeLayout datepickRl;//日期选择
    private TextView  tv_measureDate;//日期显示
    private HCNavigationTitleView navigation_title=null;
    private HCLoadingView loadingv;
    /**
     * Empty until a date is picked; save shows the incomplete-input message while it is empty.
     */
    String dateTime="";
    private HCRemoteEngine remoteEngine = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_xueya_info_activity);

        // The title bar is set up before init, though init does not depend on it.
        getTitleView();
        init();
    }

    private void getTitleView() {
        navigation_title =  (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle(getString(R.string.key_word_blood_pressure));
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);

        navigation_title.showLeftButton(true);

        navigation_title.showProgress(false);
    }
	
	private void init(){
		loadingv = (HCLoadingView) this.findViewById(R.id.main_loading_status);

	    et_highBp = (EditText) findViewById(R.id.high_bp);
	    et_lowBp = (EditText) findViewById(R.id.low_bp);
	    et_rate = (EditText) findViewById(R.id.rate);
	    tv_measureDate = (TextView) findViewById(R.id.measure_date);
	    
	    btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// Only exact emptiness is checked here; text such as a space passes this test
					// and is then rejected by the parse below.
					if(!"".equals(et_highBp.getText().toString())
							&& !"".equals(et_lowBp.getText().toString())
							&& !"".equals(et_rate.getText().toString())
							&& !"".equals(dateTime)) {
						int hi;
						int lo;
						int rate;
						try {
							 hi = Integer.parseInt(et_highBp.getText().toString());
							 lo = Integer.parseInt(et_lowBp.getText().toString());
							 rate = Integer.parseInt(et_rate.getText().toString());
						}catch (Exception e) { //异常处理，但是文本不应当是空格
							Toast.makeText(AddBloodPresssInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
							return;
						}
						// Inclusive bounds: high 0 to 300, low 0 to 200, rate 0 to 200. For
						// example, 120/80 with rate 70 is uploaded, while a high of 310 shows the
						// same incomplete-input message. High and low are not compared with each
						// other.
						if((hi<= 300 && hi >=0 )
                               && (lo <=200 && lo >=0)
								&& (rate <=200) && (rate >=0)) {
							addBPInfo(dateTime, hi, lo, rate);
						} else {
							Toast.makeText(AddBloodPresssInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(AddBloodPresssInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
					}
				}
		});
        
        datepickRl = (RelativeLayout)this.findViewById(R.id.datepick);
        datepickRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Calendar c = Calendar.getInstance();
	            int mYear = c.get(Calendar.YEAR); //获取当前年份
	            int mMonth = c.get(Calendar.MONTH);//获取当前月份
	            int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
	            DatePickerDialog dialog = new DatePickerDialog(AddBloodPresssInfoActivity.this, Datelistener, mYear, mMonth, mDay);
	            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());//设置这个日期必须小于当前日期
	            dialog.show();
			}
		});
	}
	
	private void addBPInfo(String testTime,int hi,int lo,int rate) {
		// Cancels any request still in flight so only one engine reports back.
		if(remoteEngine != null){
			remoteEngine.cancel();
			remoteEngine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("session", Const.SESSION_DEFAULT); // 固定
		param.addKeyValue("devType", "1000");
		// The record is built by hand with the keys dt, Hi, Low and Rate, then sent as one string
		// under "s1".
		JSONObject myObject = new JSONObject();
		try {
			myObject.put("dt", testTime);
			myObject.put("Hi", hi);
			myObject.put("Low", lo);
			myObject.put("Rate", rate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		param.addKeyValue("s1",myObject.toString());

		loadingv.show();
		HCResponseParser parser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, parser);
		remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
		remoteEngine.excute();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	/**
	 * No right button is configured on this screen, so this callback does nothing.
	 */
	@Override
	public void OnTitleRightButtonClick() {
		
	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		
			@Override
			public void onDateSet(DatePicker arg0, int year, int month,
					int dayOfMonth) {
				// The current time of day is appended because the picker supplies only a date, and
				// the month is shifted from zero-based, so month 0 is written as 1.
				Date curDate = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				String    timeString = formatter.format(curDate);
				String dateString = year+"-"+(month + 1)+"-"+dayOfMonth;
				dateTime = dateString + " " +  timeString;
				tv_measureDate.setText(dateString);
			}
		};
		

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine sender) {
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine sender,
			HCRemoteEngine.HCRemoteEngineError error) {
		 loadingv.hide();
		// Only error code 1000 shows the server's message; other failures only hide the loading
		// view.
		if(error.error_code == 1000) {
			Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine sender, HCResponseInfo info) {
		 loadingv.hide();
		// Success closes the screen without calling setResult.
		if(info.code.equalsIgnoreCase("0")) {
			Toast.makeText(AddBloodPresssInfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine sender, HCVHAInfo vhaInfo) {

	}
}
