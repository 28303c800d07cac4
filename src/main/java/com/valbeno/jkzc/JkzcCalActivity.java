/*
 * Calorie self-test screen. The user picks gender and work intensity from dialogs, types age,
 * height in centimetres and weight, then taps test or retest. NullCheck requires sex, age, height
 * and weight to be non-empty. It then calls getPerkcal, which runs getBMIResult to turn height and
 * weight into a BMI band stored in flag, and maps that band plus the intensity text to a rate in
 * perKcal. A non-zero rate is multiplied by height minus 105 to give the daily figure shown in
 * txtdaycal. flag and perKcal are shared fields, so NullCheck resets them before each run.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * Implements both listener interfaces so the navigation bar can call back here; only the
 * left-button callback acts, closing the screen.
 */
public class JkzcCalActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener
{   
	private LinearLayout m_lay_callinear,m_laycalresult;
	private EditText m_edtxtsex,m_edtxtage,m_edtxtheight,m_edtxtweight;
    /**
     * BMI band set by getBMIResult: 0 below 18.5, 1 from 18.5 to below 24, 2 from 24 to below 28,
     * 3 at 28 or more; -1 means no band, which makes getPerkcal fall to its default of 0.
     */
    int flag=-1;
    /**
     * Rate from the band and intensity table in getPerkcal; 0 means no result, and NullCheck uses
     * that to decide whether to show the test button again.
     */
    double perKcal=0;
    private HCNavigationTitleView navigation_title = null;
    private EditText m_edtxtintensity = null;
    private Button m_btnintensity = null;
    private Button m_btnsex;
    private Button m_btnpeican,m_btntest,m_btnretest;
    /**
     * Loaded from resources in getView; the dialogs list these and copy the chosen entry's text
     * into the matching field.
     */
    private String[] str_array_gender = null;
    private String[] str_array_intensity = null;
    /**
     * Index of the last choice, passed back as the preselected row when the dialog opens again;
     * both start at 0.
     */
    private int m_gender_index = 0;
    private int m_intensity_index = 0;;

