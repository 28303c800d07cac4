/*
 * Shows the patients kept in the YYGHPatientInfoListData singleton. Depending on the "m_from"
 * extra, tapping an entry either opens the edit screen or returns the entry's index to the caller.
 * When the shared list is empty and an account phone number is stored, it fetches the list
 * remotely, parses the "Items" array into YYGHPatientRegisterInfo objects and replaces the shared
 * list. A long press asks for confirmation and then sends a delete request. Both requests report
 * to the same listener callbacks, which tell them apart by comparing the engine with the two
 * engine fields. Results from the add screen (request 1) and the edit screen (request 0) rebuild
 * the adapter from the shared list.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.yygh.adapter.YYGHPatientListAdapter;
import com.valbeno.yygh.data.YYGHEnum;
import com.valbeno.yygh.data.YYGHPatientInfoListData;
import com.valbeno.yygh.data.YYGHPatientRegisterInfo;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalData;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYGHPatientSelectActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private static String REMOTE_URL = "http://cloud.ws.service.example/services/app130.ashx";
	private FrameLayout flContent;
	private Button imgNoPatient;
	private ListView lvPatient;
	
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	
	/**
	 * Sent as HospitalId in both requests; it stays "0" unless the shared order-hospital info
	 * holds a non-empty ID. onReload reuses whatever value it last held.
	 */
	private String mHospitalID = "0";
	/**
	 * Filled in initData only when the shared list starts empty; onReload sends this same value
	 * again.
	 */
	private String mAccountPhoneNbr = "";
	
	private YYGHPatientListAdapter patientListAdapter = null;
	/**
	 * Points at the list returned by the singleton and is fetched again after every change, so the
	 * adapter always shows the shared data.
	 */
	private List<YYGHPatientRegisterInfo> patient_list = new ArrayList<YYGHPatientRegisterInfo>();
	/**
	 * Index of the entry whose delete request is in flight. The OK callback reads it to remove the
	 * same entry locally.
	 */
	private int del_list_position = 0;

	private HCRemoteEngine get_patient_list_engine = null;
	private HCRemoteEngine del_patient_engine = null;
	
	/**
	 * With the default FROM_TYPE_MAIN_PATIENT_SET, taps open the edit screen; any other value
	 * takes the return-the-index path. A bundle without "m_from" sets it to null, which also takes
	 * that path.
	 */
	private YYGHEnum.FROM_TYPE  from_type = YYGHEnum.FROM_TYPE.FROM_TYPE_MAIN_PATIENT_SET;
	
	/**
	 * Cancels an earlier list request so only the latest one reports back. Unlike delPatient it
	 * does not touch the title-bar progress; the loading view shows this request's state instead.
	 */
	private void getPatientList(String PhoneNbr,String HospitalID)
	{
		if(get_patient_list_engine != null)
		{
			get_patient_list_engine.cancel();
			get_patient_list_engine = null;
		}
		
		HCRequestParam param =  new HCRequestParam();
		param.addKeyValue("PhoneNbr",PhoneNbr);
		param.addKeyValue("HospitalId",HospitalID);
		HCResponseParser parser = new HCResponseParser();
		get_patient_list_engine = new HCRemoteEngine(this.getApplicationContext(),"10030",param,this,parser);
		get_patient_list_engine.setInterfaceURL(REMOTE_URL);
		get_patient_list_engine.excute();		
	}
	
	/**
	 * Shows the title-bar progress; both callbacks hide it again in their del_patient_engine
	 * branch.
	 */
	private void delPatient(String PatientID,String PatientIdCard,String HospitalID)
	{
		navigation_title.showProgress(true);
		if(del_patient_engine != null)
		{
			del_patient_engine.cancel();
			del_patient_engine = null;
		}
		
		HCRequestParam param =  new HCRequestParam();
		param.addKeyValue("PatientId",PatientID);
		param.addKeyValue("PatientIdCard",PatientIdCard);
		param.addKeyValue("HospitalId",HospitalID);
		HCResponseParser parser = new HCResponseParser();
		del_patient_engine = new HCRemoteEngine(this.getApplicationContext(),"10040",param,this,parser);
		del_patient_engine.setInterfaceURL(REMOTE_URL);
		del_patient_engine.excute();		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yygh_patient_select_activity);
		
		initView();
		// initView must come first because initData attaches the adapter to lvPatient.
		initData();
	}
	
	protected void onResume()
	{
		super.onResume();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}
		
	private void initView()
	{
		//navigations
		navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
		this.navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		this.navigation_title.setRightButtonParams(null, R.drawable.main_navigation_plus, 45);
		this.navigation_title.registerNavigationTitleListener(this);
		this.navigation_title.showLeftButton(true);
		this.navigation_title.showRightButton(true);
		this.navigation_title.setTitle( this.getString(R.string.yygh_patient_sel_title));
		
		flContent = (FrameLayout)findViewById(R.id.flContent);
		imgNoPatient = (Button)findViewById(R.id.imgNoPatient);
		
		loadingv = (HCLoadingView)findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
		
		lvPatient = (ListView)findViewById(R.id.lvPatient);
		lvPatient.setOnItemClickListener(this);
		lvPatient.setOnItemLongClickListener(this);
	}
	
	private void initData()
	{
		//check transfered data
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			from_type = (YYGHEnum.FROM_TYPE)bundle.getSerializable("m_from");
		}
			
		patient_list = YYGHPatientInfoListData.getSigleton().getPatientList();
		patientListAdapter = new YYGHPatientListAdapter(this, patient_list);
		lvPatient.setAdapter(patientListAdapter);
		lvPatient.setDividerHeight(0);
		
		// If the shared list already has entries, no request is made and the cached list is shown
		// as it stands.
		if(patient_list.size()>0)
		{
			loadingv.hide();
		}
		else
		{
			mAccountPhoneNbr = ((ValbeNoApplication)this.getApplication()).getStringValue("cell_phone");
			// An empty stored phone number skips the fetch and simply hides the loading view.
			if(!mAccountPhoneNbr.equals(""))
			{
				//get patient list from remote
				YYGHSubmitOrderHospitalInfo orderHospitalInfo = YYGHSubmitOrderHospitalData.getSigleton().getOrderHospitalInfo();
				if(orderHospitalInfo.getHospitalID() != null && !orderHospitalInfo.getHospitalID().equals(""))
				{
					mHospitalID = orderHospitalInfo.getHospitalID();
				}
				
				getPatientList(mAccountPhoneNbr,mHospitalID);
				
			}
			else
			{
				loadingv.hide();
			}
		}
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine,
			HCVHAInfo response_info) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// An engine that matches neither field is ignored.
		if(engine == get_patient_list_engine)
		{
			// Shows the network notice; the reload listener registered in initView then calls
			// onReload.
			loadingv.showNetworkInfo();
		}
		else if(engine == del_patient_engine)
		{
			navigation_title.showProgress(false);
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo response_info) {
		if(engine == get_patient_list_engine)
		{
			loadingv.hide();
			 // A reply code other than "0" changes nothing beyond hiding the loading view.
			 if(response_info.code.equalsIgnoreCase("0"))
			 {
				try
				{
					// A missing or non-array "Items" value throws here, and the outer catch then
					// shows the empty-state button.
					JSONArray DataArray = (JSONArray) response_info.optKeyValues.get("Items");
					int lenth = DataArray.length();
					// An empty array changes nothing, so the adapter set in initData stays in
					// place.
					if(lenth > 0)
					{
						List<YYGHPatientRegisterInfo> patientLists = new ArrayList<YYGHPatientRegisterInfo>();
						for(int i = 0; i < lenth; i++)
						{
							// Each item has its own try, so one malformed entry is skipped and the
							// rest are still kept.
							try
							{
								JSONObject jsonInfo = (JSONObject)DataArray.get(i);
								YYGHPatientRegisterInfo patientRegisterInfo = new YYGHPatientRegisterInfo();
								// String.valueOf turns a null result into the text "null", so a
								// missing key is stored as that text rather than as null.
								String UserID  = String.valueOf(HCObject.json_getObjectOrNull(jsonInfo,"PatientId"));
								String name  = String.valueOf(HCObject.json_getObjectOrNull(jsonInfo,"PatientName"));
								String idcard = String.valueOf(HCObject.json_getObjectOrNull(jsonInfo,"PatientIdCard"));
								String idcardType = String.valueOf(HCObject.json_getObjectOrNull(jsonInfo,"IdCardType"));
								String  sex = String.valueOf(HCObject.json_getObjectOrNull(jsonInfo,"Sex"));
				   				String  phone = String.valueOf(HCObject.json_getObjectOrNull(jsonInfo,"PhoneNbr"));
				   				String  address = String.valueOf(HCObject.json_getObjectOrNull(jsonInfo,"Addr"));
				   				
				   				patientRegisterInfo.setUserID(UserID);
				   				patientRegisterInfo.setName(name);
				   				patientRegisterInfo.setIdCard(idcard);
				   				patientRegisterInfo.setIdCardType(idcardType);
								patientRegisterInfo.setSex(sex);
								patientRegisterInfo.setPhone(phone);
								patientRegisterInfo.setAddress(address);
								
								patientLists.add(patientRegisterInfo);
							}
							catch (Exception e) {
							}
						}
						
						// The shared list is replaced only when at least one item parsed. For
						// example, 3 items with 1 malformed store 2 patients, while 1 item that
						// fails to parse shows the empty state.
						if(patientLists.size()>0)
						{
							YYGHPatientInfoListData.getSigleton().setPatientList(patientLists);
							patient_list = YYGHPatientInfoListData.getSigleton().getPatientList();
							patientListAdapter = new YYGHPatientListAdapter(this, patient_list);
							lvPatient.setAdapter(patientListAdapter);
							lvPatient.setDividerHeight(0);	
							flContent.setVisibility(View.VISIBLE);
						}
						else
						{
							imgNoPatient.setVisibility(View.VISIBLE);
							flContent.setVisibility(View.GONE);
						}
					}	
				}
				catch (Exception e) {
					imgNoPatient.setVisibility(View.VISIBLE);
					flContent.setVisibility(View.GONE);
				}
			 }
		}
		else if(engine == del_patient_engine)
		{
			navigation_title.showProgress(false);
			 if(response_info.code.equalsIgnoreCase("0"))
			 {
				// Removes the entry at the index saved when Yes was pressed, rebuilds the adapter
				// and then updates the add button and the empty state.
				YYGHPatientInfoListData.getSigleton().removePtient(del_list_position);
				updatePatientList();
				updateLayout();
			 }	
			 else
			 {
				 Toast.makeText(getApplicationContext(),response_info.resultMessage,Toast.LENGTH_SHORT).show();
			 }
		}
		
	}

	@Override
	public void onReload() {
		loadingv.showLoadingStatus();
		getPatientList(mAccountPhoneNbr,mHospitalID);
	}

	@Override
	public void onTitleLeftButtonClick() {
		 this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		  Intent intent = new Intent(this, YYGHPatientAddActivity.class);   
		  startActivityForResult(intent,1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 if(from_type == YYGHEnum.FROM_TYPE.FROM_TYPE_MAIN_PATIENT_SET)
		 {
			 OnGotoEditPatient(position);
		 }
		 else
		 {
		       Intent intent = new Intent();  
		       Bundle bundle = new Bundle();  
		       // The caller reads the chosen index from the "m_position" key.
		       bundle.putInt("m_position",position);  
		       intent.putExtras(bundle);  
		       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		       setResult(Activity.RESULT_OK, intent);  
		       finish(); 
		 }
	}
	
	/**
	 * Passes the index as "m_list_index", which the edit screen uses to read and write the same
	 * shared entry. Request code 0 is matched in onActivityResult.
	 */
	public void OnGotoEditPatient(int indexArg)
	{
	    Intent intentPatientEdit = new Intent(this,YYGHPatientEditActivity.class);
	    Bundle bundle = new Bundle();  
	    bundle.putInt("m_list_index",indexArg);  
	    intentPatientEdit.putExtras(bundle);  
	    this.startActivityForResult(intentPatientEdit,0);
	}
	
	private void updateLayout()
	{
		// The add button shows only while there are fewer than 5 patients. With 5 it is hidden;
		// deleting one leaves 4 and shows it again. A count of 0 also swaps the list for the
		// empty-state button.
		int count = YYGHPatientInfoListData.getSigleton().getPatientList().size();
		
		if(count < 5)
		{
			this.navigation_title.showRightButton(true);
			if(count == 0)
			{
				imgNoPatient.setVisibility(View.VISIBLE);
				flContent.setVisibility(View.GONE);
			}
		}
		else
		{
			this.navigation_title.showRightButton(false);
		}
	}
	
	/**
	 * Builds a new adapter over the freshly fetched shared list rather than updating the old one.
	 */
	private void updatePatientList()
	{
		patient_list = YYGHPatientInfoListData.getSigleton().getPatientList();
		patientListAdapter = new YYGHPatientListAdapter(this, patient_list);
		lvPatient.setAdapter(patientListAdapter);
		lvPatient.setDividerHeight(0);
	}
	
	/**
	 * position is captured as final so the Yes handler deletes the entry that was long-pressed.
	 */
	private void showDelPatientConfrimDialog(final int position)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   
        dialog.setContentView(R.layout.yygh_simple_dialog_view);  

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.alpha = 0.9f;  
        window.setAttributes(lp);
        
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's  bounds. 
        
        //Tip
        TextView  tvDelTipText = (TextView)dialog.findViewById(R.id.tvDelTipText);
        // Builds the prompt around the name of the patient at position.
        tvDelTipText.setText("确定要删除“"+YYGHPatientInfoListData.getSigleton().getPatient(position).getName()+"”这位关联人吗？");
        
        Button btnYes = (Button)dialog.findViewById(R.id.btnYes); 
        btnYes.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Stored before the request so the OK callback removes the matching entry.
				del_list_position = position;
				
				String patientID = YYGHPatientInfoListData.getSigleton().getPatient(position).getUserID();
				String patientIDCard = YYGHPatientInfoListData.getSigleton().getPatient(position).getIdCard();
				YYGHSubmitOrderHospitalInfo orderHospitalInfo = YYGHSubmitOrderHospitalData.getSigleton().getOrderHospitalInfo();
				if(orderHospitalInfo.getHospitalID() != null && !orderHospitalInfo.getHospitalID().equals(""))
				{
					mHospitalID = orderHospitalInfo.getHospitalID();
				}
				
				
				delPatient(patientID, patientIDCard, mHospitalID);
				dialog.dismiss();
			}
        });
        
        Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel); 
        btnCancel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				dialog.dismiss();
			}
        });
   
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showDelPatientConfrimDialog(position);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{    
		super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode)    
	    {            
	    // Request 0 is the edit screen; after a successful edit only the adapter is rebuilt.
	    case 0:                
	        if(resultCode == Activity.RESULT_OK)              
	        {                  
	        	//refresh patient list
	        	updatePatientList();
	        }
	    	break;
	    // Request 1 is the add screen. The list may have been empty before, so the empty-state
	    // button is hidden and the list container shown again.
	    case 1:
			if(resultCode == Activity.RESULT_OK)              
	        {       
	        	updatePatientList();
	        	imgNoPatient.setVisibility(View.GONE);
	        	flContent.setVisibility(View.VISIBLE);
	        }
			break;
	    default:
	    	break;
	        
	    }
	}
	
}
