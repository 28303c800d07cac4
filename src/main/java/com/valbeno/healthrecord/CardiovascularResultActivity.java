/*
 * Shows one saved cardiovascular assessment passed in the launching Intent under "data". onCreate
 * reads it, initView binds the title bar and views and computes the row width, and initData fills
 * them in, so that order must hold. Depending on whether the result has CVD, one of two summary
 * panels is filled and tinted by the result's color code. Then one row per common factor is
 * inflated into dataLay. Tapping a row's description icon posts the row index through the Handler,
 * which looks the factor up again in data and opens a popup with its name and description. Back
 * and the title's left button both finish with RESULT_OK.
 */
package com.valbeno.healthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemXnxgListItemInfo;
import com.valbeno.healthrecord.bean.XnxgCommonfactor;
import com.valbeno.healthrecord.bean.XnxgComputedresults;
import com.valbeno.util.StringUtils;

import java.util.List;

public class CardiovascularResultActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener{
	private HCNavigationTitleView navigationTitle = null;
	private LinearLayout dataLay;//评估结果
	private LinearLayout hasCvdLay;//心血管疾病患者级别
	private LinearLayout noCvdLay;//心血管疾病级别
	private TextView timeTv;
	private TextView hasCvdResultOneTv;
	private TextView hasCvdResultTwoTv;
	private TextView noCvdLayOneTv;
	private TextView noCvdLayTwoTv;
	private TextView noCvdLayThreeTv;
	private TextView noCvdLayFourTv;
	private TextView noCvdLayFiveTv;
	private TextView noCvdLaySixTv;
	private LinearLayout cardiovascularChartLay;
	private LinearLayout cardiovascularCLay;
	private LinearLayout cardiovascularTestingLay;
	private LinearLayout cardiovascularCvdLay;
	private LinearLayout cardiovascularRiskLay;
	private LinearLayout cardiovascularLightLay;
	private LinearLayout cardiovascularSmokingLay;
	/**
	 * Assessment read from the Intent in onCreate; initData and the Handler both read it through
	 * getResult(), so it must be set before either runs.
	 */
	private CheckItemXnxgListItemInfo data;
	/**
	 * Pixel width of each factor row: the screen width minus 30dp, set in initView and used by
	 * initData for every row it adds.
	 */
	private int width;
	private View popView;
	/**
	 * At most one popup is referenced at a time; showPop dismisses any showing one and replaces
	 * it.
	 */
	private PopupWindow mPopupwindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardiovascular_result);
		// Read first, before the views are bound and filled, so initData has the record to show.
		data = (CheckItemXnxgListItemInfo)this.getIntent().getSerializableExtra("data");
		initView();
		initData();
	}
	
	@SuppressLint("InflateParams")
	private void initView(){
		navigationTitle = (HCNavigationTitleView)findViewById(R.id.navigator_bar);
		navigationTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigationTitle.registerNavigationTitleListener(this);
		navigationTitle.showLeftButton(true);
		navigationTitle.showProgress(false);
		navigationTitle.setTitle(getString(R.string.cardiovascular));
		dataLay=(LinearLayout) findViewById(R.id.data_lay);
		hasCvdLay=(LinearLayout) findViewById(R.id.has_cvd_lay);
		noCvdLay=(LinearLayout) findViewById(R.id.no_cvd_lay);
		cardiovascularChartLay=(LinearLayout) findViewById(R.id.cardiovascular_chart_lay);
		cardiovascularCLay=(LinearLayout) findViewById(R.id.cardiovascular_c_lay);
		cardiovascularTestingLay=(LinearLayout) findViewById(R.id.cardiovascular_testing_lay);
		cardiovascularCvdLay=(LinearLayout) findViewById(R.id.cardiovascular_cvd_lay);
		cardiovascularLightLay=(LinearLayout) findViewById(R.id.cardiovascular_light_lay);
		cardiovascularRiskLay=(LinearLayout) findViewById(R.id.cardiovascular_risk_lay);
		cardiovascularSmokingLay=(LinearLayout) findViewById(R.id.cardiovascular_smoking_lay);
		timeTv=(TextView) findViewById(R.id.time_tv);
		hasCvdResultOneTv=(TextView) findViewById(R.id.has_cvd_result_one_tv);
		hasCvdResultTwoTv=(TextView) findViewById(R.id.has_cvd_result_two_tv);
		noCvdLayOneTv=(TextView) findViewById(R.id.no_cvd_lay_one_tv);
		noCvdLayTwoTv=(TextView) findViewById(R.id.no_cvd_lay_two_tv);
		noCvdLayThreeTv=(TextView) findViewById(R.id.no_cvd_lay_three_tv);
		noCvdLayFourTv=(TextView) findViewById(R.id.no_cvd_lay_four_tv);
		noCvdLayFiveTv=(TextView) findViewById(R.id.no_cvd_lay_five_tv);
		noCvdLaySixTv=(TextView) findViewById(R.id.no_cvd_lay_six_tv);
		width=this.getResources().getDisplayMetrics().widthPixels;
		// For example, a 1080px-wide screen at density 3.0 gives 1080 - 90 = 990px per row.
		width=width-dip2px(this, 30);
	}
	
	@SuppressLint("NewApi")
	private void initData(){
		XnxgComputedresults computedresults=data.getResult().getComputedresults();
		// Drops the last three characters of the timestamp string, so a 19-character value shows
		// only its first 16.
		timeTv.setText(data.getDt().substring(0, data.getDt().length()-3));
		// Only one branch runs, so one panel is made visible: hasCvdLay with control and level
		// text, or noCvdLay with the risk figures.
		if (data.getResult().isHas_cvd()) {
			hasCvdLay.setVisibility(View.VISIBLE);
			hasCvdResultOneTv.setText(computedresults.getControl());
			hasCvdResultTwoTv.setText(computedresults.getLevel());
			// Color codes 1 and 2 share one drawable, 3 and 4 each have their own, and any other
			// value, including 0, falls to the default drawable.
			switch (computedresults.getColor()) {
			case 1:
			case 2:
				cardiovascularChartLay.setBackgroundResource(R.drawable.shape_corner_solid_0cbf7e);
				cardiovascularCLay.setBackgroundResource(R.drawable.shape_corner_solid_0cbf7e);
				break;
			case 3:
				cardiovascularChartLay.setBackgroundResource(R.drawable.shape_corner_solid_faaa2c);
				cardiovascularCLay.setBackgroundResource(R.drawable.shape_corner_solid_faaa2c);
				break;
			case 4:
				cardiovascularChartLay.setBackgroundResource(R.drawable.shape_corner_solid_f76565);
				cardiovascularCLay.setBackgroundResource(R.drawable.shape_corner_solid_f76565);
				break;
			default:
				cardiovascularChartLay.setBackgroundResource(R.drawable.shape_corner_solid_961010);
				cardiovascularCLay.setBackgroundResource(R.drawable.shape_corner_solid_961010);
				break;
			}
		}else {
			noCvdLay.setVisibility(View.VISIBLE);
			// Numeric figures are turned into text with String.valueOf before display; level and
			// the quit-smoking risk are passed as they are.
			noCvdLayOneTv.setText(String.valueOf(computedresults.getHeart_age()));
			noCvdLayTwoTv.setText(computedresults.getLevel());
			noCvdLayThreeTv.setText(String.valueOf(computedresults.getTen_year_risk()));
			noCvdLayFourTv.setText(String.valueOf(computedresults.getRelative_risk()));
			noCvdLayFiveTv.setText(computedresults.getTen_year_risk_decrease_if_quit_smoking());
			// The quit-smoking heart-age row is filled only when that value is non-empty;
			// otherwise its whole layout is hidden, though the switch below still sets its
			// background.
			if (StringUtils.isNotEmpty(computedresults.getHeart_age_decrease_if_quit_smoking())) {
				noCvdLaySixTv.setText(computedresults.getHeart_age_decrease_if_quit_smoking());
			}else {
				cardiovascularSmokingLay.setVisibility(View.GONE);
			}
			// Same code-to-drawable mapping as the CVD branch, applied to all five panels
			// together.
			switch (computedresults.getColor()) {
			case 1:
			case 2:
				cardiovascularTestingLay.setBackgroundResource(R.drawable.shape_corner_solid_0cbf7e);
				cardiovascularCvdLay.setBackgroundResource(R.drawable.shape_corner_solid_0cbf7e);
				cardiovascularRiskLay.setBackgroundResource(R.drawable.shape_corner_solid_0cbf7e);
				cardiovascularLightLay.setBackgroundResource(R.drawable.shape_corner_solid_0cbf7e);
				cardiovascularSmokingLay.setBackgroundResource(R.drawable.shape_corner_solid_0cbf7e);
				break;
			case 3:
				cardiovascularTestingLay.setBackgroundResource(R.drawable.shape_corner_solid_faaa2c);
				cardiovascularCvdLay.setBackgroundResource(R.drawable.shape_corner_solid_faaa2c);
				cardiovascularRiskLay.setBackgroundResource(R.drawable.shape_corner_solid_faaa2c);
				cardiovascularLightLay.setBackgroundResource(R.drawable.shape_corner_solid_faaa2c);
				cardiovascularSmokingLay.setBackgroundResource(R.drawable.shape_corner_solid_faaa2c);
				break;
			case 4:
				cardiovascularTestingLay.setBackgroundResource(R.drawable.shape_corner_solid_f76565);
				cardiovascularCvdLay.setBackgroundResource(R.drawable.shape_corner_solid_f76565);
				cardiovascularRiskLay.setBackgroundResource(R.drawable.shape_corner_solid_f76565);
				cardiovascularLightLay.setBackgroundResource(R.drawable.shape_corner_solid_f76565);
				cardiovascularSmokingLay.setBackgroundResource(R.drawable.shape_corner_solid_f76565);
				break;
			default:
				cardiovascularTestingLay.setBackgroundResource(R.drawable.shape_corner_solid_961010);
				cardiovascularCvdLay.setBackgroundResource(R.drawable.shape_corner_solid_961010);
				cardiovascularRiskLay.setBackgroundResource(R.drawable.shape_corner_solid_961010);
				cardiovascularLightLay.setBackgroundResource(R.drawable.shape_corner_solid_961010);
				cardiovascularSmokingLay.setBackgroundResource(R.drawable.shape_corner_solid_961010);
				break;
			}
		}
		List<XnxgCommonfactor> xnxgCommonfactors=data.getResult().getXnxgCommonfactors();
		// Cleared first so that running initData again rebuilds the list instead of appending
		// duplicate rows.
		dataLay.removeAllViews();
		for (int index = 0; index < xnxgCommonfactors.size(); index++) {
			// Each inflated item is wrapped in its own LinearLayout, and both the item and the
			// wrapper get the computed row width and MATCH_PARENT height.
			LinearLayout linearLayout=new LinearLayout(this);
			View view=View.inflate(this, R.layout.item_cardiovascular, null);
			RelativeLayout colorRay=(RelativeLayout) view.findViewById(R.id.color_ray);
			ImageView descriptionImg = (ImageView) view.findViewById(R.id.description_img);
			TextView nameChsTv=(TextView) view.findViewById(R.id.name_chs_tv);
			TextView valueTv=(TextView) view.findViewById(R.id.value_tv);
			TextView unitTv=(TextView) view.findViewById(R.id.unit_tv);
			TextView tipTv=(TextView) view.findViewById(R.id.tip_tv);
			TextView idealTv=(TextView) view.findViewById(R.id.ideal_tv);
			XnxgCommonfactor map=xnxgCommonfactors.get(index);
			nameChsTv.setText(map.getNameChs());
			valueTv.setText(map.getValue());
			unitTv.setText(map.getUnit());
			tipTv.setText(map.getTip());
			idealTv.setText(map.getIdeal());
			// Same color-code mapping as the summary panels, but with the left-cornered drawables
			// for the row's color strip.
			switch (map.getColor()) {
			case 1:
			case 2:
				colorRay.setBackgroundResource(R.drawable.shape_corner_solid_left_0cbf7e);
				break;
			case 3:
				colorRay.setBackgroundResource(R.drawable.shape_corner_solid_left_faaa2c);
				break;
			case 4:
				colorRay.setBackgroundResource(R.drawable.shape_corner_solid_left_f76565);
				break;
			default:
				colorRay.setBackgroundResource(R.drawable.shape_corner_solid_left_961010);
				break;
			}
			// The listener keeps only the row index; the factor itself is fetched again from data
			// when the click is handled.
			descriptionImg.setOnClickListener(new itemOnClickListener(index));
			linearLayout.addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT));
			dataLay.addView(linearLayout,new LayoutParams(width, LayoutParams.MATCH_PARENT));
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0) {
				// msg.obj carries the Integer index, turned back into an int through toString and
				// Integer.valueOf, e.g. row 2 becomes "2" and then 2; messages with other codes
				// are ignored.
				XnxgCommonfactor map=data.getResult().getXnxgCommonfactors().get(Integer.valueOf(msg.obj.toString()));
				showPop(map.getNameChs(),map.getDescription());
			}
		};
	};
	
	/**
	 * Per-row click listener that forwards its index as a what=0 message instead of opening the
	 * popup directly.
	 */
	class itemOnClickListener implements OnClickListener{
		int position;
		public itemOnClickListener(int i){
			position=i;
		}
		
		@Override
		public void onClick(View v) {
			Message message = new Message();
			message.what = 0;
			message.obj = position;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 基础数据说明弹窗
	 * @param nameChs	// 数据项名
	 * @param description	// 基础数据说明
	 */
	private void showPop(String nameChs,String description){
		// Closes any popup still showing so that only one is ever on screen.
		if (mPopupwindow != null && mPopupwindow.isShowing()) {
			mPopupwindow.dismiss();
		}
		mPopupwindow = null;
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = layoutInflater.inflate(R.layout.pop_cardiovascular_result, (ViewGroup)findViewById(R.id.pop_cardiovascular));
		mPopupwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupwindow.setFocusable(true);
		mPopupwindow.setOutsideTouchable(true);
		// A background drawable is set along with outside-touchable so touches outside the window
		// can dismiss it.
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		// Shown centred over main_lay before its texts are set; the views are filled in place
		// afterwards.
		mPopupwindow.showAtLocation((View) findViewById(R.id.main_lay), Gravity.CENTER, 0, 0);
		TextView nameTv=(TextView) popView.findViewById(R.id.name_tv);
		TextView descriptionTv=(TextView) popView.findViewById(R.id.description_tv);
		nameTv.setText(nameChs);
		descriptionTv.setText(description);
		
		// A tap anywhere on the popup content also dismisses it.
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindow.dismiss();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		// The same empty result Intent with RESULT_OK is returned whether the user leaves by Back
		// or by the title's left button.
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}
	
	/**
	 * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating: 15dp at density
	 * 1.5 gives 22.5 + 0.5 = 23.
	 */
	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    } 
}