    /**
     * Shared by the gender and intensity buttons and their EditTexts, so tapping either the button
     * or the field opens the same single-choice dialog.
     */
    View.OnClickListener onclick_handler = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.btnsex:
				case R.id.edtxtsex:
				    new AlertDialog.Builder(JkzcCalActivity.this).setCancelable(true).setTitle("选择性别").setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.cancel();
		                }
		            }).setSingleChoiceItems(str_array_gender, m_gender_index, new DialogInterface.OnClickListener() {
		                @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        // Filling the field is what lets NullCheck's first check pass; the
		                        // calculation itself never reads gender.
		                        m_edtxtsex.setText(str_array_gender[which]);
		                        m_gender_index = which;
		                        dialog.cancel();
		                    }
		            }).create().show();
				break;
				
				case R.id.btnintensity:
				case R.id.edtxtintensity:
				    new AlertDialog.Builder(JkzcCalActivity.this).setCancelable(true).setTitle("选择劳动强度").setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.cancel();
		                }
		            }).setSingleChoiceItems(str_array_intensity, m_intensity_index, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    // getPerkcal matches this text by substring, so an entry must contain
		                    // one of its four labour phrases to give a non-zero rate.
		                    m_edtxtintensity.setText(str_array_intensity[which]);
		                    m_intensity_index = which;
		                    dialog.cancel();
		                }
		            }).create().show();
				break;
			}
		}
	};
    private double strbmivalue = 0;
    private TextView m_txtdaycal = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_cal_activity);
		
		getView();
		getTitleView();
	}
	
	private void getTitleView()
    {
        navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("热量自测");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showProgress(false);
    }
	
	public void getView()
	{
	    // Must be loaded before any click, because the dialogs index into these arrays.
	    str_array_gender = getResources().getStringArray(R.array.gender);
	    str_array_intensity = getResources().getStringArray(R.array.work_intensity_array);
	    
		m_lay_callinear = (LinearLayout)findViewById(R.id.lay_callinear);
		m_laycalresult = (LinearLayout)findViewById(R.id.laycalresult);
		m_laycalresult.setVisibility(View.GONE);
		m_lay_callinear.setBackgroundColor(0xfff5f1e9);
		
		m_edtxtsex = (EditText)findViewById(R.id.edtxtsex);
		m_edtxtsex.setOnClickListener(onclick_handler);
		m_edtxtage = (EditText)findViewById(R.id.edtxtage);
		m_edtxtheight = (EditText)findViewById(R.id.edtxtheight);
		m_edtxtweight = (EditText)findViewById(R.id.edtxtweight);
		
		m_edtxtintensity = (EditText)findViewById(R.id.edtxtintensity);
		m_edtxtintensity.setOnClickListener(onclick_handler);
		
		m_txtdaycal = (TextView)findViewById(R.id.txtdaycal);
		
		m_btnsex = (Button)findViewById(R.id.btnsex);
		m_btnsex.setOnClickListener(onclick_handler);
		
		m_btnintensity = (Button)findViewById(R.id.btnintensity);
		m_btnintensity.setOnClickListener(onclick_handler);
		
		m_btnpeican = (Button)findViewById(R.id.btnpeican);
		m_btnpeican.setBackgroundResource(R.drawable.jkzc_cal_peican);
		m_btntest = (Button)findViewById(R.id.btntest);
		m_btnretest = (Button)findViewById(R.id.btnretest);
		
		m_btntest.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				NullCheck();
			}
			
		});
		m_btnretest.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				NullCheck();
			}
			
		});
	}
	/**
	 * Stops at the first empty field with a toast; intensity is not checked here, so an empty or
	 * unmatched intensity falls through to a zero rate.
	 */
	public void NullCheck()
	{
		//edittext null checking
		if(m_edtxtsex.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(),
					"请输入您的性别", Toast.LENGTH_SHORT).show();
		}
		else if(m_edtxtage.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(),
					"请输入您的年龄", Toast.LENGTH_SHORT).show();
		}
		else if(m_edtxtheight.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(),
					"请输入您的身高", Toast.LENGTH_SHORT).show();
		}
		else if(m_edtxtweight.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(),
					"请输入您的体重", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Shown before calculating because getBMIResult hides it again when height or weight
			// is rejected.
			m_laycalresult.setVisibility(View.VISIBLE);
			// Reset so a rejected input in this run leaves flag at -1 and perKcal at 0 instead of
			// reusing the previous run's band.
			flag=-1;
			perKcal=0;
			getPerkcal();
			// Non-zero only when getBMIResult accepted both values and the intensity matched a
			// phrase, so the height parse below cannot fail.
			if(perKcal!=0)
			{
				m_btntest.setVisibility(View.GONE);
				//daily kcal
				double daykcal;
				// Example: 170 cm and 65 kg give BMI 65 / 1.7² ≈ 22.5, band 1; with a 脑力劳动
				// intensity perKcal is 25, so daykcal = (170 - 105) × 25 = 1625.
				daykcal = (Double.parseDouble(m_edtxtheight.getText().toString())-105)*perKcal;
				m_txtdaycal.setText("您每天至少需要大约："+daykcal+"大卡热量");
			}
			else
			{
				m_btntest.setVisibility(View.VISIBLE);
			} 
		}
	}
	@Override
	public void onReload()
	{
		
	}
	
	@Override
	public void onTitleLeftButtonClick()
	{
		finish();
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		
	}
	
	/**
	 * Validates height (converted from cm to m, allowed 0.4-3 m) and weight (4-350). It then sets
	 * strbmivalue and flag. If a value is rejected, flag keeps its earlier value. Non-numeric text
	 * is rejected the same way.
	 */
	public void getBMIResult()
	{
		double height=0;
		double weight = 0;
		try
		{
			// Height is typed in centimetres and divided by 100, so the 0.4 to 3 check below
			// accepts 40 to 300 cm.
			height = Double.parseDouble(m_edtxtheight.getText().toString())/100;
			weight = Double.parseDouble(m_edtxtweight.getText().toString());
		}
		catch(NumberFormatException e)
		{
			Toast.makeText(getApplicationContext(),
					"请输入正确的身高和体重", Toast.LENGTH_SHORT).show();
			// Hiding the panel undoes NullCheck's earlier reveal; returning early leaves flag at
			// the -1 NullCheck just set.
			m_laycalresult.setVisibility(View.GONE);
			return;
		}
		
		if(height<0.4||height>3)
		{
			Toast.makeText(getApplicationContext(),
					"请输入正确的身高", Toast.LENGTH_SHORT).show();
			m_laycalresult.setVisibility(View.GONE);
		}
		else if(weight<4||weight>350)
		{
			Toast.makeText(getApplicationContext(),
					"请输入正确的体重", Toast.LENGTH_SHORT).show();
			m_laycalresult.setVisibility(View.GONE);
		}
		else
		{
			strbmivalue = weight/(height*height);
			// Each band test uses the BMI as is. So 27.9 falls in band 2, and 18.7 in band 1.
			if(strbmivalue>=28)
			{
				flag=3;  //肥胖
			}
			else if(strbmivalue>=24&&strbmivalue<28)
			{
				flag=2; //超重
			}
			else if(strbmivalue>=18.5&&strbmivalue<24)
			{
				flag=1; //正标准
			}
			else if(strbmivalue<18.5)
			{
				flag=0; //消瘦
			}
		}
	}
	
	/**
	 * Runs getBMIResult first so flag reflects the current input, then picks the rate for that
	 * band and the intensity text; bands 2 and 3 use the same rates. Unmatched text leaves perKcal
	 * as it was, which NullCheck has just set to 0.
	 */
	private double getPerkcal()
	{
		getBMIResult();
		String strlabor = m_edtxtintensity.getText().toString();
		switch(flag)
		{
			case 0:           //消瘦
				// Phrases are tried in this order, so text containing more than one gets the first
				// match.
				if(strlabor.contains("脑力劳动"))
				{
					perKcal = 30;
				}
				else if(strlabor.contains("体力劳动 轻"))
				{
					perKcal = 35;
				}
				else if(strlabor.contains("体力劳动 中"))
				{
					perKcal = 40;
				}
				else if(strlabor.contains("体力劳动 重"))
				{
					perKcal = 42.5;
				}
				break;
			case 1:            //正标准
				if(strlabor.contains("脑力劳动"))
				{
					perKcal = 25;
				}
				else if(strlabor.contains("体力劳动 轻"))
				{
					perKcal = 30;
				}
				else if(strlabor.contains("体力劳动 中"))
				{
					perKcal = 35;
				}
				else if(strlabor.contains("体力劳动 重"))
				{
					perKcal = 40;
				}
				break;
			case 2:           //超重
				if(strlabor.contains("脑力劳动"))
				{
					perKcal = 17.5;
				}
				else if(strlabor.contains("体力劳动 轻"))
				{
					perKcal = 22.5;
				}
				else if(strlabor.contains("体力劳动 中"))
				{
					perKcal = 30;
				}
				else if(strlabor.contains("体力劳动 重"))
				{
					perKcal = 35;
				}
				break;
			case 3:        //肥胖
				if(strlabor.contains("脑力劳动"))
				{
					perKcal = 17.5;
				}
				else if(strlabor.contains("体力劳动 轻"))
				{
					perKcal = 22.5;
				}
				else if(strlabor.contains("体力劳动 中"))
				{
					perKcal = 30;
				}
				else if(strlabor.contains("体力劳动 重"))
				{
					perKcal = 35;
				}
				break;
			// Reached with flag -1, after a rejected or unparsable height or weight.
			default:
				perKcal = 0;
				break;
		}
		return perKcal;
	}
}
