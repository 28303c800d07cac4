/*
 * Lists the sub packs of the physical-exam pack and hands the chosen one to
 * HealthRecordAddTiJianSelectRecordActivity. onCreate reads the account_id and toppack_id extras,
 * shows the loading state and calls getPhysicExameList. The reply handler parses "Result", takes
 * the subPackList of the pack whose name contains the physical-exam term into m_item_list and
 * shows the names. A row tap or the setup button passes the entry's id, name, top pack id and
 * account id on, then finishes; leaving by back sets RESULT_OK.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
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

public class HealthRecordAddTiJieRecordActivity extends Activity
            implements HCNavigationTitleView.HCNavigationTitleViewListener,
HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener{
    
    private HCNavigationTitleView titleView = null;
    private HCRemoteEngine remoteEngine = null;
    private HCLoadingView loadingV = null;

    /**
     * Set from the pack-list reply and indexed by row position and by SetUp. It stays null until a
     * physical-exam pack is found.
     */
    private List<HealthRecordArchiveType> m_item_list = null;
    private ListView mlist;
    private Button m_btn_setup;
    private ArrayAdapter<String> m_main_adapter = null;
    
    private HealthRecordArchiveType m_current_main = null;
    private int m_toppack_id = 0;
    private int m_account_id = 0;
    
    /**
     * Adapter position i shows in_items.get(i). The adapter is built once and then refilled, so
     * the ListView keeps one adapter.
     */
    public void setPhysicExameListViewItems(List<HealthRecordArchiveType> in_items){
        List<String> tmp_list = new ArrayList<String>();
        int count = in_items.size();
        HealthRecordArchiveType tmp_type;
        for(int idx =0; idx < count; idx++){
            tmp_type = in_items.get(idx);
            tmp_list.add(tmp_type.archiveTypeName);
        }        
        
        if(m_main_adapter == null){
            m_main_adapter = new ArrayAdapter<String>(this, R.layout.hr_tijian_item, R.id.txt_itemname, tmp_list);
            mlist.setAdapter(m_main_adapter);
        }
        else{
            m_main_adapter.clear();
            for(String str_tmp : tmp_list)
                m_main_adapter.add(str_tmp);
        }
        
        m_main_adapter.notifyDataSetChanged();
    } 
    
    
    /**
     * Cancels any request still running, then asks for the level-3 pack tree of archive type 3.
     * The select screen asks for level 4 of the same type.
     */
    private void getPhysicExameList(){
        if(remoteEngine != null){
            remoteEngine.cancel();
            remoteEngine = null;
        }
        
        HCRequestParam req_param = new HCRequestParam();
        req_param.addKeyValue("ArchivesTypeID", "3");
        req_param.addKeyValue("level", "3");
        HCResponseParser parser = new HCResponseParser();
        remoteEngine = new HCRemoteEngine(this.getApplicationContext(), "JKDA_GetPackList", req_param, this, parser);
        remoteEngine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
        remoteEngine.excute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hr_add_physic_examin_record_activity_layout);
        titleView = (HCNavigationTitleView)this.findViewById(R.id.hr_navigator_bar);
        titleView.registerNavigationTitleListener(this);
        titleView.setTitle("添加体检档案");
        titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 0);
        titleView.showLeftButton(true);
        titleView.showRightButton(false);

        
        // The loading state and the title progress stay on until the reply handler or the failure
        // callback runs.
        loadingV= (HCLoadingView)this.findViewById(R.id.sqa_loading_status);
        titleView.showProgress(true);
        loadingV.show();
        loadingV.registerReloadListener(this);
        loadingV.showLoadingStatus();
        
        Intent it = getIntent();
        int accId = it.getIntExtra("account_id", 0);
        // Passed on unchanged as "toppack_id", the key the select screen reads.
        int tmptoppackid = it.getIntExtra("toppack_id", 0);
        m_toppack_id = tmptoppackid;
        m_account_id = accId;
        
        m_btn_setup = (Button)this.findViewById(R.id.btn_register);
        m_btn_setup.setBackgroundResource(R.drawable.hr_tijian_setup_selector);
        m_btn_setup.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Opens the entry at index 2 of m_item_list; with fewer than three entries the tap
                // does nothing.
                SetUp(2);
            }});
        
        mlist = (ListView)this.findViewById(R.id.list_check);
        // A cache colour hint of 0 keeps the row background transparent while scrolling, and a
        // null divider removes the separators.
        mlist.setCacheColorHint(0);
        mlist.setDivider(null);
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // A tap before the list has loaded is impossible, because the adapter is only set
                // once m_item_list holds data.
                HealthRecordArchiveType tmp_type = m_item_list.get(arg2);
                m_current_main = tmp_type;
                Intent it = new Intent(HealthRecordAddTiJieRecordActivity.this, HealthRecordAddTiJianSelectRecordActivity.class);
                String strPackId = tmp_type.archiveTypeID;
                String strName = tmp_type.archiveTypeName;
                // A non-numeric archiveTypeID throws NumberFormatException here; the select screen
                // reads the id with getIntExtra.
                it.putExtra("packid", Integer.parseInt(strPackId));
                it.putExtra("name", strName);
                it.putExtra("toppack_id", m_toppack_id);
                it.putExtra("account_id", m_account_id);
                startActivity(it);
                // This screen closes, so going back from the select screen does not return here.
                finish();
            }});
        getPhysicExameList();
    }
    
    public void SetUp(int position){
        // Like the row click, this passes "packid" as an int along with the name, account and
        // top pack extras.
        if(m_item_list == null || position < 0 || position >= m_item_list.size())
            return;
        // Reached only when position is a valid index into a loaded m_item_list.
        HealthRecordArchiveType tmp_type = m_item_list.get(position);
        Intent it = new Intent(HealthRecordAddTiJieRecordActivity.this, HealthRecordAddTiJianSelectRecordActivity.class);
        String strPackId = tmp_type.archiveTypeID;
        it.putExtra("packid", Integer.parseInt(strPackId));
        it.putExtra("name", tmp_type.archiveTypeName);
        it.putExtra("toppack_id", m_toppack_id);
        it.putExtra("account_id", m_account_id);
        startActivity(it);
        finish();
    }

    @Override
    protected void onResume() {
            super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending request from calling back after the activity is gone.
        if(remoteEngine != null){
            remoteEngine.cancel();
            remoteEngine = null;
        }
        
        HCResourceMngr.clearnResource(this);
        super.onDestroy();
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
        
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
            HCRemoteEngine.HCRemoteEngineError error) {
        // The network message lets the user retry through onReload.
        titleView.showProgress(false); 
        loadingV.showNetworkInfo();
    }

    
    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
            HCResponseInfo respone) {
        // Only the current engine's reply fills the list; any other reply just shows its
        // resultMessage.
        if(in_engine == remoteEngine){
            titleView.showProgress(false);
            if(respone.code.equalsIgnoreCase("0")){
                JSONArray j_array = (JSONArray)respone.optKeyValues.get("Result");
                int count = j_array.length();
                JSONObject j_obj;
                List<HealthRecordArchiveType> tm_list = new ArrayList<HealthRecordArchiveType>();
                for(int idx = 0; idx < count; idx++){
                    // A malformed entry is skipped, and the remaining entries still load.
                    try{
                        j_obj = (JSONObject)j_array.get(idx);
                        HealthRecordArchiveType tmp_type = new HealthRecordArchiveType();
                        tmp_type.initFromJSONObject3(j_obj);
                        tm_list.add(tmp_type);
                    }catch(Exception e){};
                }
                if(tm_list.size()>0){
                	// The loading view is hidden once any pack parses, and is shown again below if
                	// no physical-exam pack is found.
                	loadingV.hide();
                	// list the sub packs of the physical-exam pack
                	for(int i=0;i<tm_list.size();i++){
                        // There is no break, so if several names contain the term, the last one's
                        // sub packs are listed.
                        if(tm_list.get(i).archiveTypeName.contains("体检")){
                    		m_item_list = tm_list.get(i).subPackList;  
                        }
                	}
                	if(m_item_list != null)
                	    setPhysicExameListViewItems(m_item_list);
                	else{
                	    loadingV.show();
                	    loadingV.showMessageInfo("此项暂时还未能操作");
                	}
                }else{
                    loadingV.showMessageInfo("此项暂时还未能操作");
                }
            }else{
                loadingV.showMessageInfo(respone.resultMessage);
            }
        }else{
            loadingV.showMessageInfo(respone.resultMessage);
        }
    }

   @Override
   public void onReload() {
       // Repeats the same level-3 pack request; the engine it creates replaces the one before.
       loadingV.showLoadingStatus();
       getPhysicExameList();
   }

   @Override
    public void onTitleLeftButtonClick() {
           // The caller receives RESULT_OK with no data, whether it leaves by the title button or
           // by system back.
           this.setResult(Activity.RESULT_OK);
           finish();
    }

    @Override
    public void onBackPressed()
    {
      this.setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }


    @Override
    public void OnTitleRightButtonClick() {
    }
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
