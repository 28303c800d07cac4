/*
 * Activity that lets the user pick a medical-visit record category from two linked lists and then
 * opens the record composer for the chosen entry. On create it reads the account, top-pack and
 * record-type extras and requests the pack tree through record_engine. That reply fills the main
 * list with the sub packs of the category whose name contains the visit keyword. Tapping a main
 * row fills the sub list from that row's own subPackList without another request, and tapping a
 * sub row starts HealthRecordComposerActivity with both entries serialized as JSON. All remote
 * replies arrive through one callback that tells the engines apart by reference, and a failure
 * switches the loading view to its network notice, from which reload repeats the pack request.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordAddJiuYiRecordActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener ,HCRemoteEngine.HCRemoteEngineListener{

	/**
	 * Each engine field holds the latest request of its kind; the response callback compares
	 * replies against these references to decide how to parse them.
	 */
	private HCRemoteEngine main_engine=null;
	private HCRemoteEngine sub_engine=null;
	private HCRemoteEngine record_engine =null;
	private HCLoadingView loadingView=null;
	private HCNavigationTitleView titleView = null;
	private List<HealthRecordArchiveType> m_main_item_list=null;
	private ListView m_main_list_view=null;
	private ListView m_sub_list_view=null;
	private HealthRecordArchiveType m_current_main=null;
	private ArrayAdapter<String> m_sub_adapter=null;
	private ArrayAdapter<String> m_main_adapter=null;
	/**
	 * Cache of sub-class lists keyed by the main entry's archiveTypeID, written when a sub-class
	 * request succeeds.
	 */
	private Map<String,List<HealthRecordArchiveType>> m_sub_maps=new HashMap<String,List<HealthRecordArchiveType>>();
	/**
	 * Same list whose names back the sub adapter, so a clicked sub position indexes the matching
	 * entry.
	 */
	private List<HealthRecordArchiveType> m_sub_item_list=null;
	private int m_try_type=0;

	private int m_account_id=0;

	/**
	 * Row view last highlighted in the main list, restored to its selector background when another
	 * row is tapped.
	 */
	private View oldView = null;
	private int current_index = 0;
	private int m_toppack_id=0;
	private String m_record_type = "";

	/**
	 * Copies each entry's archiveTypeName into the main list in input order, so three entries give
	 * three rows. The adapter is created on the first call; later calls clear and refill it, so
	 * the ListView keeps the same adapter instance.
	 */
	private void setMainListViewItems(List<HealthRecordArchiveType> in_items)
	{

		List<String> tmp_list=new ArrayList<String>();
		int count = in_items.size();
		for(int idx=0;idx<count;idx++)
		{
			HealthRecordArchiveType tmp_type=in_items.get(idx);
			tmp_list.add(tmp_type.archiveTypeName);
		}
		if(m_main_adapter==null)
		{
			m_main_adapter=new ArrayAdapter<String>(this, R.layout.hr_text_item_layout,R.id.text1,tmp_list);
			m_main_list_view.setAdapter(m_main_adapter);
		}
		else
		{
			m_main_adapter.clear();
			for(String str_tmp:tmp_list)
			{
				m_main_adapter.add(str_tmp);
			}
		}

		m_main_adapter.notifyDataSetChanged();
	}

	/**
	 * Cancels any pending class-list request before issuing a new one for archive type 2, so the
	 * reply matched in the callback always comes from the current main_engine.
	 */
	private void getItemsList()
	{
		m_try_type=0;
		if(main_engine!=null)
		{
			main_engine.cancel();
			main_engine=null;
		}
		HCRequestParam req_param=new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", "2");
		HCResponseParser parser=new HCResponseParser();
		main_engine=new HCRemoteEngine(this.getApplicationContext(), "JKDA_ArchivesClassList", req_param, this, parser);
		main_engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		main_engine.excute();
	}
	/**
	 * Requests the pack tree for archive type 2 at level 3; its reply is handled in the
	 * record_engine branch of the callback.
	 */
	private void getPackItemsList()
	{
		m_try_type=0;
		if(record_engine!=null)
		{
			record_engine.cancel();
			record_engine=null;
		}
		HCRequestParam req_param=new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", "2");
		req_param.addKeyValue("level", "3");
		HCResponseParser parser=new HCResponseParser();
		record_engine=new HCRemoteEngine(this.getApplicationContext(), "JKDA_GetPackList", req_param, this, parser);
		record_engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		record_engine.excute();
	}
	/**
	 * The reply is cached under m_current_main's ID, so m_current_main should already point at the
	 * entry being expanded.
	 */
	private void getSubItemsList(HealthRecordArchiveType in_type)
	{
		m_try_type=1;
		if(sub_engine!=null)
		{
			sub_engine.cancel();
			sub_engine=null;
		}
		HCRequestParam req_param=new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", in_type.archiveTypeID);
        HCResponseParser parser=new HCResponseParser();
        sub_engine=new HCRemoteEngine(this.getApplicationContext(),
              "JKDA_ArchivesSubClassList", req_param, this, parser);
        sub_engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
        sub_engine.excute();
	}
	private void setSubListViewItems(List<HealthRecordArchiveType> in_items)
	{

		List<String> tmp_list=new ArrayList<String>();
		int count = in_items.size();
		for(int idx=0;idx<count;idx++)
		{
			HealthRecordArchiveType tmp_type=in_items.get(idx);
			tmp_list.add(tmp_type.archiveTypeName);
		}

		if(m_sub_adapter==null)
		{
			m_sub_adapter=new ArrayAdapter<String>(this, R.layout.hr_general_item_layout,R.id.text1,tmp_list);
			m_sub_list_view.setAdapter(m_sub_adapter);
		}
		else
		{
			m_sub_adapter.clear();
			for(String str_tmp:tmp_list)
			{
				m_sub_adapter.add(str_tmp);
			}
		}
		// Kept after the adapter is filled so sub-row click positions map back to these same
		// entries.
		m_sub_item_list=in_items;
		m_sub_adapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_add_jiuyi_record_activity_layout);
		titleView = (HCNavigationTitleView) this.findViewById(R.id.hr_navigator_bar);
		titleView.registerNavigationTitleListener(this);
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 0);
		titleView.showLeftButton(true);
		Intent it = this.getIntent();
		// Missing integer extras fall back to 0; a missing record_type leaves the field null.
		int accId = it.getIntExtra("account_id",0);
		int tmptoppackid = it.getIntExtra("toppack_id",0);
		m_record_type = it.getStringExtra("record_type");
		m_toppack_id = tmptoppackid;
		m_account_id = accId;

		loadingView=(HCLoadingView) this.findViewById(R.id.sqa_loading_status);
		loadingView.registerReloadListener(this);
		m_main_list_view=(ListView) this.findViewById(R.id.hr_class_list_main);
		m_sub_list_view=(ListView) this.findViewById(R.id.hr_class_list_sub);

		m_main_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				// Only one main row is highlighted at a time: the previous row is reset before the
				// tapped one is marked.
				if(oldView != null){
					oldView.setBackgroundResource(R.drawable.hr_main_item_selector);
				}
				oldView = arg1;
				oldView.setBackgroundResource(R.drawable.hr_item_bg_01);

				current_index=arg2;
				// The position indexes m_main_item_list directly, relying on the adapter having
				// been built from that same list in the same order.
				HealthRecordArchiveType tmp_type=m_main_item_list.get(arg2);
				m_current_main=tmp_type;
				setSubListViewItems(tmp_type.subPackList);
			}
		});

		m_sub_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				HealthRecordArchiveType tmp_type=m_sub_item_list.get(arg2);
				String str_json_main=m_current_main.JSONRepresentation();
				String str_json_sub=tmp_type.JSONRepresentation();

				Intent it=new Intent(HealthRecordAddJiuYiRecordActivity.this, HealthRecordComposerActivity.class);
				it.putExtra("main", str_json_main);
				it.putExtra("sub", str_json_sub);
				String strPackId = tmp_type.archiveTypeID;
				String strArchiveName = tmp_type.archiveTypeName;
				it.putExtra("toppackid", m_toppack_id);
				// packid is parsed from the string ID, so the ID must be a decimal integer or
				// parseInt throws NumberFormatException.
				it.putExtra("packid", Integer.parseInt(strPackId));
				it.putExtra("account_id", m_account_id);
				it.putExtra("archive_name", strArchiveName);
				HealthRecordAddJiuYiRecordActivity.this.startActivity(it);
			}
		});
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 0);
		titleView.setTitle("添加就医档案");

		loadingView.hide();
		loadingView.show();
		loadingView.showLoadingStatus();
		titleView.showProgress(true);
		// Only the pack-tree request runs at startup; the main list stays empty until its reply
		// arrives.
		getPackItemsList();
	}

	@Override
	protected void onDestroy() 
	{

		// Each pending engine is cancelled and released before the shared resources are cleared.
		if(main_engine!=null)
		{
			main_engine.cancel();
			main_engine=null;
		}
		if(sub_engine!=null)
		{
			sub_engine.cancel();
			sub_engine=null;
		}
		if(record_engine!=null)
		{
			record_engine.cancel();
			record_engine=null;
		}
		HCResourceMngr.clearnResource(this);
		super.onDestroy();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) 
	{

		// Shared by all three engines: any failure drops the progress indicator and shows the
		// network notice, whose reload control leads to onReload.
		titleView.showProgress(false);
		loadingView.show();
		loadingView.showNetworkInfo();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) 
	{

		// Replies are told apart by comparing the engine reference with each field.
		if(in_engine==main_engine)
		{
			titleView.showProgress(false);
			// Code "0" marks success; any other code shows the server's resultMessage instead.
			if(respone.code.equalsIgnoreCase("0"))
			{
				JSONArray j_array=(JSONArray) respone.optKeyValues.get("result");

				int count=j_array.length();
				List<HealthRecordArchiveType> tm_list=new ArrayList<HealthRecordArchiveType>();
				for(int idx=0;idx<count;idx++)
				{
					try 
					{
						JSONObject j_obj=(JSONObject) j_array.get(idx);
						HealthRecordArchiveType tmp_type=new HealthRecordArchiveType();
						// Entries that fail to cast or parse are skipped by the empty catch, so
						// the list can end up shorter than the array.
						tmp_type.archiveTypeID=(String.valueOf(HCObject.json_getIntOr999(j_obj, "ArchivesTypeID")));

						tmp_type.archiveTypeName=(String) HCObject.json_getObjectOrNull(j_obj, "ArchivesTypeName");

						tm_list.add(tmp_type);
					} 
					catch (Exception e) 
					{

					}
				}
				// If every entry was skipped or the array was empty, the loading view stays
				// visible with a fixed message.
				if(tm_list.size()>0)
				{
					loadingView.hide();
					m_main_item_list=tm_list;
					setMainListViewItems(m_main_item_list);
				}
				else
				{
					loadingView.showMessageInfo("此项暂时还未能操作");
				}
			}
			else
			{
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
		else if(in_engine==sub_engine)
		{
			titleView.showProgress(false);
			if(respone.code.equalsIgnoreCase("0"))
			{
				JSONArray j_array=(JSONArray) respone.optKeyValues.get("result");

				int count=j_array.length();
				List<HealthRecordArchiveType> tm_list=new ArrayList<HealthRecordArchiveType>();
				for(int idx=0;idx<count;idx++)
				{
					try 
					{
						JSONObject j_obj=(JSONObject) j_array.get(idx);
						HealthRecordArchiveType tmp_type=new HealthRecordArchiveType();
						tmp_type.archiveTypeID=(String.valueOf(HCObject.json_getIntOr999(j_obj, "ArchivesSubTypeID")));
						tmp_type.archiveTypeName=(String) HCObject.json_getObjectOrNull(j_obj, "ArchivesSubTypeName");
						tm_list.add(tmp_type);
					} 
					catch (Exception e) 
					{

					}
				}
				// m_current_main is null until a main row is tapped; the put is wrapped so that
				// case does not stop the sub list from being shown.
				try 
				{
					m_sub_maps.put(m_current_main.archiveTypeID, tm_list);
				} 
				catch (Exception e) 
				{

				}
				loadingView.hide();
				setSubListViewItems(tm_list);
			}

		}else if(in_engine==record_engine)
		{
			titleView.showProgress(false);
			if(respone.code.equalsIgnoreCase("0"))
			{
				// This reply uses the key "Result", unlike the lowercase "result" read for the
				// other two requests.
				JSONArray j_array=(JSONArray) respone.optKeyValues.get("Result");

				int count=j_array.length();
				List<HealthRecordArchiveType> tm_list=new ArrayList<HealthRecordArchiveType>();
				for(int idx=0;idx<count;idx++)
				{
					try 
					{
						JSONObject j_obj=(JSONObject) j_array.get(idx);
						HealthRecordArchiveType tmp_type=new HealthRecordArchiveType();
						// The parsed entry carries its own subPackList, which later feeds both the
						// main and the sub list.
						tmp_type.initFromJSONObject3(j_obj);
						tm_list.add(tmp_type);
					} 
					catch (Exception e) 
					{

					}
				}
				if(tm_list.size()>0)
				{
					loadingView.hide();
					// the main list shows the sub packs of the medical-visit category
					for(int i=0;i<tm_list.size();i++){
						// If several names contain the keyword, the last match wins; if none does,
						// m_main_item_list keeps its previous value, which is null on the first
						// load.
						if(tm_list.get(i).archiveTypeName.contains("就医")){
							m_main_item_list=tm_list.get(i).subPackList;
						}
						
					}
					if(m_main_item_list!=null)
					{
						setMainListViewItems(m_main_item_list);
					}
					else
					{
						// The view was hidden just above, so it is shown again before the message
						// appears.
						loadingView.show();
						loadingView.showMessageInfo("此项暂时还未能操作");
					}
				}
				else
				{
					loadingView.showMessageInfo("此项暂时还未能操作");
				}
			}
			else
			{
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
		else
		{
			// Reached only for an engine that is not held in any of the three fields.
			loadingView.showMessageInfo(respone.resultMessage);
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Both the title back button and the system back key return RESULT_OK to the caller.
		setResult(RESULT_OK);
		HealthRecordAddJiuYiRecordActivity.this.finish();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onReload() {
		loadingView.show();
		loadingView.showLoadingStatus();
		getPackItemsList();
	}
	@Override
	public void onBackPressed() { 
		setResult(RESULT_OK);
		super.onBackPressed();
	} 

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
