/*
 * Lets the user edit one patient held in the shared YYGHPatientInfoListData list, chosen by the
 * "m_list_index" extra. onCreate looks up the views first and then loads that entry into the form.
 * The right title button checks that all three text fields are non-blank and that the ID number
 * passes IDcardVerifyUtil, then sends the edit through HCRemoteEngine. The trimmed form values are
 * written back into the shared list at the same index only when the reply code is "0"; the screen
 * then returns RESULT_OK and closes. Any other reply shows the reply's own message. mSex follows
 * the radio group: "0" for the male button and "1" otherwise.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.yygh.data.YYGHPatientInfoListData;
import com.valbeno.yygh.data.YYGHPatientRegisterInfo;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalData;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalInfo;

public class YYGHPatientEditActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {
	private static String REMOTE_URL = "http://cloud.ws.service.example/services/app130.ashx";
	
	private HCNavigationTitleView navigation_title = null;
	
	private EditText etPatientName,etPatientID,etAddress;
	private RadioGroup rgSex;
	private RadioButton rbMale,rbFemale;
	
	/**
	 * Index into the shared patient list, taken from the "m_list_index" extra; it stays 0 when the
	 * activity starts without extras.
	 */
	private int position = 0;
	private String mSex = "0";
	/**
	 * Sent as HospitalId; it keeps "0" unless the shared order-hospital info holds a non-empty ID
	 * at the moment the user submits.
	 */
	private String mHospitalID = "0";
	/**
	 * Remote ID of the patient being edited; it stays null if the activity starts without extras.
	 */
	private String mPatientID;
	
	private HCRemoteEngine edit_patient_engine = null;
	
	/**
	 * Shows the title-bar progress and cancels any request still pending, so only the newest edit
	 * reports back. The reply arrives in onHCHCRemoteEngineOK or onHCRemoteEngineFalied, and both
	 * hide the progress again.
	 */
	private void editPatient(String PatientID,String PatientName,String PatientIdCard,String IdCardType,String Sex,String Addr,String HospitalID)
	{
		navigation_title.showProgress(true);
		if(edit_patient_engine != null)
		{
			edit_patient_engine.cancel();
			edit_patient_engine = null;
		}
		
		HCRequestParam param =  new HCRequestParam();
		param.addKeyValue("PatientId",PatientID);
		param.addKeyValue("PatientName",PatientName);
		param.addKeyValue("PatientIdCard",PatientIdCard);
		param.addKeyValue("IdCardType",IdCardType);
		param.addKeyValue("Sex",Sex);
		param.addKeyValue("Addr",Addr);
		param.addKeyValue("HospitalId",HospitalID);
		HCResponseParser parser = new HCResponseParser();
		edit_patient_engine = new HCRemoteEngine(this.getApplicationContext(),"10020",param,this,parser);
		edit_patient_engine.setInterfaceURL(REMOTE_URL);
		edit_patient_engine.excute();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yygh_patient_edit_activity);
		
		// initView must run first because setPatientInfoView writes into the views it looks up.
		initView();
		initData();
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
		this.navigation_title.setRightButtonParams( this.getString(R.string.main_navigator_complete), 0 , 57);
		this.navigation_title.registerNavigationTitleListener(this);
		this.navigation_title.showLeftButton(true);
		this.navigation_title.showRightButton(true);
		this.navigation_title.setTitle( this.getString(R.string.yygh_patient_edit_title) );
		
		etPatientName = (EditText)findViewById(R.id.etPatientName);
		etPatientID = (EditText)findViewById(R.id.etPatientID);
		etAddress = (EditText)findViewById(R.id.etPatientAddr);
	
		rgSex = (RadioGroup)findViewById(R.id.rgSex);
		rbMale = (RadioButton)findViewById(R.id.rbMale);
		rbFemale = (RadioButton)findViewById(R.id.rbFeMale);
		
		// Keeps mSex in step with the selection: the male button gives "0" and any other checked
		// id gives "1". The rgSex.check calls in setPatientInfoView also pass through here.
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
	    	public void onCheckedChanged(RadioGroup group, int checkedId)
	    	{
				if(checkedId == rbMale.getId())
				{
					mSex = "0";
				}
				else
				{
					mSex = "1";
				}
	    	}
		});
	}
	
	private void initData()
	{
	    Bundle bundle = this.getIntent().getExtras();  
	    if(bundle != null)
	    {
	    	position = bundle.getInt("m_list_index");
	    	YYGHPatientRegisterInfo patientRegisterInfo = YYGHPatientInfoListData.getSigleton().getPatient(position);
	    	setPatientInfoView(patientRegisterInfo);
	    	mPatientID = patientRegisterInfo.getUserID();
	    }
	}
	
	private void setPatientInfoView(YYGHPatientRegisterInfo patientRegisterInfo)
	{
		etPatientName.setText(patientRegisterInfo.getName());
		etPatientID.setText(patientRegisterInfo.getIdCard());
		etAddress.setText(patientRegisterInfo.getAddress());
		
		// Only the exact text "0" selects the male button; any other stored value selects the
		// female button and sets mSex to "1".
		if(patientRegisterInfo.getSex().equals("0"))
		{
			mSex = "0";
			rgSex.check(rbMale.getId());
		}
		else
		{
			mSex = "1";
			rgSex.check(rbFemale.getId());
		}
	}
	
	private boolean prePatientEdit()
	{
		// True only when name, ID number and address are all non-empty after trimming, so a field
		// holding only spaces counts as empty.
		return !(etPatientName.getText().toString().trim().equals("")||
				etPatientID.getText().toString().trim().equals("")||
				etAddress.getText().toString().trim().equals("")
				);
	}
	
	private void updatePatientInfo()
	{
		// Runs only after the server accepts the edit, so the shared list changes only when the
		// remote record did. It writes to the same index that initData read from.
		YYGHPatientRegisterInfo patientRegisterInfo = YYGHPatientInfoListData.getSigleton().getPatient(position);
		patientRegisterInfo.setName(etPatientName.getText().toString().trim());
		patientRegisterInfo.setSex(mSex);
		patientRegisterInfo.setIdCard(etPatientID.getText().toString().trim());
		patientRegisterInfo.setAddress(etAddress.getText().toString().trim());
		
		YYGHPatientInfoListData.getSigleton().setPatient(position, patientRegisterInfo);
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		navigation_title.showProgress(false);
		String message = error.error_message;
		Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo response_info) {
		navigation_title.showProgress(false);
		String message = this.getString(R.string.yygh_patient_edit_success);
		
		// The shared list is updated before RESULT_OK is set, so the select screen rebuilds its
		// adapter from the edited data. The toast below uses the application context, so it still
		// shows after onBackPressed closes this screen.
		if(response_info.code.equalsIgnoreCase("0"))
		{
			updatePatientInfo();
			setResult(Activity.RESULT_OK,
                    new Intent());
			this.onBackPressed();
		}
		else
		{
			message = response_info.resultMessage;
		}
		
		Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine,
			HCVHAInfo response_info) {

	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		if(!prePatientEdit())
		{
			String message = this.getString(R.string.yygh_patinet_edit_no_complete);
			Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
			return;
		}
		
		IDcardVerifyUtil idCardVerifyUtil = new IDcardVerifyUtil();
		// Runs only after the blank-field check, so the verifier never sees an empty ID number.
		if(!idCardVerifyUtil.Verify(etPatientID.getText().toString().trim()))
		{
			String message = this.getString(R.string.yygh_patinet_edit_ID_invalid);
			Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
			return;
		}

		YYGHSubmitOrderHospitalInfo orderHospitalInfo = YYGHSubmitOrderHospitalData.getSigleton().getOrderHospitalInfo();
		if(orderHospitalInfo.getHospitalID() != null && !orderHospitalInfo.getHospitalID().equals(""))
		{
			mHospitalID = orderHospitalInfo.getHospitalID();
		}
		
		// The ID card type is always sent as "0". mPatientID comes from the list entry, not from
		// the form.
		editPatient(mPatientID,etPatientName.getText().toString().trim(),
				etPatientID.getText().toString().trim(),"0",
				mSex,etAddress.getText().toString().trim(),mHospitalID);
	}
}
