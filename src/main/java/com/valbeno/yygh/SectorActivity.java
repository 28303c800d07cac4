/*
 * Shows the departments of one hospital, whose id and name arrive as intent extras, and opens
 * DoctorActivity for the department the user taps. onCreate builds the views and calls
 * OngetSectorList, which asks a HealthReserveRemoteEngine for the list with this activity as its
 * listener. OnGetSecListOK stores the result in m_orgin_section_listR and rebuilds the list
 * adapter from the department names in the same order, so a row position is also an index into
 * that list. On failure the loading view shows network info, and both its reload listener and the
 * reload button call onReload, which sends the same request again.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as listener for the list view, the navigation bar, the loading view and the
 * remote engine, so all of their callbacks arrive on this instance.
 */
public class SectorActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener,  HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener , HealthReserveRemoteEngineListener
{
	/**
	 * Values for Message.what, sent through m_handler and dispatched by HandleDataEvent.
	 */
	private final int DATA_EVT_SECTOR_GET = 0;
	private final int DATA_EVT_SECTOR_OK  = 1;
	private final int DATA_EVT_SECTOR_FAIL= 2;

	/**
	 * Built with the no-argument Handler constructor while the activity is being created, so it is
	 * bound to the main looper and its messages run on the UI thread.
	 */
	private DataGetEventHandler   m_handler = new DataGetEventHandler();
	private ProgressDialog        m_dialog = null;
	private SimpleAdapter         m_SectorAdapter = null;
	private SectorGetThread       m_sector_thread = null;

	/**
	 * Filled by SectorGetThread; the R list below is replaced wholesale by OnGetSecListOK and is
	 * the one onItemClick indexes into.
	 */
	private List<CodeStringPair>  m_orgin_section_list = new ArrayList<CodeStringPair>();
	private List<SectorBriefInfoR> m_orgin_section_listR = new ArrayList<SectorBriefInfoR>();
	private String                m_hospitalID = "";
	private String				  m_hospitalName ="";
	/**
	 * Incremented once for each DATA_EVT_SECTOR_OK message.
	 */
	private int					  m_page_index = 0;

	private ListView              m_lv_sector = null;
	private HCLoadingView         loading_v = null;
	private ImageButton           reload_button = null;
	private HCNavigationTitleView navigation_bar = null;
	private ProgressBar           secPro = null;
	private HealthReserveRemoteEngine remote_engine = null;

	private TextView tvTitle;


	private void dismissDialog()
	{
		if(m_dialog.isShowing())
		{
			m_dialog.dismiss();
		}
	}

	 /**
	  * Runs on the UI thread through DataGetEventHandler, and every message first puts the loading
	  * view into loading status before the case for msg.what adjusts it.
	  */
	 void  HandleDataEvent(Message msg)
	{
		 loading_v.show();
		 loading_v.showLoadingStatus();
		switch(msg.what)
		{
		case DATA_EVT_SECTOR_GET:
			loading_v.show();
			loading_v.showLoadingStatus();
			secPro.setVisibility(View.VISIBLE);

			// The worker copies the hospital id when it is constructed, so a later change to
			// m_hospitalID does not affect a fetch already started.
			m_sector_thread = new SectorGetThread(m_hospitalID);
			m_sector_thread.start();
			break;
		case DATA_EVT_SECTOR_OK:
			loading_v.hide();
			secPro.setVisibility(View.INVISIBLE);
			m_sector_thread = null;
			// Rebuilds the rows from the CodeStringPair list; if that list is empty, the dialog
			// below finishes the activity once the user confirms.
			fillSpinnerAdapter(m_SectorAdapter, getSectionList(m_orgin_section_list));
			m_SectorAdapter.notifyDataSetChanged();
			m_lv_sector.setEnabled(true);
			m_page_index++;

			if(true == m_orgin_section_list.isEmpty())
			{
				new AlertDialog.Builder(SectorActivity.this)
				.setMessage("此医院尚未提供预约科室和专家......")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				}).show();
			}
			break;
		// The loading view stays visible and switches to network info, which gives the user a
		// reload action that leads back to onReload.
		case DATA_EVT_SECTOR_FAIL:
			loading_v.show();
			loading_v.showNetworkInfo();
			secPro.setVisibility(View.INVISIBLE);
			m_sector_thread = null;
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("SectorActivity[begin]");

