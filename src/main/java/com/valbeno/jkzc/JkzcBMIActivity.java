/*
 * Computes body mass index from a height in centimetres and a weight typed into two fields, shows
 * it with two decimals, and picks one of four advice texts by band. The test and retest buttons
 * both run getResult, which checks the input with toasts before computing. The result area is
 * shown and the test button hidden on every attempt, including one that fails the checks.
 */
package com.valbeno.jkzc;

import android.app.Activity;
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

import java.text.DecimalFormat;

public class JkzcBMIActivity extends Activity implements HCLoadingView.HCLoadingViewListener ,HCNavigationTitleView.HCNavigationTitleViewListener{
	private LinearLayout m_lay_bmilinear;
	private EditText mheight;
	private EditText mweight;
	private Button mbtntest;
	private Button mbtnretest;
	private TextView mtxtvalue;
	private LinearLayout mresultLay;
	private HCNavigationTitleView navigation_title = null;
	
	private TextView mtxtresult = null;
	/**
	 * Last computed BMI, kept until the next valid attempt replaces it.
	 */
	private double strbmivalue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_bmi_activity);
		getView();
		getTitleView();
	}
	private void getTitleView()
	{

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("BMI自测");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);
	}

	public void getView(){
		m_lay_bmilinear = (LinearLayout)findViewById(R.id.lay_bmilinear);
		m_lay_bmilinear.setBackgroundColor(0xFFF5F1E9);
		mheight = (EditText)findViewById(R.id.edtxtheight);
		mweight = (EditText)findViewById(R.id.edtxtweight);
		mbtntest = (Button)findViewById(R.id.btntest);
		mbtnretest = (Button)findViewById(R.id.btnretest);
		mtxtvalue = (TextView)findViewById(R.id.txtbmivalue);
		mtxtresult = (TextView)findViewById(R.id.txtresult);
		mresultLay = (LinearLayout)findViewById(R.id.laybmiresult);
		// Stays hidden until the first press of a button.
		mresultLay.setVisibility(View.GONE);
		mbtntest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getResult();				
			}
		});
		mbtnretest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getResult();
			}
		});
	}
	public void getResult(){
		mresultLay.setVisibility(View.VISIBLE);
		mbtntest.setVisibility(View.GONE);
		// Only fully empty fields are caught here. Text such as a lone space reaches parsing,
		// where Double.valueOf trims it to nothing and throws, and the catch below rejects it.
		if(mheight.getText().toString().equalsIgnoreCase("") || mweight.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(), "请完整填写您的身高和体重信息", Toast.LENGTH_SHORT).show();
		}
		else
		{
			DecimalFormat decimalFormat=new DecimalFormat("0.00");
			// Height is entered in centimetres and turned into metres, so the accepted range
			// 0.4–3.0 m means 40–300 cm. Input that is not a number is rejected with a message.
			double strheight;
			double strweight;
			try {
				strheight = Double.valueOf(mheight.getText().toString())/(double)100;
				strweight = Double.valueOf(mweight.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), "请输入正确的身高和体重", Toast.LENGTH_SHORT).show();
				return;
			}
			// Height is checked before weight, so each press shows at most one message.
			if(strheight < 0.4 || strheight > 3.0){
				Toast.makeText(getApplicationContext(), "请输入正确的身高", Toast.LENGTH_SHORT).show();
			}
			else if(strweight < 4 || strweight > 350){
				Toast.makeText(getApplicationContext(), "请输入正确的体重", Toast.LENGTH_SHORT).show();
			}
			else{
				// Example: 170 and 65 give 65 / (1.7 × 1.7) = 65 / 2.89 ≈ 22.491, displayed as
				// 22.49.
				strbmivalue = strweight/(strheight*strheight);
				mtxtvalue.setText(String.valueOf(decimalFormat.format(strbmivalue)));
				
				// The value is compared as is. A BMI of 23.95 counts as normal, 27.99 counts
				// as overweight, and 18.7 falls in the normal band.
				if(strbmivalue >=28){
					mtxtresult.setText("您已触到肥胖的高压线！亲近蔬菜水果吧，控制高能饮食，运动起来，尽快恢复匀称的身材！");
				}else if(strbmivalue >=24 && strbmivalue <28 ){
					mtxtresult.setText("您有点超重哦！请适当控制饮食，让蔬菜和水果成为您的朋友，高热高能的肉类需要适当的控制！");
				}else if(strbmivalue >=18.5 && strbmivalue <24 ){
					mtxtresult.setText("恭喜您拥有魅力四射的身材！请继续保持饮食均衡，适当运动及婴儿般的睡眠和良好的心理！");
				}else if(strbmivalue <18.5 ){
					mtxtresult.setText("您的体重偏低噢！如果您希望更丰满强壮、更精神洋溢，再增加点体重是最佳的选择！");
				}
			}
		}
	}
	@Override
	public void onReload() {

	}
	@Override
	public void onTitleLeftButtonClick() {
		// Closes this screen with no result passed back.
		finish();
	}
	@Override
	public void OnTitleRightButtonClick() {

	}

}
