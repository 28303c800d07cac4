/*
 * Shows the confirmation screen after an appointment is submitted. onCreate copies the hospital,
 * section, doctor, title, date, phone and tip text from the launching Intent's extras into fields
 * and TextViews, and also keeps the IDs and a list position for later navigation. Back reopens
 * OutCallActivity with those IDs and names plus an "again" marker, the order-list handler opens
 * ReserveOrderListActivity with the saved position, and the home handler returns to
 * HCMainActivity. Each of these three routes finishes this screen. onDestroy releases resources
 * through HCResourceMngr.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.smartqa.SQAObject;

public class AppointResponseActivity  extends Activity  implements HCNavigationTitleView.HCNavigationTitleViewListener{
	private final String TAG = "AppointResponse";
	private HCNavigationTitleView navigation_title = null;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        SQAObject.debugMemoryInfo("AppointResponseActivity[begin]");
        Intent i = getIntent();
        
        Log.d(TAG, "onCreate call");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reserve_appoint_response);
        
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.setTitle(getString(R.string.yygh_order_submit_ok_tip));
		
		m_tvHospital = (TextView)findViewById(R.id.tvHospital);
		m_tvSector = (TextView)findViewById(R.id.tvSector);
		m_tvExpert = (TextView)findViewById(R.id.tvExpert);
		m_tvTitle = (TextView)findViewById(R.id.tvTitle);
		m_tvDate = (TextView)findViewById(R.id.tvSchedule);
		m_tvTel = (TextView)findViewById(R.id.tvTel);
		m_tvsubtip = (TextView)findViewById(R.id.txt_submit_tip);
		// getExtras() is dereferenced for every value, so the launching Intent must carry a
		// Bundle. A missing string key gives a null field, and onBackPressed passes that null on
		// unchanged.
		m_str_hospital = i.getExtras().getString("hospital");
		m_str_sector = i.getExtras().getString("sector");
		m_str_expert = i.getExtras().getString("expert");
		m_str_title = i.getExtras().getString("title");
		m_str_date = i.getExtras().getString("date");
		m_str_tel = i.getExtras().getString("tel");
		
		m_hospitalID = i.getExtras().getString("mHospitalId");
		m_sectionID = i.getExtras().getString("mDepId");
		m_doctorID = i.getExtras().getString("mDocId");
		m_sub_tip = i.getExtras().getString("m_sub_tip");
		
		m_tvHospital.setText(m_str_hospital);
		m_tvSector.setText(m_str_sector);
		m_tvExpert.setText(m_str_expert);
		m_tvTitle.setText(m_str_title);
		m_tvDate.setText(m_str_date);
		m_tvTel.setText(m_str_tel);
		m_tvsubtip.setText(m_sub_tip);
		// getInt yields 0 when m_position is absent; the value is only forwarded to the order
		// list.
		mPosition = i.getExtras().getInt("m_position");
		Button btnbackorder = (Button)findViewById(R.id.btnbackorderlist);
		Button btnbackhome = (Button)findViewById(R.id.btnbackhome);
		
		// Both buttons get a touch-down effect with the value 204.0f. No click listener is
		// attached to them in this class.
		HCOnTouchdownView.OnTouchdown(btnbackorder, 204.0f);
		HCOnTouchdownView.OnTouchdown(btnbackhome, 204.0f);
	}
	
	public void onStart()
    {
        super.onStart();
        Log.d(TAG, "onStart call");
    }
    public void onRestart()
    {
        super.onRestart();
        Log.d(TAG, "onRestart call");
    }

    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume call");
    }
    public void onPause()
    {
        super.onPause();
        Log.d(TAG, "onPause call");
    }
    
    public void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Frees this activity's resources only after the framework teardown in super.onDestroy().
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("HospitalActivity[end]");
    }
	 
	public void OnHomeButtonClick(View v)
	{
		// With CLEAR_TOP and SINGLE_TOP, an existing HCMainActivity is brought forward, activities
		// above it are closed, and it receives this Intent instead of a new instance being
		// created. finish() then removes this screen.
		Intent outcall  = new Intent(getApplicationContext(), HCMainActivity.class);
		outcall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(outcall);
		this.finish();
	}
	
	/**
	 * Both title-bar callbacks are empty, so only the back key and the two screen handlers
	 * navigate away.
	 */
	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onTitleLeftButtonClick() {
	}
	
	public void onBackPressed() {
		// Returns to the booking screen for the same hospital, section and doctor, using the IDs
		// and names received in onCreate. The "again" value is passed as the string "1".
		Intent outcall = new Intent(getApplicationContext(), OutCallActivity.class);
    	outcall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	Bundle bundle = new Bundle();
    	bundle.putString("hospital_id", m_hospitalID);
		bundle.putString("hospital_name", m_str_hospital);
		bundle.putString("section_id", m_sectionID);
		bundle.putString("section_name", m_str_sector);
		bundle.putString("doctor_id", m_doctorID);
		bundle.putString("doctor_name", m_str_expert);
		bundle.putString("again", "1");
		outcall.putExtras(bundle);
        startActivity(outcall);
		finish();
	}
	
	public void OnOrderListButtonClick(View v) {
		Intent orderlist = new Intent(getApplicationContext(), ReserveOrderListActivity.class);
		Bundle bundle = new Bundle();
		// Forwards the position received as m_position unchanged.
		bundle.putInt("m_position", mPosition);
		orderlist.putExtras(bundle);
		startActivity(orderlist);
		finish();
	}
	
	/**
	 * The IDs are received as mHospitalId, mDepId and mDocId, and are used only to build the
	 * back-navigation Intent.
	 */
	private String m_hospitalID;
	private String m_sectionID;
	private String m_doctorID;
	private String m_sub_tip;
	private TextView m_tvHospital = null;
	private TextView m_tvSector = null;
	private TextView m_tvExpert = null;
	private TextView m_tvTitle = null;
	private TextView m_tvDate = null;
	private TextView m_tvTel = null;
	private TextView m_tvsubtip = null;
	/**
	 * These start empty but onCreate replaces them with the extras, which may be null.
	 */
	private String m_str_hospital = "";
	private String m_str_sector = "";
	private String m_str_expert = "";
	private String m_str_title = "";
	private String m_str_date = "";
	private String m_str_tel = "";
	private int mPosition = 0;
}
