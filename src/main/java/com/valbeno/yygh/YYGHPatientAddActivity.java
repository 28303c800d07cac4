/*
 * Collects a new patient's name, ID card number, address and sex, and registers the patient
 * through an HCRemoteEngine request. The right title button checks that the form is complete,
 * verifies the ID with IDcardVerifyUtil, converts 15-digit IDs, and takes the hospital id from the
 * shared order-hospital singleton. If the server replies with code "0", the patient is added to
 * the shared patient list under the returned PatientId, and the activity closes with RESULT_OK.
 * Any other reply or a failure shows a toast and leaves the form open.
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
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.yygh.data.YYGHPatientInfoListData;
import com.valbeno.yygh.data.YYGHPatientRegisterInfo;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalData;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalInfo;

public class YYGHPatientAddActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener{

	private static String REMOTE_URL = "http://reservation.example/services/app130.ashx"; 
	private HCNavigationTitleView navigation_title = null;
	private EditText etPatientName;
	private EditText etPatientID;
	private EditText etAddress;
	private RadioGroup rgSex;
	private RadioButton rbMale, rbFemale;
	/**
	 * Defaults to "0", which the radio listener also uses for male, so an untouched form submits
	 * male.
	 */
	private String mSex = "0";
	/**
	 * Stays "0" unless the order-hospital info holds a non-empty id when the form is submitted.
	 */
	private String mHospitalID = "0";
	
	/**
	 * At most one request engine is held at a time.
	 */
	private HCRemoteEngine add_patient_engine = null;
	
	private void addPatient(String name, String idCard, String idCardType,
			String sex, String address, String hospitalId) {
		// The progress indicator is turned off again in both the OK and the failure callbacks.
		navigation_title.showProgress(true);
		
		// Any earlier engine is cancelled and released before a new request starts, so repeated
		// taps do not leave several engines held.
		if (add_patient_engine != null) {
			add_patient_engine.cancel();
			add_patient_engine = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("PatientName", name);
		param.addKeyValue("PatientIdCard", idCard);
		param.addKeyValue("IdCardType", idCardType);
		param.addKeyValue("Sex", sex);
		param.addKeyValue("Addr", address);
		param.addKeyValue("HospitalId", hospitalId);

		HCResponseParser parser = new HCResponseParser();
		add_patient_engine = new HCRemoteEngine(
				getApplicationContext(), "10010", param, this, parser);
		
		add_patient_engine.setInterfaceURL(REMOTE_URL);
		add_patient_engine.excute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.yygh_patient_edit_activity);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	private void initView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams(this.getString(R.string.main_navigator_complete), 0, 57);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.setTitle(this.getString(R.string.yygh_patient_add_title));
		
		etPatientName = (EditText) findViewById(R.id.etPatientName);
		etPatientID = (EditText) findViewById(R.id.etPatientID);
		etAddress = (EditText) findViewById(R.id.etPatientAddr);
		rgSex = (RadioGroup) findViewById(R.id.rgSex);
		rbMale = (RadioButton) findViewById(R.id.rbMale);
		rbFemale = (RadioButton) findViewById(R.id.rbFeMale);
	
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the male button, including the female one, sets "1".
				if (checkedId == rbMale.getId())
					mSex = "0";
				else
					mSex = "1";
			}
		});
	}

	/**
	 * Trimming means fields holding only spaces count as empty, and all three text fields are
	 * required.
	 */
	private boolean prePatientEdit() {
		if (etPatientName.getText().toString().trim().equals("") ||
				etPatientID.getText().toString().trim().equals("") ||
				etAddress.getText().toString().trim().equals(""))
			return false;
		
		return true;
	}

	/**
	 * Builds the local record from the trimmed form values, with ID type "0" and the phone taken
	 * from the stored "account" value. The ID card is the number as typed, not the converted
	 * 18-digit form sent to the server.
	 */
	private void updatePatientInfo(String userID) {
		YYGHPatientRegisterInfo patienInfo = new YYGHPatientRegisterInfo();
		patienInfo.setUserID(userID);
		patienInfo.setName(etPatientName.getText().toString().trim());
		patienInfo.setSex(mSex);
		patienInfo.setIdCard(etPatientID.getText().toString().trim());
		patienInfo.setIdCardType("0");
		patienInfo.setPhone(ValbeNoApplication.mApplication.getStringValue("account"));
		patienInfo.setAddress(etAddress.getText().toString().trim());
		YYGHPatientInfoListData.getSigleton().addPatient(patienInfo);

	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

		// Checks run in this order: completeness first, then ID validity, and each failure stops
		// with a toast before any request is sent.
		if (prePatientEdit() == false) {
			String msg = this.getString(R.string.yygh_patinet_edit_no_complete);
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			return;
		}

		IDcardVerifyUtil checkID = new IDcardVerifyUtil();
		String patientID = etPatientID.getText().toString().trim();
		if (checkID.Verify(patientID) == false) {
			String msg = this.getString(R.string.yygh_patinet_edit_ID_invalid);
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			return;
		}

		// 15-digit ID card numbers are converted to the 18-digit form
		String uptoeighteen_ID = patientID;
		if (patientID.length() == 15) {
			uptoeighteen_ID = checkID.uptoeighteen(patientID);
		}

		// The order data overrides the default hospital id only when its id is non-null and
		// non-empty.
		YYGHSubmitOrderHospitalInfo orderHospitalInfo = YYGHSubmitOrderHospitalData
				.getSigleton().getOrderHospitalInfo();
		if (orderHospitalInfo.getHospitalID() != null
				&& !orderHospitalInfo.getHospitalID().equals(""))
			mHospitalID = orderHospitalInfo.getHospitalID();

		addPatient(etPatientName.getText().toString().trim(),
					uptoeighteen_ID, "0",
					mSex,
					etAddress.getText().toString().trim(),
					mHospitalID);
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}
	
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo responseInfo) {
		navigation_title.showProgress(false);
			// Compares case-insensitively against "0". The new patient id is read from
			// optKeyValues and cast to String.
			if (responseInfo.code.equalsIgnoreCase("0")) {
				updatePatientInfo((String) responseInfo.optKeyValues.get("PatientId"));

				Intent intent = new Intent();
				// Sets the result before closing, so the calling activity receives RESULT_OK; the
				// intent carries no data.
				setResult(RESULT_OK, intent);

				onBackPressed();

			} else {
				// Shows the server's own result message, and the form stays open so the user can
				// correct it.
				Toast.makeText(
						getApplicationContext(),
						responseInfo.resultMessage,
						Toast.LENGTH_SHORT).show();
			}
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		navigation_title.showProgress(false);
		// On transport failure the engine's error message is shown and the entered values are
		// kept.
		Toast.makeText(
				getApplicationContext(),
				error.error_message,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {

	}
}
