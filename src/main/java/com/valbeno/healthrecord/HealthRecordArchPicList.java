/*
 * Shows the photos stored under one archive, opens a single photo on tap and deletes one after a
 * long-press confirmation. The list request and the delete request both reply through
 * onHCHCRemoteEngineOK, which tells them apart by engine reference. A successful delete sets the
 * shared ValbeNoApplication.mUpdateType flag to 1 and fetches the list again. onResume and
 * onActivityResult also refetch when that flag is 1, then reset it to 0. Leaving the screen
 * returns the number of photos currently loaded as the result code.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordArchPicList extends Activity implements HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener,
        HCRemoteEngine.HCRemoteEngineListener {
	private HCLoadingView loadingView=null;
	private HCNavigationTitleView titleView=null;
	private HCRemoteEngine engine_for_get_recordlist=null;//获取改档案下的所有照片的集合
	private HCRemoteEngine engine_for_delrecord=null;//删除一条照片记录
	private int m_user_id=0;
	private int m_account_id=0;
	private int arch_id=0; //档案id
	private HCLoadingView loading_view=null;
	private String m_record_type="";// 档案类别
	/**
	 * Filled from the list reply; row i of the adapter is photo i here, so tap and long-press
	 * positions index it directly.
	 */
	private ArrayList<HealthRecordArchiveType> m_record_list=null;//照片列表
	SimpleAdapter m_adapter=null;
	ListView m_list=null;
	/**
	 * True from delete confirmation until the next reply or list rebuild; while it is set, taps
	 * are ignored so no photo opens during a delete.
	 */
	private boolean is_deleting = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hr_archpic_list);

        titleView = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);
        titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg, 0);
        titleView.registerNavigationTitleListener(this);
        titleView.showLeftButton(true);
        titleView.showRightButton(false);

		loading_view=(HCLoadingView)findViewById(R.id.sqa_loading_status);
		loading_view.hide();
		loading_view.registerReloadListener(this);
		Intent it=getIntent();
		m_user_id=it.getIntExtra("userid", 0);
		m_account_id=it.getIntExtra("account_id", 0);
		arch_id=it.getIntExtra("arch_id",0);
		titleView.setTitle("我的照片档案");
		m_list=(ListView)findViewById(R.id.jiuyi_list);
		m_list.setDivider(null);
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The size check drops taps on rows beyond the loaded photos.
				if(is_deleting ||position>=m_record_list.size())
					return;
				int binid=m_record_list.get(position).binId;
				Intent it=new Intent(HealthRecordArchPicList.this,HealthRecordArchPicView.class);
				Log.d("=====archid======", "archid=="+arch_id);
				it.putExtra("binid", binid);
				it.putExtra("arch_id", arch_id);
				// Started for a result, so coming back runs onActivityResult, which refetches when
				// the update flag is set.
				startActivityForResult(it, 0);
			}
		});
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				showDelDialog(position);
				// Returning true consumes the long press so the normal click does not also fire.
				return true;
			}
			
		});
		getPicRecordList();
    }
	
	/**
	 * 长按删除记录确认框
	 * @param pos
	 */
	private void showDelDialog(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除档案");
		builder.setMessage("确定删除吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Set before the request so taps stay blocked until the delete reply arrives.
				is_deleting = true;
				loading_view.show();
				loading_view.showLoadingStatus();
				// pos is the row pressed when the dialog opened; its binId is read only when the
				// user confirms.
				deleteRecordById(m_record_list.get(pos).binId);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	    
	private ArrayList<HashMap<String, Object>> getData2(){
    	
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();	
		int icount=m_record_list.size();
		for(int i=0;i<icount;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();			
	        // The three keys match the from-array in updateList by position: listimg to
	        // R.id.listimg, name to R.id.txtname, lineimg to R.id.line.
	        map.put("listimg",R.drawable.hr_jiuyi_arrow);	     
	        map.put("name", m_record_list.get(i).binName);  
	        map.put("lineimg",R.drawable.hr_line);
	        listItem.add(map);
		}   
		return listItem;
	}
	
	private void updateList(){
		try{
			// Clearing the flag here, as well as at the end of each reply, re-enables taps once
			// the list is redrawn.
			is_deleting = false;
	        m_adapter = new SimpleAdapter(this, getData2(),
	        		R.layout.hr_jiuyi_listitem, new String[] {"listimg","name","lineimg"},
                new int[] {R.id.listimg,R.id.txtname,R.id.line});
		        m_list.setAdapter(m_adapter);   			
	    	loading_view.hide();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取照片文件列表远程接口
	 */
	private void getPicRecordList() {
		// A running list request is cancelled so only the newest engine matches
		// engine_for_get_recordlist in the callback.
		if(engine_for_get_recordlist !=null){
			engine_for_get_recordlist.cancel();
			engine_for_get_recordlist=null;
		}
		HCRequestParam param =new HCRequestParam();
		param.addKeyValue("UID", m_user_id);
		param.addKeyValue("ArchId", arch_id);
		HCResponseParser parser=new HCResponseParser();
		// Sends the user id and the current arch_id; the reply may replace arch_id.
		engine_for_get_recordlist=new HCRemoteEngine(this, "JKDA_GetArchiveBinDataList", param, this, parser);
		engine_for_get_recordlist.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_get_recordlist.excute();
	}
	
	/*
	 * 删除照片的远程接口
	 */
	private void deleteRecordById(int in_recordid){
		if(engine_for_delrecord !=null){
			engine_for_delrecord.cancel();
			engine_for_delrecord=null;
		}
		HCRequestParam param =new HCRequestParam();
		param.addKeyValue("UID", m_user_id);
		param.addKeyValue("ArchId", arch_id);
		param.addKeyValue("BinId", in_recordid);
		HCResponseParser parser=new HCResponseParser();
		engine_for_delrecord=new HCRemoteEngine(this, "JKDA_DeleteArchiveBinData", param, this, parser);
		engine_for_delrecord.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_delrecord.excute();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error) {
		loading_view.show();
		loading_view.showNetworkInfo();
	}

	@Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone) {
		if(in_engine ==engine_for_get_recordlist){
			if(respone.code.equalsIgnoreCase("0")){
				// For this endpoint "Result" is a single object holding ArchID and the Items
				// array, not an array itself.
				JSONObject j_obj=(JSONObject) respone.optKeyValues.get("Result");
				//get new archid
				arch_id=HCObject.json_getIntOr999(j_obj, "ArchID");
				Log.d("in getlist archid ====", "archid == "+arch_id);
				JSONArray j_array=(JSONArray) HCObject.json_getObjectOrNull(j_obj,"Items");
				// Stays null when Items is absent, and the check below treats that the same as an
				// empty list.
				ArrayList<HealthRecordArchiveType> tmp_result_list=null;
				if(j_array !=null){
					int count = j_array.length();
					tmp_result_list = new ArrayList<HealthRecordArchiveType>();
					for (int idx = 0; idx < count; idx++) {
						try {
							JSONObject jobj=(JSONObject) j_array.get(idx);
							HealthRecordArchiveType archive_type=new HealthRecordArchiveType();
							archive_type.initFromJSONObjectbin(jobj);
							tmp_result_list.add(archive_type);
						} catch (Exception ex) {
							try {
								ex.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				m_record_list=tmp_result_list;
				// With no photos the screen returns result 0 and finishes; finish() does not stop
				// this method, so updateList still runs afterwards.
				if(m_record_list==null||m_record_list.size()==0){
					setResult(0);
					finish();
				}
				updateList();
			}
		}
		else if(in_engine ==engine_for_delrecord)
		{
			if(respone.code.equals("0")){
				// 通知ListUI删除成功
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// Marks the data as changed for other screens through the shared flag; the list
				// here is refetched right away.
				ValbeNoApplication.mUpdateType = 1;
				updateRecordList();
			}
			else
			{
				titleView.showProgress(false);
				// A failed delete shows the server's message in the loading view.
				loading_view.showMessageInfo(respone.resultMessage);
			}
		}
		// Cleared after every reply, whichever engine sent it.
		is_deleting = false;
    }
	
	private void updateRecordList() {
		// The list is cleared in place before refetching, so until the reply arrives its size is 0
		// and leaving the screen reports result 0.
		if(m_record_list!=null)
			m_record_list.clear();
		getPicRecordList();
	}

	@Override
    public void onTitleLeftButtonClick() {
		// The result code is the photo count, e.g. 3 loaded photos give setResult(3).
		setResult(m_record_list!=null ? m_record_list.size() : 0);
        finish();
    }
	
	@Override
    public void onBackPressed() {
		setResult(m_record_list!=null ? m_record_list.size() : 0);
        super.onBackPressed();
    }

	@Override
    public void OnTitleRightButtonClick() {

    }

	@Override
	public void onReload() {
		// Retry after a network failure always refetches the list, even when the failed request
		// was a delete.
		loading_view.showLoadingStatus();
		updateRecordList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag may be 1 after another screen changed data; refetch once and reset it so the
		// next resume does not repeat the fetch, and set addRecordMessage to "1".
		if(ValbeNoApplication.mUpdateType == 1)
		{
			updateRecordList();
			ValbeNoApplication.mUpdateType = 0;
			ValbeNoApplication.addRecordMessage = "1";
		}
	}
	
	/*
	 * 监听请求回来的数据
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case RESULT_OK:
    		// Runs before onResume, so after a delete left the flag at 1, coming back from the
    		// photo view with RESULT_OK refetches here and onResume then sees 0.
    		if(ValbeNoApplication.mUpdateType == 1)
    		{
    			updateRecordList();
    			ValbeNoApplication.mUpdateType = 0;
    			ValbeNoApplication.addRecordMessage = "1";
    		}
            break;
        }
    }
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