		Intent i = getIntent();
		// The activity must be started with extras; otherwise getExtras returns null and this line
		// throws.
		m_hospitalID = i.getExtras().getString("hospital_id");
		m_hospitalName = i.getExtras().getString("hospital_name");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reserve_sector);
        navigation_bar = (HCNavigationTitleView)findViewById(R.id.reserve_sector_navigator_bar);
        navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
        
        tvTitle = (TextView) findViewById(R.id.sqa_navigation_title);
        tvTitle.setText(m_hospitalName);

        loading_v = (HCLoadingView)findViewById(R.id.reserve_loading_status);
        loading_v.registerReloadListener(this);
        secPro = (ProgressBar) findViewById(R.id.main_load_progressbar);

	    reload_button = (ImageButton)findViewById(R.id.reload_button);
	    reload_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onReload();
			}
		});
	    
	    // Must exist before OngetSectorList, because the success callback clears and refills this
	    // list through fillSpinnerAdapter.
	    m_ArrayList = new ArrayList<HashMap<String, Object>>();
		m_lv_sector = (ListView)findViewById(R.id.lvsector);
		m_lv_sector.setOnItemClickListener(this);
		m_lv_sector.setOnScrollListener(this);
		// OngetSectorList reads the hospital code from mHospitalCode, not from m_hospitalID.
		mHospitalCode = m_hospitalID;
		OngetSectorList();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Drops queued handler messages, so a worker result that arrives late is not applied to a
		// destroyed activity.
		m_handler.removeCallbacksAndMessages(null);

		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("SectorActivity[end]");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// Clicks are ignored until a department list has arrived.
		if(true == m_orgin_section_listR.isEmpty() )
		{
			return;
		}

		// The rows come from getSectionListR in the same order as this list, so the clicked
		// position maps directly onto it. For example, tapping the third row reads index 2.
		String section_id = m_orgin_section_listR.get(arg2).getSecCode();
		String section_text = m_orgin_section_listR.get(arg2).getSecName();


		Intent it = new Intent(this, DoctorActivity.class);
		Bundle b = new Bundle();
		b.putString("section_id", section_id);
		b.putString("section_name", section_text);
		b.putString("hospital_id", m_hospitalID);
		b.putString("hospital_name", m_hospitalName);
		it.putExtras(b);
		startActivity(it);
	}
	
	private ArrayList<HashMap<String, Object>> m_ArrayList; 
	/**
	 * Works on the m_SectorAdapter field rather than the adapter argument. It clears the shared
	 * row list and notifies the old adapter so stale rows disappear, then builds a new adapter
	 * that binds each "name" value to R.id.text1.
	 */
	private void fillSpinnerAdapter(SimpleAdapter adapter,List<String> out_list)
	{
		m_ArrayList.clear();
		if(null != m_SectorAdapter)
		{
			m_SectorAdapter.notifyDataSetChanged();
		}
		
		// A null list leaves the view empty, with no toast and no new adapter.
		if(out_list == null )
		{
			return;
		}
		
		int nSize = out_list.size();

		// An empty list shows a centred toast but still falls through and installs an adapter with
		// zero rows.
		if(out_list.size() == 0)
		{
			Toast t = Toast.makeText(getApplicationContext(), "此医院暂无预约科室，请稍后重试",Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER,0,0);
			t.show();
		}
		
		for(int i=0;i<nSize;i++)
		{
			String s = out_list.get(i);
			
			HashMap<String, Object> map = new HashMap<String, Object>(); 
            map.put("name", s); 
            m_ArrayList.add(map); 
		}
		
		// A new adapter is created on every call and stored in the field, so later
		// notifyDataSetChanged calls reach the adapter that is currently attached.
		m_SectorAdapter = new SimpleAdapter(this, m_ArrayList, R.layout.reserve_icon, 
	    		new String[]{"name"}, 
	            new int[]{R.id.text1});
		m_lv_sector.setAdapter(m_SectorAdapter);
		m_lv_sector.setDividerHeight(0);
		m_lv_sector.requestFocus();
	}
	
	
	private String mHospitalCode;
	/**
	 * Creates a new engine for each request and replaces the previous reference; results come back
	 * through OnGetSecListOK or OnGetSecListFalied.
	 */
	public void OngetSectorList()
	{
		secPro.setVisibility(  View.VISIBLE);
	    HealthReserveRequestSectorListParam param = new HealthReserveRequestSectorListParam();
	    param.hospitalCode = mHospitalCode;
		remote_engine = new HealthReserveRemoteEngine();
		remote_engine.listener = this;
		remote_engine.OngetSectorList(param);
	}
	
	@Override
	public void OnGetSecListOK( HealthReserveResponseSecListResult result) {

		secPro.setVisibility(View.INVISIBLE);
		loading_v.hide();
		// Keeps the result list itself, because onItemClick reads codes from it by row position.
		m_orgin_section_listR = result.secList;
		fillSpinnerAdapter(m_SectorAdapter, getSectionListR(m_orgin_section_listR));
	}

	@Override
	public void OnGetSecListFalied(HealthDocError error) {
		loading_v.show();
		loading_v.showNetworkInfo();
		secPro.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fetches departments on a background thread into the activity's m_orgin_section_list and
	 * reports the outcome to the UI thread through m_handler.
	 */
	private class SectorGetThread extends Thread
	{
		private String  m_hospitalCode = "";
		public SectorGetThread(String hospitalCode)
		{
			super();
			m_hospitalCode = hospitalCode;
		}

		@Override
		public void run()
		{
			try
			{
				// Cleared first, so repeated fetches replace the entries rather than append to
				// them.
				m_orgin_section_list.clear();
				int nRet = ValbeNoRemoteEngine.getSectionList(m_hospitalCode, m_orgin_section_list);

				Message msg = m_handler.obtainMessage();
				// A return value of 0 from getSectionList counts as success; any other value is
				// reported as failure.
				if(nRet == 0)
				{
					msg.what = DATA_EVT_SECTOR_OK;
				}
				else
				{
					msg.what = DATA_EVT_SECTOR_FAIL;
				}
				m_handler.sendMessage(msg);
			}
			catch(Exception e)
			{
				// After an exception no message is sent, so the UI stays in loading status.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
    /**
     * Returns a new list of department names in source order; a null or empty input gives an empty
     * list, never null, so fillSpinnerAdapter shows its toast.
     */
    private List<String> getSectionListR(List<SectorBriefInfoR> section_list)
    {
    	List<String> out_list = new ArrayList<String>();
    	if(section_list == null)
    	{
    		return out_list;
    	}
    	else
    	{
    		int nSize = section_list.size();

    		if(0 == nSize)
    		{
    			return out_list;
    		}

    		for(int i=0;i<nSize;i++)
    		{
    			out_list.add(section_list.get(i).m_sec_name);
    		}
    	}
    	return out_list;
    }
	
	/**
	 * Same mapping as getSectionListR, but takes each entry's text from CodeStringPair.getString.
	 */
	private List<String> getSectionList(List<CodeStringPair> section_list)
	{
		List<String> out_list = new ArrayList<String>();
		if(section_list == null)
		{
			return out_list;
		}
		else
		{
			int nSize = section_list.size();

			if(0 == nSize)
			{
				return out_list;
			}

			for(int i=0;i<nSize;i++)
			{
				CodeStringPair p = section_list.get(i);
				out_list.add(p.getString());
			}
		}

		return out_list;
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onReload() {
		loading_v.showLoadingStatus();

		OngetSectorList();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void OnCancelOrderFalied(HealthDocError error) {
		
	}

	@Override
  public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult result) {
		
	}

	@Override
	public void OnGetCityListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {
		
	}

	@Override
  public void OnGetDocDetailFalied(HealthDocError error) {
		
	}

	@Override
  public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result) {
		
	}

	@Override
  public void OnGetDocListFalied(HealthDocError error) {
		
	}

	@Override
  public void OnGetDocListOK(HealthReserveResponseDocListResult result) {
		
	}

	@Override
	public void OnGetHosDetailFalied(HealthDocError error) {
		
	}

	@Override
  public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult result) {
		
	}


	@Override
	public void OnGetHosListFalied(HealthDocError error) {
		
	}

	@Override
  public void OnGetHosListOK(HealthReserveResponseHosListResult result) {
		
	}

	@Override
	public void OnGetONumberListFalied(HealthDocError error) {
		
	}

	@Override
  public void OnGetONumberListOK(HealthReserveResponseValidONumberResult result) {
		
	}

	@Override
	public void OnGetOrderListFalied(HealthDocError error) {
		
	}

	@Override
  public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {
		
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError error) {
		
	}

	@Override
  public void OnGetOutcallListOK(HealthReserveResponseOutcallListResult result) {
		
	}

	@Override
	public void OnSubmitOrderFalied(HealthDocError error) {
		
	}

	@Override
  public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {
		
	}

	/**
	 * Forwards every message to HandleDataEvent on the looper the handler was created on.
	 */
	private class DataGetEventHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			HandleDataEvent(msg);
		}
	}
}
