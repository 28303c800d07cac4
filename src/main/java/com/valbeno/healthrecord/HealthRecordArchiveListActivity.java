/*
 * Android picker screen that loads archive classes from the JKDA_GetPackList service, shows their
 * names in a list and returns the tapped class to the caller. onCreate sets up the title bar and
 * loading view and starts the request. onHCHCRemoteEngineOK turns the Result array into
 * m_archivemain_list and builds an adapter over the same names, so a row position indexes that
 * list. A tap sets RESULT_OK with the extras selected and selectedid and closes the screen. The
 * back button closes without a result, and the search button opens the search screen with the user
 * id.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordArchiveListActivity extends Activity implements  HCRemoteEngine.HCRemoteEngineListener,HCLoadingView.HCLoadingViewListener ,HCNavigationTitleView.HCNavigationTitleViewListener
{
	private HCNavigationTitleView titleView = null;
	private ListView listView=null;
	private ListAdapter list_adapter=null;
	private HCLoadingView 			loading_view = null;
	private HCRemoteEngine			engine_for_get_packlist = null;
	
	/**
	 * Stays null until the first successful reply; its order matches the adapter rows.
	 */
	List<ArchiveMainClass> m_archivemain_list=null;
	/**
	 * Read from the userid extra, or 0 when absent, and only passed on to the search screen.
	 */
	private int m_user_id = 0;
	public class ArchiveMainClass
	{
		public int ID=0;
		public String Name="";
	}
	
	/**
	 * Returns four fixed labels that do not depend on server data.
	 */
	private List<String> getArchiveMainClassList()
	{
		ArrayList<String> tmp_list = new ArrayList<String>();
		tmp_list.add("基本档案");
		tmp_list.add("就医档案");
		tmp_list.add("体检档案");
		tmp_list.add("专病档案");
		return tmp_list;
	}
	/**
	 * Requires m_archivemain_list to be set. Names come out in list order, so adapter position n
	 * shows entry n.
	 */
	private List<String> getArchiveMainClassList2()
	{
		ArrayList<String> tmp_list = new ArrayList<String>();
		for (int i=0;i<m_archivemain_list.size();i++)
		{
			tmp_list.add(m_archivemain_list.get(i).Name);
		}
		return tmp_list;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_archive_class_list_activity_layout);
		
		titleView = (HCNavigationTitleView)findViewById(R.id.hr_navigator_bar);
		listView=(ListView)findViewById(R.id.hr_class_list);
		
		titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg, 0);
		titleView.setRightButtonParams("", R.drawable.uni_title_search_selector, 0);
		titleView.registerNavigationTitleListener(this);
		titleView.showLeftButton(true);
		titleView.showRightButton(true);
		titleView.setTitle("添加档案");
		
		loading_view = (HCLoadingView)findViewById(R.id.sqa_loading_status);
		loading_view.hide();
		loading_view.registerReloadListener(this);
		
		m_user_id = getIntent().getIntExtra("userid", 0);
		
		GetPackList();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{
				// arg2 is the row position, which is a valid index into m_archivemain_list because
				// the adapter was built from that list.
				Intent it=new Intent();
				it.putExtra("selected", m_archivemain_list.get(arg2).Name);
				it.putExtra("selectedid", m_archivemain_list.get(arg2).ID);
				setResult(Activity.RESULT_OK,it);
				finish();
			}
		});

	}
	/**
	 * Cancels a pending request first, so engine_for_get_packlist names only the latest engine.
	 * The identity check in the success callback then drops replies from older engines.
	 */
	private void GetPackList()
	{
		if (engine_for_get_packlist != null)
		{
			engine_for_get_packlist.cancel();
			engine_for_get_packlist = null;
		}
		
		loading_view.show();
		loading_view.showLoadingStatus();
		
		// The request carries no parameters, and the user id is not sent.
		HCRequestParam param = new HCRequestParam();
		
		HCResponseParser parser = new HCResponseParser();
		engine_for_get_packlist = new HCRemoteEngine(this, "JKDA_GetPackList", param, this, parser);
		engine_for_get_packlist.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_get_packlist.excute();
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	@Override
	public void onTitleLeftButtonClick()
	{
		finish();
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		//search
		Intent it = new Intent(this, HealthRecordSearchRecordActivity.class);
		it.putExtra("userid", m_user_id);
		startActivity(it);
		// Finishes this screen, so leaving the search screen does not return to the picker.
		finish();
	}

	@Override
	public void onReload()
	{
		GetPackList();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine)
	{
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error)
	{
		// Any failure shows the engine's error message in the loading view; onReload repeats the
		// request.
		loading_view.showMessageInfo(error.error_message);
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone)
	{
		if (in_engine == engine_for_get_packlist)
		{
			// Code "0" means success. Any other code shows the server's resultMessage and leaves
			// the current list and adapter as they were.
			if (respone.code.equalsIgnoreCase("0"))
			{
				JSONArray j_array = (JSONArray)respone.optKeyValues.get("Result");
				
				int count = j_array.length();
				
				List<ArchiveMainClass> tmp_list = new ArrayList<ArchiveMainClass>();
				
				for (int idx=0; idx<count; ++idx)
				{
					try
					{
						// An element that is not a JSONObject fails the cast and is skipped, so
						// the list can hold fewer entries than the array.
						JSONObject j_obj = (JSONObject)j_array.get(idx);
						
						int tmpid=HCObject.json_getIntOr999(j_obj, "ID");
						String tmpName=(String)HCObject.json_getObjectOrNull(j_obj, "Name");
						ArchiveMainClass tmpAMC=new ArchiveMainClass();
						tmpAMC.ID=tmpid;
						tmpAMC.Name=tmpName;
						tmp_list.add(tmpAMC);
						
					}
					catch (Exception e) {};
				}
				
				int list_size=tmp_list.size();
				// Assigned before the adapter is built, because getArchiveMainClassList2 reads
				// this field.
				m_archivemain_list=tmp_list;
				
				list_adapter=new ArrayAdapter<String>(HealthRecordArchiveListActivity.this,
						R.layout.hr_general_item_layout,
						R.id.text1,
						getArchiveMainClassList2());
				listView.setAdapter(list_adapter);
				loading_view.hide();
				
			}
			else
			{
				loading_view.showMessageInfo(respone.resultMessage);
			}
		}
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
