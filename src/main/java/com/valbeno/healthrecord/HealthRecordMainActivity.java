/*
 * Shows the signed-in user's health-record archive groups as one expandable container per account,
 * where the accounts are the main user plus linked child users, or a login panel when no account
 * is stored. Loading is a chain of remote calls. getRelationList appends child users to
 * m_account_list after the main user, then getRecordListByUserId sends all their IDs, and that
 * response inflates one row per user into mLayoutPatientList. Every response arrives in
 * onHCHCRemoteEngineOK, which tells them apart by comparing the engine with the field holding the
 * latest request. Taps on a row map the container's index in m_list_pContainerView to the same
 * index in m_account_list, so both lists must stay in the same order.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthrecord.favorate.HealthRecordFavorateActivity;
import com.valbeno.healthrecord.widget.HealthRecordArchiveTypesContainerView;
import com.valbeno.personalcenter.PatientAccountInfo;
import com.valbeno.personalcenter.PersonalAssociateAddActivity;
import com.valbeno.xlistview.XListView;
import com.valbeno.yygh.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordMainActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, 
HCRemoteEngine.HCRemoteEngineListener, HealthRecordArchiveTypesContainerView.HealthRecordArchiveTypesContainerViewListener, HCLoadingView.HCLoadingViewListener, XListView.IXListViewListener {
	/**
	 * Request code for the login screen; onActivityResult calls onReload when a result comes back
	 * with this code.
	 */
	public static final int pageflagCount = 102;
	/**
	 * Sent as the "flag" extra when this activity opens the login screen.
	 */
	public static String pageFlag = "HealthRecordMainActivity";
	/**
	 * Account ID of the user whose add button or basic-record entry was last tapped;
	 * onActivityResult puts it on the record screen it opens. It is static, so every instance of
	 * this activity shares it.
	 */
	private static int m_account_add = 0;
	private ValbeNoApplication app = null;
	private HCNavigationTitleView title_view = null;
	private HCLoadingView loading_view = null;
	/**
	 * Each engine field holds only the latest request of its kind. Creating a new request cancels
	 * and replaces the old one, so onHCHCRemoteEngineOK matches only the current engine by
	 * identity.
	 */
	private HCRemoteEngine engine_for_main_item = null;
	private HCRemoteEngine engine_for_get_relation = null;
	private HCRemoteEngine engine_for_get_recordlist = null;
	private String user_id = null;
	private Button btAddRelation = null;
	private Button btn_login = null;//登录按钮
	private String user_phone = null;
	private XListView lvPatient = null;
	PaginationAdapter m_patientItem_adapter = null;
	/**
	 * Backing list for the PaginationAdapter built in fillPatientListAdapter.
	 */
	private List<HealthRecordArchiveTypesContainerView> m_list_patient = new ArrayList<HealthRecordArchiveTypesContainerView>();
	/**
	 * Rows inflated from the record-list response, one per user; they are added to
	 * mLayoutPatientList at the end of onHCHCRemoteEngineOK.
	 */
	private List<LinearLayout> m_list_plinear = new ArrayList<LinearLayout>();
	/**
	 * Set from the "selectedid" extra of a returning result and passed on as toppack_id or
	 * toppackid.
	 */
	private int m_toppack_id = 0;
	private int m_topPackid = 0;
	/**
	 * Archive types of the container whose add button was last tapped; onActivityResult reads its
	 * entry at index 1 to choose between adding and viewing a basic record.
	 */
	List<HealthRecordArchiveType> current_account = null;
	/**
	 * Index 0 is the signed-in user, followed by child users in the order the relations response
	 * lists them. Index i pairs with m_list_pContainerView index i and with entry i of the
	 * record-list response.
	 */
	ArrayList<PatientAccountInfo> m_account_list = new ArrayList<PatientAccountInfo>();
	HealthRecordArchiveTypesContainerView pContainerView = null;
	/**
	 * Per-user containers in the same order as m_users_list and m_list_plinear.
	 */
	private List<HealthRecordArchiveTypesContainerView> m_list_pContainerView = new ArrayList<HealthRecordArchiveTypesContainerView>();
	private ItemsAdapter currAdapter = null;
	LinearLayout  mLayoutPatientList = null;
	RelativeLayout mloginLayout = null;//登录界面布局
	ScrollView  mainlay = null;
	List<HealthRecordArchiveType> mArchive_list = null;
	ArrayList<HealthRecordUsersArchiveType> m_users_list = null;
	LinearLayout  proot_view = null;
	
	final int REQ_MAIN_CLASS_TYPE = 1000;
	final int REQ_MAIN_ADD_RELATION = 2000;
	
	private HealthRecordArchiveTypesContainerView home_main_container = null;
	
	/**
	 * Cancels any pending request of this kind, then sends "JKDA_ArchivesMain" for the given user;
	 * the success branch in onHCHCRemoteEngineOK fills home_main_container from the response's
	 * "result" array.
	 */
	private void getMainRecordTypeForUser(String in_userID)
	{
		if(engine_for_main_item != null)
		{
			engine_for_main_item.cancel();
			engine_for_main_item = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.userId = in_userID;
		HCResponseParser parser = new HCResponseParser();
		
		engine_for_main_item = new HCRemoteEngine(this, "JKDA_ArchivesMain", param, this, parser);
		engine_for_main_item.setInterfaceURL("https://json.vendor.example/HealthTalks2/services/App.ashx");
		engine_for_main_item.excute();
		
	}
	
    /**
     * Wires the title bar, the list and the buttons, then shows either the main scroll view with a
     * loading state and starts the relations request, or the login panel when no account is
     * stored.
     */
    @Override  
    protected void onCreate(Bundle savedInstanceState) 
    {  
        super.onCreate(savedInstanceState); 
           	
        setContentView(R.layout.hr_main_activity_layout); 
       
		title_view = (HCNavigationTitleView)findViewById(R.id.hr_navigator_bar);
		title_view.registerNavigationTitleListener(this);
		title_view.setTitle("健康档案");
		title_view.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
		title_view.showLeftButton(true);
		title_view.setRightButtonParams("", R.drawable.main_navigation_home_bg, 45);
		title_view.showRightButton(false);
		mLayoutPatientList =(LinearLayout)this.findViewById(R.id.layoutPatientList);   
		mloginLayout = (RelativeLayout)this.findViewById(R.id.record_login);
		mainlay = (ScrollView)this.findViewById(R.id.main_lay);
		lvPatient = (XListView)findViewById(R.id.lvPatientList);
		// Pull gestures are switched off, and onRefresh and onLoadMore do nothing.
		lvPatient.setPullLoadEnable(false);
		lvPatient.setPullRefreshEnable(false);
		lvPatient.setScrollbarFadingEnabled(true);
		lvPatient.setCacheColorHint(Color.TRANSPARENT);
		lvPatient.setXListViewListener(this);
		
		btAddRelation = (Button)findViewById(R.id.health_record_add_rel_button);	
		btn_login  = (Button)findViewById(R.id.btnlogin);
		btn_login.setOnClickListener(new View.OnClickListener() {   
			@Override
    	    public void onClick(View v) {
				Intent intent = new Intent(HealthRecordMainActivity.this, LoginActivity.class);
				intent.putExtra("flag", pageFlag);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, pageflagCount);	
			}
		});
		
		loading_view = (HCLoadingView)findViewById(R.id.sqa_loading_status);
	    loading_view.hide();
	    loading_view.registerReloadListener(this);
	    
	    home_main_container = (HealthRecordArchiveTypesContainerView)findViewById(R.id.user_home_container);
	    home_main_container.setClipChildren(true);
	    home_main_container.setLeftButtonTitle("主用户档案");
	    home_main_container.registerListener(this);
	    // The main-user container stays hidden; users are shown through the rows added to
	    // mLayoutPatientList.
	    home_main_container.setVisibility(View.GONE);
	    
	    int tmp_user_id = -1;
		if(ValbeNoApplication.mAccountInfo != null)
		{
			title_view.showProgress(true);
			loading_view.show();
			loading_view.showLoadingStatus();
		    			
			tmp_user_id = ValbeNoApplication.mAccountInfo.mUserID;
			user_id = String.valueOf(tmp_user_id);
			user_phone = ValbeNoApplication.mAccountInfo.mCellPhone;
			// The signed-in user goes first in m_account_list, so the first record-list row takes
			// this account's name as its title.
			PatientAccountInfo p_info = new PatientAccountInfo();
			p_info.mAccountId = ValbeNoApplication.mAccountInfo.mUserID;
			p_info.mAccountName = ValbeNoApplication.mAccountInfo.mUserAccount;
			p_info.mAccountPhoneNbr = ValbeNoApplication.mAccountInfo.mCellPhone;
			m_account_list.add(p_info);
		    if(user_id != null && user_id.length() > 0)
		    {
		    	getRelationList();
		    }
		    mainlay.setVisibility(View.VISIBLE);
		    mloginLayout.setVisibility(View.GONE);
		}
		else
		{
			mainlay.setVisibility(View.GONE);
			mloginLayout.setVisibility(View.VISIBLE);
		}
		btAddRelation.setOnClickListener(new View.OnClickListener() {   
			@Override
    	    public void onClick(View v) {
				onAddRelationButtonClick();
			}
		});
    }  
    
    /**
     * Resets every per-account list and removes the inflated rows. Callers must add the main user
     * back to m_account_list before calling getRelationList, because the relations response only
     * appends child users.
     */
    private void clearAccountList()
    {
    	if(m_account_list != null)
    	{
    		m_account_list.clear();
    	}
    	
    	if(m_users_list != null)
    	{
    		m_users_list.clear();
    	}
    	
    	if(m_list_pContainerView != null)
    	{
    		m_list_pContainerView.clear();
    	}
    	
    	if(m_list_plinear != null)
    	{
    		m_list_plinear.clear();
    	}
    	
    	if(mLayoutPatientList != null)
    	{
    		mLayoutPatientList.removeAllViews();
    	}
    }
    /**
     * Sends "GRZX_GetChildUserList" with the user ID and the "PhoneNbr" value. A successful
     * response appends child users to m_account_list and then chains to getRecordListByUserId.
     */
    private  void getRelationList()
    {
    	if(engine_for_get_relation != null)
    	{
    		engine_for_get_relation.cancel();
    		engine_for_get_relation = null;
    	}
    	
    	HCRequestParam param = new  HCRequestParam();
    	param.userId = user_id;
    	param.addKeyValue("PhoneNbr", user_phone);
    	HCResponseParser parser = new HCResponseParser();
    	
    	engine_for_get_relation = new HCRemoteEngine(this, "GRZX_GetChildUserList", param, this, parser);
    	engine_for_get_relation.setInterfaceURL("https://cloud.vendor.example/App.ashx");
    	engine_for_get_relation.excute();
    }
    
    /**
     * Sends "JKDA_HomePage" with a "UIDs" array built from m_account_list in list order; for
     * example, accounts 5 and 9 give [5,9]. Entries of the response's "Result" array are later
     * matched to accounts by the same index.
     */
    private  void getRecordListByUserId()
    {
    	if(engine_for_get_recordlist != null)
    	{
    		engine_for_get_recordlist.cancel();
    		engine_for_get_recordlist = null;
    	}
    	
    	HCRequestParam param = new HCRequestParam();
    	param.userId = user_id;
    	
    	JSONArray jArray = new JSONArray();
    	for(int i = 0; i < m_account_list.size(); i++)
    	{
    		JSONObject jObj = new JSONObject();
    		int tmpId = m_account_list.get(i).mAccountId;
    		try {
    			jObj.put("UserID", tmpId);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}	
    		// Each UIDs element is the plain integer ID.
    		jArray.put(tmpId);
    	}
    	param.addKeyValue("UIDs", jArray);
    	HCResponseParser parser = new HCResponseParser();
    	
    	engine_for_get_recordlist = new HCRemoteEngine(this, "JKDA_HomePage", param, this, parser);
    	engine_for_get_recordlist.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
    	engine_for_get_recordlist.excute();
    }
    
    /**
     * Opens the add-relation screen with addtype 1. Its result returns under
     * REQ_MAIN_ADD_RELATION, and the account list is rebuilt only if mUpdateType has been set to
     * 1.
     */
    private void onAddRelationButtonClick()
    {
    	Intent it = new Intent(this, PersonalAssociateAddActivity.class);
    	it.putExtra("addtype", 1);
		startActivityForResult(it, REQ_MAIN_ADD_RELATION);
    }
    
    /**
     * Cancels the main-item request and releases resources that HCResourceMngr holds for this
     * activity.
     */
    @Override
	protected void onDestroy() {  
		super.onDestroy();
		if(engine_for_main_item != null)
		{
			engine_for_main_item.cancel();
			engine_for_main_item = null;
		}	
		
		HCResourceMngr.clearnResource(this);
	}  
    
    /**
     * Handles results from the archive-type picker, the login screen and the record screens. For
     * the picker, the "selected" category is matched by substring to choose the next screen; for
     * example, "体检档案" contains "体检", so HealthRecordAddTiJieRecordActivity opens with record_type
     * "体检".
     */
    @SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK)
		{
			
			// Any OK result with data takes this branch; a result without a "selected" extra
			// leaves it null, so no record screen opens.
			if(data != null && requestCode >= 0)
			{
				String str_class = data.getStringExtra("selected");
				m_toppack_id = data.getIntExtra("selectedid", 0);
				Intent it = null;
				Bundle bd = new Bundle();
				if(str_class != null && str_class.contains("基本"))
				{
					// A basic-record entry with zero records opens the add screen; otherwise the
					// view screen opens with the remembered account and top pack IDs.
					if(current_account.get(1).recordsCount == 0)
					{
						it = new Intent(this, HealthRecordAddBasicRecordActivity.class);
						bd.putString("record_type", "基本");
					}
					else
					{
						it = new Intent(this, HealthRecordBasicRecordActivity.class);
						it.putExtra("userid", m_account_add);
						it.putExtra("account_id", m_account_add);
						it.putExtra("toppackid", m_toppack_id);
						it.putExtra("record_type", "基本档案");
					}
				}
				else if(str_class != null && str_class.contains("就医"))
				{
					it = new Intent(this, HealthRecordAddJiuYiRecordActivity.class);
					bd.putString("record_type", "就医");
				}
				else if(str_class != null && str_class.contains("体检"))
				{
					it = new Intent(this, HealthRecordAddTiJieRecordActivity.class);
					bd.putString("record_type", "体检");
				}
				else if(str_class != null && str_class.contains("专病"))
				{
					it = new Intent(this, HealthRecordAddZhuanBinRecordActivity.class);
					bd.putString("record_type", "专病");
				}
				// account_id and toppack_id go on the bundle whatever category was chosen; the
				// bundle is attached only when a screen was picked.
				bd.putInt("account_id", m_account_add);
				bd.putInt("toppack_id", m_toppack_id);
				
				if(it != null)
				{
					it.putExtras(bd);  
					startActivityForResult(it, 0);
				}
				ValbeNoApplication.addRecordMessage.equalsIgnoreCase("1");
				// Returning from login reloads, so the newly signed-in account and its relations
				// are fetched.
				if(requestCode == pageflagCount){
					onReload();
				}
			}
			// A flag value of 1 means the set of accounts changed. Android calls onActivityResult
			// before onResume, so resetting the flag here stops onResume from fetching a second
			// time.
			if(ValbeNoApplication.mUpdateType == 1)
	 		{
				clearAccountList();
				PatientAccountInfo p_info = new PatientAccountInfo();
				p_info.mAccountId = ValbeNoApplication.mAccountInfo.mUserID;
				p_info.mAccountName = ValbeNoApplication.mAccountInfo.mUserAccount;
				p_info.mAccountPhoneNbr = ValbeNoApplication.mAccountInfo.mCellPhone;
				m_account_list.add(p_info);
				if(user_id != null && user_id.length() > 0)
			    {
					title_view.showProgress(true);
			    	getRelationList();
			    }
	 			
	 			ValbeNoApplication.mUpdateType = 0;
	 		}
		}
			
	}  
  
	@Override
	public void onTitleLeftButtonClick() 
	{  
		finish();
	}

	/**
	 * Opens the assessment screen; onCreate hides this button.
	 */
	@Override
	public void OnTitleRightButtonClick() 
	{

		Intent it = new Intent(this, HealthRecordAssessActivity.class);		
		startActivity(it);
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
		
	}

	/**
	 * Any failed request stops the title progress and shows the error message; error code 0 also
	 * shows the network info panel.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) 
	{
	    int err_code = error.error_code;
		String str_msg = error.error_message;
		
		title_view.showProgress(false);
		if(err_code == 0)
		{
			loading_view.showMessageInfo(str_msg);
			loading_view.showNetworkInfo();
		}
		else
		{
			loading_view.showMessageInfo(str_msg);
		}
	}

	/**
	 * Handles a successful response by finding which request it answers through engine identity,
	 * then rebuilds the matching part of the screen.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) 
	{
		title_view.showProgress(false);
		if(in_engine == engine_for_main_item)
		{
			
			// Code "0" marks success; any other code shows the server's resultMessage on the
			// loading view.
			if(respone.code.equalsIgnoreCase("0"))
			{
				JSONArray j_array = (JSONArray)respone.optKeyValues.get("result");
				int count = j_array.length();
				
				List<HealthRecordArchiveType> tmp_list = new ArrayList<HealthRecordArchiveType>();
			    // Entries that fail to parse are skipped, so tmp_list may hold fewer items than
			    // count.
			    for(int idx = 0; idx < count; idx++)
			    {
					try
					{
						JSONObject j_obj = (JSONObject)j_array.get(idx);
						HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
						archive_type.initFromJSONObject(j_obj);
						
						tmp_list.add(archive_type);
					}
			    	catch(Exception e){
						
					}
			    	
				}
				// When nothing parsed, the container keeps its previous items.
				if(tmp_list.size() > 0)
				{
					home_main_container.setItems(tmp_list);
				}
				loading_view.hide();
			}
			else
			{
				loading_view.showMessageInfo(respone.resultMessage);
			}
		}
		else if(in_engine == engine_for_get_relation)
		{

				
			if(respone.code.equalsIgnoreCase("0"))
			{
				JSONArray j_array = null;
				int count = 0;
				try
				{
					// Child users are read from "resultValue". A missing key or a value of the
					// wrong type leaves j_array null, so no child is added, but the record-list
					// request still goes out for the main user.
					j_array= (JSONArray)respone.optKeyValues.get("resultValue");
					count = j_array.length();	
				}
				catch(Exception e)
				{
					
				}
				if(j_array != null)
				{

					ArrayList<PatientAccountInfo>tmp_result_list =  new ArrayList<PatientAccountInfo>();
				    for(int idx = 0; idx < j_array.length(); idx++)
				    {
						try
						{
							JSONObject tmp_j_obj = j_array.getJSONObject(idx);	
							
							PatientAccountInfo p_info = (PatientAccountInfo)PatientAccountInfo.fromJSONObjectForChildUser(tmp_j_obj);
							tmp_result_list.add(p_info);
				    		// Child users are appended after the main user in response order,
				    		// which fixes each user's container index.
				    		m_account_list.add(p_info);				    		
						}
				    	catch(Exception e){
							
						}		    	
					}
				}	
		
				if(m_account_list.size() > 0)
				{
					getRecordListByUserId();
				}
			}
			else
			{
				loading_view.showMessageInfo(respone.resultMessage);
			}
		}
		else if(in_engine == engine_for_get_recordlist)
		{
			// Old rows are cleared before parsing, so a repeated response does not duplicate rows,
			// and a failed response leaves the list empty.
			m_list_pContainerView.clear();
			m_list_plinear.clear();
			mLayoutPatientList.removeAllViews();
			
			if(respone.code.equalsIgnoreCase("0"))
			{
				
				JSONArray j_array = null;
				int count=0;
				try
				{
					// The record list is read from "Result", with a capital R, unlike the other
					// two responses.
					j_array = (JSONArray)respone.optKeyValues.get("Result");
					count = j_array.length();	
				}
				catch(Exception e)
				{
					
				}
				ArrayList<HealthRecordUsersArchiveType>tmp_result_list =  null;
				if(j_array != null)
				{
					tmp_result_list =  new ArrayList<HealthRecordUsersArchiveType>();
					for(int idx = 0; idx < count; idx++)
					{
						try
						{
							JSONObject j_obj = (JSONObject)j_array.get(idx);
							HealthRecordUsersArchiveType archive_type = new HealthRecordUsersArchiveType();
							archive_type.initFromJSONObject(j_obj);
							// put a "my favourites" entry in front of each user's archive types
						    HealthRecordArchiveType fav_type = new HealthRecordArchiveType();
						    // The title carries the count, so FavCount 3 gives "我的收藏(3)".
						    // Inserting at index 0 shifts every server entry one place, and
						    // OnSubItemClick finds this entry by the substring "收藏".
						    fav_type.archiveTypeName = "我的收藏("+archive_type.FavCount+")";
						    archive_type.archivetype_list.add(0, fav_type);
							tmp_result_list.add(archive_type);
						}
						catch(Exception e){
							
						}
					}
				
				}
				// Set to null when "Result" is missing or not an array.
				m_users_list = tmp_result_list;
				if(tmp_result_list != null && tmp_result_list.size() > 0)
				{
					// The list view is hidden; users are shown as rows in mLayoutPatientList
					// instead.
					lvPatient.setVisibility(View.INVISIBLE);
					for(int j = 0; j < tmp_result_list.size(); j++)
					{
						LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().
								     getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						  LinearLayout tmp_view = (LinearLayout) layoutInflater.inflate(R.layout.hr_main_plist_layout, null);
						  HealthRecordArchiveTypesContainerView tmpContainerView = (HealthRecordArchiveTypesContainerView)tmp_view.findViewById(R.id.user_home_container2);
							
						  tmpContainerView.setClipChildren(true);
						  String strAccountName = null;
						  // Entries beyond the known accounts get a numbered fallback title; for
						  // example, a third entry with two accounts gives "关联用户3".
						  if(j < m_account_list.size())
						  {
							  strAccountName = m_account_list.get(j).mAccountName;
						  }else
						  {
							  strAccountName = "关联用户" + Integer.toString(j+1);
						  }
						  tmpContainerView.setLeftButtonTitle(strAccountName);
						  // Taps on this container call back into onAddButtonClick and
						  // OnSubItemClick, which find the user by its index in
						  // m_list_pContainerView.
						  tmpContainerView.registerListener(this);
						  m_list_pContainerView.add(tmpContainerView);
						  tmpContainerView.setItems(tmp_result_list.get(j).archivetype_list);
						  m_list_plinear.add(tmp_view);
					}
				}
				loading_view.hide();

			}
			else
			{
				loading_view.showMessageInfo(respone.resultMessage);
			}
			
			title_view.showProgress(false);
		}
		
		// Attaches the rows collected in m_list_plinear to the visible layout, then expands the
		// first user's container.
		for(int i = 0; i < m_list_plinear.size(); i++)
		{
			mLayoutPatientList.addView(m_list_plinear.get(i));
		}
		
		if(m_list_pContainerView != null && m_list_pContainerView.size() > 0)
		{
			m_list_pContainerView.get(0).setContainExpend();
		}
	}
	
	/**
	 * Adapter that lists archive type names with hr_general_item_layout. It inflates a row only
	 * when no recycled convertView is given, then sets the name at that position.
	 */
	private class ItemsAdapter extends BaseAdapter
	{
		private List<HealthRecordArchiveType> inner_list = null;
	    private LayoutInflater layout_inflater = null;
	    private BitmapDrawable bm_01 = null;
	    
		public ItemsAdapter(Context in_context, List<HealthRecordArchiveType> in_list)
		{
			inner_list = in_list;
			
		    layout_inflater = (LayoutInflater)in_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		}
		
		@Override
		public int getCount() {
			// A null list yields zero rows.
			return inner_list == null ? 0 : inner_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return inner_list == null ? null : inner_list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if(convertView==null)   
			{
				
				convertView = layout_inflater.inflate(R.layout.hr_general_item_layout, null);
				
				if(bm_01 != null)
				{
					convertView.setBackgroundDrawable(bm_01);
				}
			}              
			TextView tv = (TextView)convertView.findViewById(R.id.text1);
			
			tv.setText(inner_list.get(position).archiveTypeName);
			
			return convertView;
		}
		
	}
    
	/**
	 * Opens the archive-type picker for the tapped container and remembers its items in
	 * current_account. For a per-user container, its index is the request code, and its account ID
	 * goes out as both the "record_id" string and the "userid" int.
	 */
	@Override
	public void onAddButtonClick(HealthRecordArchiveTypesContainerView in_itemV) 
	{
		if(in_itemV == home_main_container)
		{
			Log.d("PPP", "onAddButtonClick");
			current_account = in_itemV.getItems();
			Intent it = new Intent(this,HealthRecordArchiveListActivity.class);
			startActivityForResult(it, REQ_MAIN_CLASS_TYPE);
		}
		else if(in_itemV == pContainerView)
		{
			Log.d("PPP", "onAddButtonClick");
			current_account = in_itemV.getItems();
			Intent it = new Intent(this,HealthRecordArchiveListActivity.class);
			startActivityForResult(it, REQ_MAIN_CLASS_TYPE);
		}
		// The container is found by identity; the matching index picks the account from
		// m_account_list.
		int icount = m_list_pContainerView.size() - 1;
		for(int i=0; i<=icount; i++)
		{
			if(in_itemV == m_list_pContainerView.get(i))		
			{
				Log.d("PPP", "onAddButtonClick" + Integer.toString(i));
				int tmpid = m_account_list.get(i).mAccountId;
				Bundle bd = new Bundle();
				bd.putString("record_id", Integer.toString(tmpid));
				// Kept for onActivityResult, which puts it on the record screen opened after the
				// picker returns.
				m_account_add = tmpid;
				current_account = in_itemV.getItems();
				Intent it = new Intent(this,HealthRecordArchiveListActivity.class);
				it.putExtras(bd);
				it.putExtra("userid", tmpid);
				startActivityForResult(it, i);
			}
		}
	}

	/**
	 * The main container matches sub-item names exactly. A per-user container matches them by
	 * substring and opens the matching screen for that user with the entry's archiveTypeID as the
	 * top pack ID.
	 */
	@Override
	public void OnSubItemClick(HealthRecordArchiveTypesContainerView in_itemV,
			int subIndex) {
		
		if(in_itemV == home_main_container)
		{
			
			List<HealthRecordArchiveType> tmp_list = in_itemV.getItems();
			HealthRecordArchiveType tmp_type = tmp_list.get(subIndex);
			Log.d("PPP", tmp_type.archiveTypeName);
			//当前是二级类目
			String str_class = tmp_type.archiveTypeName;
			if(str_class.equalsIgnoreCase("基本档案"))
			{
				Intent it = new Intent(this, HealthRecordAddBasicRecordActivity.class);  
				startActivity(it);
			}
			else if(str_class.equalsIgnoreCase("就医档案"))
			{
				Intent it = new Intent(this, HealthRecordJiuYiRecordActivity.class);  
				it.putExtra("userid", 2);
				it.putExtra("toppackid", 3);
				startActivity(it);
			}
			else if(str_class.equalsIgnoreCase("体检档案"))
			{
				Intent it = new Intent(this, HealthRecordAddTiJieRecordActivity.class);  
				startActivity(it);
			}
			else if(str_class.equalsIgnoreCase("专病档案"))
			{
				Intent it = new Intent(this, HealthRecordAddZhuanBinRecordActivity.class);  
				startActivity(it);
			}
		}
		int icount = m_list_pContainerView.size() - 1;
		for(int i=0;i<=icount;i++)
		{
			if(in_itemV == m_list_pContainerView.get(i))	
			{
				Log.d("PPP", "OnSubItemClick" + Integer.toString(i));
				int tmpuserid = m_account_list.get(i).mAccountId;
				Log.d("tmpuserid ===== ", "" + tmpuserid);
				List<HealthRecordArchiveType> tmp_list = in_itemV.getItems();
				HealthRecordArchiveType tmp_type = tmp_list.get(subIndex);
				Log.d("PPP", tmp_type.archiveTypeName);
				//当前是二级类目
				String str_class = tmp_type.archiveTypeName;
				if(str_class.contains("基本档案"))
				{
					// Zero records opens the add screen and returns at once; otherwise the record
					// view screen opens.
					if(tmp_list.get(subIndex).recordsCount == 0)
					{	
						Intent it = new Intent(this, HealthRecordAddBasicRecordActivity.class);
						m_account_add = m_account_list.get(i).mAccountId;
						it.putExtra("userid", m_account_list.get(i).mAccountId);
						it.putExtra("account_id", m_account_list.get(i).mAccountId);
						it.putExtra("toppackid", m_toppack_id);
						startActivityForResult(it, 0);
						return;
					}
					else
					{
						Intent it = new Intent(this, HealthRecordBasicRecordActivity.class);  
						it.putExtra("userid", tmpuserid);
						it.putExtra("account_id", tmpuserid);
						// Integer.parseInt throws NumberFormatException when archiveTypeID is null
						// or not numeric.
						it.putExtra("toppackid", Integer.parseInt(tmp_type.archiveTypeID));
						it.putExtra("record_type", "基本档案");
						startActivityForResult(it, 0);
					}
				}
				else if(str_class.contains("就医档案"))
				{
					Intent it = new Intent(this, HealthRecordJiuYiRecordActivity.class);  
					it.putExtra("userid", tmpuserid);
					it.putExtra("account_id", tmpuserid);
					it.putExtra("toppackid", Integer.parseInt(tmp_type.archiveTypeID));
					it.putExtra("toppack_id", Integer.parseInt(tmp_type.archiveTypeID));
					it.putExtra("record_type", "就医档案");
					startActivityForResult(it, 0);
				}
				else if(str_class.contains("体检档案"))
				{
					// The 体检档案 and 专病档案 entries reuse HealthRecordJiuYiRecordActivity; the
					// record_type extra tells the screen which kind to show.
					Intent it = new Intent(this, HealthRecordJiuYiRecordActivity.class);  	
					it.putExtra("userid", tmpuserid);
					it.putExtra("account_id", tmpuserid);
					it.putExtra("toppackid", Integer.parseInt(tmp_type.archiveTypeID));
					it.putExtra("toppack_id", Integer.parseInt(tmp_type.archiveTypeID));
					it.putExtra("record_type", "体检档案");
					startActivityForResult(it, 0);
				}
				else if(str_class.contains("专病档案"))
				{
					Intent it = new Intent(this, HealthRecordJiuYiRecordActivity.class); 
					it.putExtra("userid", tmpuserid);
					it.putExtra("toppackid", Integer.parseInt(tmp_type.archiveTypeID));
					it.putExtra("account_id", tmpuserid);
					it.putExtra("toppack_id", Integer.parseInt(tmp_type.archiveTypeID));
					it.putExtra("record_type", "专病档案");
					startActivityForResult(it, 0);
				}
				else if(str_class.contains("收藏"))
				{
					Intent it = new Intent(this, HealthRecordFavorateActivity.class);  
					it.putExtra("userid", tmpuserid);
					startActivityForResult(it, 0);
				}
			}
		}
	}

	/**
	 * Runs from the loading view's reload action and after login. It rebuilds the account list
	 * from the stored account, the same way onCreate does but clearing first, or shows the login
	 * panel when no account is stored.
	 */
	@Override
	public void onReload() 
	{
		
		if(ValbeNoApplication.mAccountInfo != null)
		{
			title_view.showProgress(true);
			loading_view.show();
			loading_view.showLoadingStatus();
			mainlay.setVisibility(View.VISIBLE);
			mloginLayout.setVisibility(View.GONE);
			clearAccountList();		
			int tmp_user_id = ValbeNoApplication.mAccountInfo.mUserID;
			user_id = String.valueOf(tmp_user_id);
			PatientAccountInfo p_info = new PatientAccountInfo();
			p_info.mAccountId = ValbeNoApplication.mAccountInfo.mUserID;
			p_info.mAccountName = ValbeNoApplication.mAccountInfo.mUserAccount;
			p_info.mAccountPhoneNbr = ValbeNoApplication.mAccountInfo.mCellPhone;
			m_account_list.add(p_info);
		    if(user_id != null && user_id.length() > 0)
		    {
		    	title_view.showProgress(true);
		    	getRelationList();
		    }
		}
		else
		{
			mainlay.setVisibility(View.GONE);
			mloginLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * setIntent makes getIntent in onResume return this latest intent and its extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	/**
	 * If either flag is set, the whole account list is rebuilt and both flags are reset. Otherwise
	 * a "saveBaseRecord" extra equal to "success" re-fetches only the record list for the current
	 * accounts, and it does so on every resume while that intent stays current.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if(ValbeNoApplication.addRecordMessage.equalsIgnoreCase("1") || 
				ValbeNoApplication.mUpdateType == 1){
			//重新调用接口获取数据
			clearAccountList();
			PatientAccountInfo p_info = new PatientAccountInfo();
			p_info.mAccountId = ValbeNoApplication.mAccountInfo.mUserID;
			p_info.mAccountName = ValbeNoApplication.mAccountInfo.mUserAccount;
			p_info.mAccountPhoneNbr = ValbeNoApplication.mAccountInfo.mCellPhone;
			m_account_list.add(p_info);
			if(user_id != null && user_id.length() > 0)
		    {
				title_view.showProgress(true);
		    	getRelationList();
		    }
			
			ValbeNoApplication.mUpdateType = 0;
			ValbeNoApplication.addRecordMessage = "0";
		}else{
			if(intent != null){
				Bundle data = intent.getExtras();
				if(data != null){
					String resultString = data.getString("saveBaseRecord");
					if(resultString != null && resultString.equals("success")){
						if(m_account_list != null && m_account_list.size() > 0)
							getRecordListByUserId();
					}
				}				
			}
		}
	}
	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}
	/**
	 * Refreshes the current adapter, then shows a no-data toast for an empty in_list. For a
	 * non-empty in_list it sets a new PaginationAdapter on lvPatient, and that adapter is built on
	 * m_list_patient, not on in_list.
	 */
	private void  fillPatientListAdapter(PaginationAdapter in_adapter, List<HealthRecordArchiveTypesContainerView> in_list, int in_viewnums)
	{
		if(m_patientItem_adapter != null)
	    {
	    	m_patientItem_adapter.notifyDataSetChanged();
	    }
	    
	   if(in_list != null)
	   {
	    
		   int count = in_list.size();
		   if(count == 0)
		   {
			   Toast textToast = Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG);
	           textToast.show();
		   }
		   else
		   {
			   m_patientItem_adapter = new PaginationAdapter(m_list_patient, lvPatient);
		   lvPatient.setAdapter(m_patientItem_adapter);
		   
		   if(m_patientItem_adapter != null)
		   {
			   m_patientItem_adapter.notifyDataSetChanged();
		   }
		 }  
	   }
	}
	
	
	/**
	 * Each getView call inflates a fresh archive-class row. It also inflates a separate container
	 * into proot_view and pContainerView, the field onAddButtonClick compares against; the
	 * archive-class row is what it returns.
	 */
	public class PaginationAdapter extends BaseAdapter {
	    List<HealthRecordArchiveTypesContainerView> PatientListItems;  
	    private ListView listView;  
	    public PaginationAdapter(List<HealthRecordArchiveTypesContainerView> inPListitems, ListView listView) {  
	        this.PatientListItems = inPListitems;  
	        this.listView = listView;  
	    }  
	    @Override  
	    public int getCount() {  
	        // The list passed to the constructor must not be null.
	        return PatientListItems.size();
	    }  
	    @Override  
	    public Object getItem(int position) {  
	        return PatientListItems.get(position);  
	    }  
	    @Override  
	    public long getItemId(int position) {  
	        return position;  
	    }  
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	        View rowView = ((Activity)HealthRecordMainActivity.this).getLayoutInflater().inflate(R.layout.hr_main_archiveclass_view_layout, null); 	         
	        HealthRecordArchiveTypesContainerView view = PatientListItems.get(position);
	        LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().
			     getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        proot_view = (LinearLayout) layoutInflater.inflate(R.layout.hr_main_plist_layout, null);
	        pContainerView = (HealthRecordArchiveTypesContainerView)proot_view.findViewById(R.id.user_home_container2);
			
	        pContainerView.setClipChildren(true);
	        pContainerView.setLeftButtonTitle("A用户档案");
	        pContainerView.registerListener(HealthRecordMainActivity.this);
	        
	        return rowView;  
	    }  
	}
	/**
	 * Callback for another response type; it has no body.
	 */
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
