/*
 * Lists the record items of one physical-exam pack and opens the composer screen for the row the
 * user taps. onCreate reads the packid, name, account_id and toppack_id extras, shows the loading
 * state and calls getPackItemsList. When that reply arrives, onHCHCRemoteEngineOK collects the sub
 * packs of every top pack whose name contains the physical-exam term, picks the one whose name
 * contains strName and puts its sub packs in the main list. A tap on either list starts
 * HealthRecordComposerActivity with the chosen id, name, top pack id and account id, then closes
 * this screen; on failure, onReload repeats the request.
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

public class HealthRecordAddTiJianSelectRecordActivity extends Activity implements
        HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener{

    private HCNavigationTitleView titleView = null;
    private HCLoadingView loadingView = null;

    /**
     * The main list shows m_main_item_list and the sub list shows m_sub_item_list, so a tapped
     * row's position indexes the matching list.
     */
    private ListView m_main_list_view = null;
    private ListView m_sub_list_view = null;

    /**
     * Each request has its own engine, and the reply handler tells them apart by reference, so a
     * reply from an engine that was replaced or cancelled never matches record_engine.
     */
    private HCRemoteEngine main_engine = null;
    private HCRemoteEngine sub_engine = null;
    private HCRemoteEngine record_engine = null;

    private ArrayAdapter<String> m_main_adapter = null;
    private ArrayAdapter<String> m_sub_adapter = null;

    private List<HealthRecordArchiveType> m_sub_item_list = null;
    /**
     * Filled from the JKDA_GetPackList reply; it stays null until some pack name matches strName.
     */
    private List<HealthRecordArchiveType> m_main_item_list = null;
    private List<HealthRecordItemIndex> item_list = null;

    private Map<String, List<HealthRecordArchiveType>> m_sub_maps = new HashMap<String, List<HealthRecordArchiveType>>();

    private int m_try_type = 0;

    /**
     * The row view that was highlighted last, so the next tap can restore its normal background.
     */
    private View oldView = null;
    private int current_index = 0;

    private HealthRecordArchiveType m_current_main = null;

    /**
     * Taken from the "packid" extra (default 0) and sent only by getItemsList.
     */
    private int strPackId = 0;
    /**
     * Taken from the "name" extra and matched against the pack names in the reply; a null value
     * would make that contains() call throw.
     */
    private String strName = null;

    private String main_item_name = null;
    private int m_account_id = 0;
    private int m_toppack_id = 0;
    
    /**
     * Builds the display names in list order, so adapter position i is in_items.get(i). The
     * adapter is created once and then refilled with clear/add, so the ListView keeps a single
     * adapter across calls.
     */
    private void setMainListViewItems(List<HealthRecordArchiveType> in_items){
        List<String> tmp_list = new ArrayList<String>();
        int count = in_items.size();
        HealthRecordArchiveType tmp_type;
        for(int idx =0; idx < count; idx++){
            tmp_type = in_items.get(idx);
            tmp_list.add(tmp_type.archiveTypeName);
        }
        
        if(m_main_adapter == null){
            m_main_adapter = new ArrayAdapter<String>(this, R.layout.hr_text_item_layout, R.id.text1, tmp_list);
            m_main_list_view.setAdapter(m_main_adapter);
        }
        else{
            m_main_adapter.clear();
            for(String str_tmp : tmp_list)
                m_main_adapter.add(str_tmp);
        }
        
        m_main_adapter.notifyDataSetChanged();
    }
    
    /**
     * Cancels any earlier class-list request before sending a new one, so only the latest reply is
     * current. Its reply is not record_engine's, so the handler only shows its resultMessage.
     */
    private void getItemsList(){
        m_try_type = 0;

        if(main_engine != null){
            main_engine.cancel();
            main_engine = null;
        }

        HCRequestParam req_param = new HCRequestParam();
        req_param.addKeyValue("ArchivesTypeID", "3");
        req_param.addKeyValue("PackId", strPackId);
        req_param.addKeyValue("name", strName);
        HCResponseParser parser = new HCResponseParser();
        main_engine = new HCRemoteEngine(this.getApplicationContext(), "JKDA_ArchivesClassList", req_param, this, parser);
        main_engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
        main_engine.excute();
    }

    /**
     * Asks for the level-4 pack tree of archive type 3. Any request still running on record_engine
     * is cancelled first.
     */
    private void getPackItemsList(){
        m_try_type = 0;

        if(record_engine != null){
            record_engine.cancel();
            record_engine = null;
        }

        HCRequestParam req_param = new HCRequestParam();
        req_param.addKeyValue("ArchivesTypeID", "3");
        req_param.addKeyValue("level", "4");
        HCResponseParser parser = new HCResponseParser();
        record_engine = new HCRemoteEngine(this.getApplicationContext(), "JKDA_GetPackList", req_param, this, parser);
        record_engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
        record_engine.excute();
    }
    

    /**
     * Requests the sub classes of in_type, keyed by its archiveTypeID.
     */
    private void getSubItemsList(HealthRecordArchiveType in_type){
        m_try_type = 1;

        if(sub_engine != null){
            sub_engine.cancel();
            sub_engine = null;
        }

        HCRequestParam req_param = new HCRequestParam();
        req_param.addKeyValue("ArchivesTypeID", in_type.archiveTypeID);
        HCResponseParser parser = new HCResponseParser();
        sub_engine = new HCRemoteEngine(this.getApplicationContext(), "JKDA_ArchivesSubClassList", req_param, this, parser);
        sub_engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
        sub_engine.excute();
    }

    /**
     * Does the same as setMainListViewItems for the sub list. It also keeps in_items so that the
     * sub list click handler can map a position back to its object.
     */
    private void setSubListViewItems(List<HealthRecordArchiveType> in_items){
        List<String> tmp_list = new ArrayList<String>();
        int count = in_items.size();
        HealthRecordArchiveType tmp_type;
        for(int idx =0; idx < count; idx++){
            tmp_type = in_items.get(idx);
            tmp_list.add(tmp_type.archiveTypeName);
        }

        if(m_sub_adapter == null){
            m_sub_adapter = new ArrayAdapter<String>(this, R.layout.hr_general_item_layout, R.id.text1, tmp_list);
            m_sub_list_view.setAdapter(m_sub_adapter);
        }
        else{
            m_sub_adapter.clear();
            for(String str_tmp : tmp_list)
                m_sub_adapter.add(str_tmp);
        }

        // Must match the adapter contents, or a tap would open the wrong entry or index past the
        // end.
        m_sub_item_list = in_items;

        m_sub_adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.hr_tijian_select);

        titleView = (HCNavigationTitleView)this.findViewById(R.id.hr_navigator_bar);
        titleView.registerNavigationTitleListener(this);
        titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 0);
        titleView.showLeftButton(true);
        titleView.setTitle("添加体检档案");

        // The loading view is hidden at first; it is shown again just before the request starts.
        loadingView = (HCLoadingView)this.findViewById(R.id.sqa_loading_status);
        loadingView.registerReloadListener(this);
        loadingView.hide();



        m_main_list_view = (ListView)this.findViewById(R.id.hr_class_list_main );
        m_sub_list_view = (ListView)this.findViewById(R.id.hr_class_list_sub);


        // The selected row gets the hr_item_bg_01 background and the earlier one gets its selector
        // back. The screen still closes straight after the composer starts.
        m_main_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

                 // highlight the newly selected row and reset the previous one
                 if(oldView != null){
                     oldView.setBackgroundResource(R.drawable.hr_main_item_selector);
                 }

                 oldView = arg1;
                 oldView.setBackgroundResource(R.drawable.hr_item_bg_01);

                current_index = arg2;
                HealthRecordArchiveType tmp_type = m_main_item_list.get(arg2);
                m_current_main = tmp_type;
                main_item_name = tmp_type.archiveTypeName;
                

                Intent it = new Intent(HealthRecordAddTiJianSelectRecordActivity.this, HealthRecordComposerActivity.class);
                String strpackid = tmp_type.archiveTypeID;
                String strpackname = tmp_type.archiveTypeName;
                // archiveTypeID is a string but the composer takes an int extra; an id that is not
                // a number throws NumberFormatException here.
                it.putExtra("packid", Integer.parseInt(strpackid));
                it.putExtra("archive_name", strpackname);
                it.putExtra("toppackid", m_toppack_id);
                it.putExtra("account_id", m_account_id);
                startActivity(it);
                // Closing this screen means that going back from the composer skips it.
                finish();
            }
        });

        m_sub_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                HealthRecordArchiveType tmp_type = m_sub_item_list.get(arg2);
                
                Intent it = new Intent(HealthRecordAddTiJianSelectRecordActivity.this, HealthRecordComposerActivity.class);
                String strpackid = tmp_type.archiveTypeID;
                String strpackname = tmp_type.archiveTypeName;
                it.putExtra("packid", Integer.parseInt(strpackid));
                it.putExtra("archive_name", strpackname);
                it.putExtra("toppackid", m_toppack_id);
                it.putExtra("account_id", m_account_id);
                startActivity(it);
                finish();
            }
        });

        // The loading state and the title progress are switched on before the request, and the
        // reply handler turns them off.
        loadingView.show();
        loadingView.showLoadingStatus();
        titleView.showProgress(true);  
        Intent it = getIntent();
        strPackId = it.getIntExtra("packid",0);
        strName = it.getStringExtra("name");
        int accId = it.getIntExtra("account_id", 0);
        // The incoming key is "toppack_id" but the composer receives "toppackid".
        int tmptoppackid = it.getIntExtra("toppack_id", 0);
        m_toppack_id = tmptoppackid;
        m_account_id = accId;
        getPackItemsList();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops engines that are still running from calling back into a destroyed
        // activity.
        if(main_engine != null){
            main_engine.cancel();
            main_engine = null;
        }

        if(sub_engine != null){
            sub_engine.cancel();
            sub_engine = null;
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
        // Any failed request, whichever engine sent it, ends the progress and shows the network
        // message, which offers reload.
        titleView.showProgress(false);
        loadingView.showNetworkInfo();
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
            HCResponseInfo respone) {
        List<HealthRecordArchiveType> tm_pack_list = null;
        // Only the pack-list reply fills the list; replies from other engines just show their
        // resultMessage.
        if(in_engine==record_engine){
            titleView.showProgress(false);
            // A code other than "0" from record_engine hides the progress indicator and shows the
            // server's message.
            if(respone.code.equalsIgnoreCase("0"))
            {
                // "Result" is cast straight to JSONArray, so the reply must hold an array under
                // that key.
                JSONArray j_array = (JSONArray)respone.optKeyValues.get("Result");
                int pack_count = j_array.length();
                JSONObject j_obj;
                tm_pack_list = new ArrayList<HealthRecordArchiveType>();
                List<String> tm_item_list = new ArrayList<String>();
                // collect the sub packs of every physical-exam pack
                for(int idx = 0; idx< pack_count; idx++){

                    try{
                        j_obj = (JSONObject)j_array.get(idx);
                        HealthRecordArchiveType tmp_type = new HealthRecordArchiveType();
                        // An entry that fails to parse throws inside the try and is skipped, so
                        // one bad entry does not drop the others.
                        tmp_type.initFromJSONObject3(j_obj);
                        if(tmp_type.archiveTypeName.contains("体检")){
                        	tm_pack_list.addAll(tmp_type.subPackList);
                        }
                    }catch(Exception e){};
                }   
                // The loading view is hidden as soon as any physical-exam sub pack exists, even
                // before a name match is found.
                if(tm_pack_list.size() > 0){
                	loadingView.hide();
                	// show the items of the pack whose name matches the selected one
                	for(int i=0;i<tm_pack_list.size();i++){
                		// The loop has no break, so the last match wins: with sub packs "X basic"
                		// and "X full" and strName "X", the items of "X full" are shown.
                		if(tm_pack_list.get(i).archiveTypeName.contains(strName)){
                			List<HealthRecordArchiveType> tm_item_list1;
                			tm_item_list1 = tm_pack_list.get(i).subPackList;
                			m_main_item_list = tm_item_list1;
                		}
                	}
                	// Because m_main_item_list is a field, a reload with no match keeps the list
                	// from an earlier reply.
                	if(m_main_item_list != null){
                		setMainListViewItems(m_main_item_list);
                	}
                	else{
                		// The view was hidden above, so it has to be shown again for the message
                		// to appear.
                		loadingView.show();
                		loadingView.showMessageInfo("此项暂时还未能操作");
                	}
                }
                else{
                    loadingView.showMessageInfo("此项暂时还未能操作");
                }
            }
            else{
                loadingView.showMessageInfo(respone.resultMessage);
            }
        }else{
        titleView.showProgress(false);
        loadingView.showMessageInfo(respone.resultMessage);
        }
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
        // Shows the loading state again and sends the same pack-list request.
        loadingView.show();
        loadingView.showLoadingStatus();
        getPackItemsList();
    }
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
