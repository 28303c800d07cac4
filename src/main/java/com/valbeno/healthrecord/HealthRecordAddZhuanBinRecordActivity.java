/*
 * Lets the user pick one specialty-disease archive category and then opens the composer for it.
 * onCreate reads the account and top pack ids from the intent and starts the pack-list request.
 * Its reply arrives in onHCHCRemoteEngineOK, which fills m_item_list and binds its names to the
 * list in the same order, so a tapped row position indexes m_item_list directly. Two request
 * engines share that one callback, and it tells them apart by comparing the engine reference with
 * each field. A network failure shows the retry view, and its reload callback repeats the
 * pack-list request.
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
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 *选择添加专病的dialog
 */
public class HealthRecordAddZhuanBinRecordActivity extends Activity
implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,HCRemoteEngine.HCRemoteEngineListener{
	private HCNavigationTitleView titleView=null;
	private HCRemoteEngine remoteEngine=null;
	/**
	 * Engine for the pack-list request, compared by reference in onHCHCRemoteEngineOK to route its
	 * reply.
	 */
	private HCRemoteEngine record_engine=null;
	private HCLoadingView loadingV=null;  
	/**
	 * Categories shown in the list, where row i of the adapter is entry i here; stays null until a
	 * reply supplies entries.
	 */
	private List<HealthRecordArchiveType> m_item_list=null;
	private ListView listView=null;
	private ListAdapter list_adapter=null;
	private int m_toppack_id=0,m_account_id=0,m_archive_id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_add_zhunbing_record_activity_layout);
		
		titleView=(HCNavigationTitleView)findViewById(R.id.hr_navigator_bar);
		titleView.setTitle("添加专病档案");
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 0);
		titleView.showLeftButton(true);
		titleView.showRightButton(false);
		titleView.registerNavigationTitleListener(this);
		
		loadingV=(HCLoadingView)findViewById(R.id.sqa_loading_status);
		loadingV.registerReloadListener(this);
		loadingV.show();
		
		Intent it=getIntent();
		// A missing extra falls back to 0.
		int accId=it.getIntExtra("account_id", 0);
		int tmptoppackid=it.getIntExtra("toppack_id", 0);
		m_toppack_id=tmptoppackid;
		m_account_id=accId;
		titleView.showProgress(true);
		loadingV.showLoadingStatus();
		// Starts the request whose reply picks the specialty entries; the result is handled in the
		// record_engine branch of onHCHCRemoteEngineOK.
		getPackItemsList();
		listView=(ListView)findViewById(R.id.hr_class_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(HealthRecordAddZhuanBinRecordActivity.this, 
						HealthRecordComposerActivity.class);
				// Position maps straight to m_item_list because the adapter was built from
				// getArchiveZhuanBingList in list order.
				String strPackId=m_item_list.get(position).archiveTypeID;
				String strArchiveName=m_item_list.get(position).archiveTypeName;
				it.putExtra("toppackid",m_toppack_id);
				// parseInt needs a decimal string, e.g. "111" gives 111; anything else throws
				// NumberFormatException.
				it.putExtra("packid",Integer.parseInt(strPackId));
				it.putExtra("account_id",m_account_id);
				it.putExtra("archive_name", strArchiveName);
				// The composer is started and the same intent is also handed back as this
				// activity's result before it finishes, so the picker closes behind the composer.
				startActivity(it);
				setResult(RESULT_OK,it);
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine){
		
	}
	
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// Runs for a failure of either engine; the reload button then calls onReload, which
		// repeats only the pack-list request.
		loadingV.show();
		loadingV.showNetworkInfo();
		
	}
	
	/*
	 * 得到专病的字符数组
	 */
	private  List<String> getArchiveZhuanBingList(){
		// Collects the names in m_item_list order, but returns null rather than an empty list when
		// there are no items, so callers skip setting an adapter.
		List<String> tmp_list=new ArrayList<String>();
		if(m_item_list !=null&&m_item_list.size()>0){
			for(int i=0;i<m_item_list.size();i++){
				tmp_list.add(m_item_list.get(i).archiveTypeName);
			}
		}
		else
			tmp_list=null;
		return tmp_list;
	}
	/*
	 * 获取专病分类列表
	 */
	private void getZhuanBinList() {
		// Any running class-list request is cancelled first, so only the newest engine matches
		// remoteEngine when replies arrive.
		if(remoteEngine !=null){
			remoteEngine.cancel();
			remoteEngine=null;
		}
		HCRequestParam req_param =new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", "4");
		req_param.addKeyValue("Man", 0);
		HCResponseParser parser=new HCResponseParser();
		remoteEngine=new HCRemoteEngine(getApplicationContext(), "JKDA_ArchivesClassList", 
				req_param, this, parser);
		remoteEngine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		remoteEngine.excute();
		
	}
	private void getPackItemsList() {
		if(record_engine !=null){
			record_engine.cancel();
			record_engine=null;
		}
		HCRequestParam req_param =new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", "2");
		req_param.addKeyValue("level", "3");
		HCResponseParser parser=new HCResponseParser();
		record_engine=new HCRemoteEngine(getApplicationContext(), "JKDA_GetPackList", 
				req_param, this, parser);
		record_engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		record_engine.excute();
		
	}
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {
		if(in_engine ==remoteEngine){
			// Only code "0" counts as success; any other code leaves the list unchanged.
			if(respone.code.equalsIgnoreCase("0")){
				JSONArray j_array=(JSONArray) respone.optKeyValues.get("result");
				int count = j_array.length();
				List<HealthRecordArchiveType> tm_list = new ArrayList<HealthRecordArchiveType>();
				for (int idx = 0; idx < count; idx++) {
					try {
						JSONObject j_obj = (JSONObject) j_array.get(idx);
						HealthRecordArchiveType tmp_type = new HealthRecordArchiveType();
						// The numeric id is kept as a string and parsed back to int when a row is
						// tapped.
						tmp_type.archiveTypeID  = String.valueOf( HCObject.json_getIntOr999(j_obj, "ArchivesTypeID"  ));
						tmp_type.archiveTypeName  =(String) HCObject.json_getObjectOrNull(j_obj, "ArchivesTypeName");
						tm_list.add(tmp_type);
						
					} catch (Exception ex) {
					}
				}
				// Two fixed entries with ids 111 and 222 are appended after the parsed ones, so
				// tm_list holds at least two items at this point.
				HealthRecordArchiveType tmp_data=new HealthRecordArchiveType();
				tmp_data.archiveTypeID="111";
				tmp_data.archiveTypeName="专病1";
				tm_list.add(tmp_data);
				HealthRecordArchiveType tmp_data2=new HealthRecordArchiveType();
				tmp_data2.archiveTypeID="222";
				tmp_data2.archiveTypeName="专病2";
				tm_list.add(tmp_data2);
				if(tm_list.size()>0){
					loadingV.hide();
					m_item_list= tm_list;
				}
				else{
					titleView.showProgress(false);
					loadingV.showMessageInfo("此项暂时还未能操作");
				}
				// Rebuilds the adapter from the names of the new m_item_list, keeping row order
				// equal to list order.
				List<String> tmpList=getArchiveZhuanBingList();
				if(tmpList !=null){
					list_adapter=new ArrayAdapter<String>(this, R.layout.hr_general_item_layout,R.id.text1, tmpList);
                                       listView.setAdapter(list_adapter);
				}
			}else{
				String resultMessage = respone.resultMessage;
			}
		}else if(in_engine==record_engine){
			// Progress stops on any reply to this engine, success or error.
			titleView.showProgress(false);
			if(respone.code.equalsIgnoreCase("0")){
				// This reply's array is keyed "Result" with a capital R, unlike the "result" key
				// in the class-list reply.
				JSONArray j_array=(JSONArray) respone.optKeyValues.get("Result");
				int count = j_array.length();
				List<HealthRecordArchiveType> tm_list = new ArrayList<HealthRecordArchiveType>();
				for (int idx = 0; idx < count; idx++) {
					try {
						JSONObject j_obj = (JSONObject) j_array.get(idx);
						HealthRecordArchiveType tmp_type = new HealthRecordArchiveType();
						tmp_type.initFromJSONObject3(j_obj);
						tm_list.add(tmp_type);
					} catch (Exception ex) {
					}
				}
				if(tm_list.size()>0){
					loadingV.hide();
					for(int i=0;i<tm_list.size();i++){
						// Each top-level pack whose name contains 专病 overwrites m_item_list with
						// its sub-packs, so with several matches the last one wins; with none,
						// m_item_list keeps its previous value.
						if(tm_list.get(i).archiveTypeName.contains("专病")){
							m_item_list=tm_list.get(i).subPackList;
						}
					}
					
					// If no match left m_item_list null or empty, no adapter is set and the list
					// keeps whatever it showed before.
					List<String> tmpList=getArchiveZhuanBingList();
					if(tmpList !=null){
						list_adapter=new ArrayAdapter<String>(this, R.layout.hr_general_item_layout,R.id.text1, tmpList);
						listView.setAdapter(list_adapter);
					}
					
				}
				else{
					loadingV.showMessageInfo("此项暂时还未能操作");
				}
			}else{
				loadingV.showMessageInfo(respone.resultMessage);
			}
		}
		else{
			// A reply from an engine that matches neither field only shows its message.
			loadingV.showMessageInfo(respone.resultMessage);
		}
		
	}
	@Override
	public void onReload() {
		titleView.showProgress(true);
		loadingV.showLoadingStatus();
		getPackItemsList();
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Returns RESULT_OK with no data, unlike a row tap, which attaches the composer intent.
		setResult(RESULT_OK);
		finish();
	}

	

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		
	}



	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
