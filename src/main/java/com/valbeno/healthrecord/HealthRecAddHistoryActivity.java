/*
 * Presents five kinds of health record to add. Tapping a row opens the matching add screen and
 * closes this one. initView fills each included row with its icon and text and renumbers the row
 * roots to small ids so that one shared click listener can tell them apart. It also starts the
 * temperature icon's frame animation and stretches the root layout to the screen size. Taps on the
 * close image or on the root simply close the screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;

public class HealthRecAddHistoryActivity extends Activity{
	
	private ImageView imgClose=null;
	private ImageView imgBody=null;
	private TextView tvBody=null;
	private RelativeLayout rlBody=null;
	private ImageView imgSpo2h=null;
	private TextView tvSpo2h=null;
	private RelativeLayout rlSpo2h=null;
	private ImageView imgTemp=null;
	private TextView tvTemp=null;
	private RelativeLayout rlTemp=null;
	private ImageView imgBloodPressure=null;
	private RelativeLayout rlBloodPressure=null;
	private TextView tvBloodPressure=null;
	private ImageView imgBloodSugar=null;
	private RelativeLayout rlBloodSugar=null;
	private TextView tvBloodSugar=null;
	private LinearLayout llTmp = null;
	private LinearLayout llRoot = null;
	
	// Item rows get ids 0..4 in initView
	View.OnClickListener onclick_handler=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 0:{
					// Each case starts its add screen and then finishes this one, so pressing Back
					// on the add screen does not return here.
					Intent intent=new Intent(HealthRecAddHistoryActivity.this,AddBodyAnalysisInfoActivity.class);
					startActivity(intent);
					HealthRecAddHistoryActivity.this.finish();
				}
				break;
			case 1:{
					Intent intent=new Intent(HealthRecAddHistoryActivity.this,AddXueYangInfoActivity.class);
					startActivity(intent);
					HealthRecAddHistoryActivity.this.finish();
				}
				break;
			case 2:{
					Intent intent=new Intent(HealthRecAddHistoryActivity.this,AddTemperInfoActivity.class);
					startActivity(intent);
					HealthRecAddHistoryActivity.this.finish();
				}
				break;
			case 3:{
					Intent intent=new Intent(HealthRecAddHistoryActivity.this,AddBloodPresssInfoActivity.class);
					startActivity(intent);
					HealthRecAddHistoryActivity.this.finish();
				}
				break;
			case 4:{
					Intent intent=new Intent(HealthRecAddHistoryActivity.this,AddXueTangInfoActivity.class);
					startActivity(intent);
					HealthRecAddHistoryActivity.this.finish();
				}
				break;
				// Generated resource ids are large values, so they cannot clash with the row ids 0
				// to 4. llTmp also uses this listener, but its id matches no case, so taps on it
				// do nothing.
				case R.id.imgClose:
				case R.id.llroot:
					HealthRecAddHistoryActivity.this.finish();
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_to_health_history);
		initView();
	}
	
	private void initView(){
		
		imgClose=(ImageView)findViewById(R.id.imgClose);
		
		// All five rows use the same child ids, so each child is looked up inside its own include
		// by the include's id; a plain findViewById on the activity would stop at the first match.
		rlBody=(RelativeLayout)findViewById(R.id.inc_body_data).findViewById(R.id.rlroot);
		// After this the row no longer carries R.id.rlroot. The later rows are unaffected because
		// each lookup is scoped to its own include.
		rlBody.setId(0);
		imgBody=(ImageView)findViewById(R.id.inc_body_data).findViewById(R.id.imgLogo);
		imgBody.setBackgroundResource(R.drawable.myhealth_body);
		tvBody=(TextView)findViewById(R.id.inc_body_data).findViewById(R.id.tvItemIntroText);
		tvBody.setText(getString(R.string.myhealth_body_data_text));
		
		rlSpo2h=(RelativeLayout)findViewById(R.id.inc_spo2h).findViewById(R.id.rlroot);
		rlSpo2h.setId(1);
		imgSpo2h=(ImageView)findViewById(R.id.inc_spo2h).findViewById(R.id.imgLogo);
		imgSpo2h.setBackgroundResource(R.drawable.myhealth_spo2h);
		tvSpo2h=(TextView)findViewById(R.id.inc_spo2h).findViewById(R.id.tvItemIntroText);
		tvSpo2h.setText(getString(R.string.myhealth_spo2h_text));
		
		rlTemp=(RelativeLayout)findViewById(R.id.inc_temp).findViewById(R.id.rlroot);
		rlTemp.setId(2);
		imgTemp=(ImageView)findViewById(R.id.inc_temp).findViewById(R.id.imgLogo);
		imgTemp.setBackgroundResource(R.anim.myhealth_temp_animation);
		// The background set just above is an animation resource, so getBackground yields its
		// AnimationDrawable. The cast fails if that resource is not a frame animation.
		AnimationDrawable tempAnimation = (AnimationDrawable) imgTemp.getBackground();
		tempAnimation.start();
		tvTemp=(TextView)findViewById(R.id.inc_temp).findViewById(R.id.tvItemIntroText);
		tvTemp.setText(getString(R.string.myhealth_temp_text));

		rlBloodPressure=(RelativeLayout)findViewById(R.id.inc_blood_pressure).findViewById(R.id.rlroot);
		rlBloodPressure.setId(3);
		imgBloodPressure=(ImageView)findViewById(R.id.inc_blood_pressure).findViewById(R.id.imgLogo);
		imgBloodPressure.setBackgroundResource(R.drawable.myhealth_blood_pressure);
		tvBloodPressure=(TextView)findViewById(R.id.inc_blood_pressure).findViewById(R.id.tvItemIntroText);
		tvBloodPressure.setText(getString(R.string.myhealth_blood_pressure_text));
		
		rlBloodSugar=(RelativeLayout)findViewById(R.id.inc_blood_sugar).findViewById(R.id.rlroot);
		rlBloodSugar.setId(4);
		imgBloodSugar=(ImageView)findViewById(R.id.inc_blood_sugar).findViewById(R.id.imgLogo);
		imgBloodSugar.setBackgroundResource(R.drawable.myhealth_blood_sugar);
		tvBloodSugar=(TextView)findViewById(R.id.inc_blood_sugar).findViewById(R.id.tvItemIntroText);
		tvBloodSugar.setText(getString(R.string.myhealth_blood_sugar_text));

		llTmp = (LinearLayout) findViewById(R.id.lltmp);
		llRoot = (LinearLayout) findViewById(R.id.llroot);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// The cast requires llroot's parent to be a LinearLayout. Sizing the root to the full
		// screen in pixels makes every area outside the rows a tap target that closes the screen.
		LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)llRoot.getLayoutParams();
		lp.width = width;
		lp.height = height;
		llRoot.setLayoutParams(lp);

		//给监听器
		imgClose.setOnClickListener(onclick_handler);
		rlBody.setOnClickListener(onclick_handler);
		rlSpo2h.setOnClickListener(onclick_handler);
		rlTemp.setOnClickListener(onclick_handler);
		rlBloodPressure.setOnClickListener(onclick_handler);
		rlBloodSugar.setOnClickListener(onclick_handler);
		llTmp.setOnClickListener(onclick_handler);
		llRoot.setOnClickListener(onclick_handler);
	}

}
