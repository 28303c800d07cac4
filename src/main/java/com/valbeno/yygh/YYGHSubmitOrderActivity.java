/*
 * Collects the remaining details for a doctor appointment and submits them as a remote order.
 * initData fills the doctor and schedule fields from the YYGHSubmitOrderHospitalData singleton.
 * Tapping the patient row opens YYGHPatientSelectActivity, and onActivityResult loads the chosen
 * patient from the YYGHPatientInfoListData singleton and unlocks submission. The right title
 * button validates the form, then submitOrder sends every field through an HCRemoteEngine whose
 * callbacks come back to this activity. On a "0" response code it opens AppointResponseActivity
 * with the booking details and finishes; any other outcome shows a toast and leaves the form open.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.valbeno.yygh.data.YYGHEnum;
import com.valbeno.yygh.data.YYGHPatientInfoListData;
import com.valbeno.yygh.data.YYGHPatientRegisterInfo;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalData;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalInfo;

public class YYGHSubmitOrderActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener
{
	private static String REMOTE_URL = "http://service.example/services/app130.ashx";
	private HCNavigationTitleView navigation_title = null;
	private TextView tvHospital;
	private TextView tvSector;
	private TextView tvDoctor;
	private TextView tvDoctorTitle;
	private TextView tvOutcallTime;
	private TextView tvPatientName;
	private TextView tvPatientSex;
	private TextView tvPatientID;
	private TextView tvPatientAddr;
	private RadioGroup rgFirstview;
	private RadioButton rbFirstviewYes;
	private RadioButton rbFirstviewNo;
	private EditText etMediCard;
	private RadioGroup rgPaytype;
	private RadioButton rbPaytypeMoney;
	private RadioButton rbPaytypePaycard;
	private EditText etPaycard;
	private EditText etGuardian;
	private EditText etRemark;
	private RelativeLayout rlPatientname;
	private LinearLayout llPatientDetail;
	private ImageView imgPatientnameArrow;
	private LinearLayout llBottomTip;
	private View viewLine;

	/**
	 * Codes sent with the order keep these starting values until the radio listeners or
	 * isValidMedicard change them.
	 */
	private String mFirstview = "0";
	private String mMedicardFlag = "2";
	private String mPaytype = "0";
	
	private String mResNumID;
	private String mResTime;
	/**
	 * Filled by setPatientInfo from the selected patient and still null until a patient is chosen,
	 * which isPatientSelected guards.
	 */
	private String mPatientID;
	private String mPatientSex;
	private String mPatientBirthday;
	
	/**
	 * Copied in initData from the singleton's order info and passed unchanged to submitOrder;
	 * several are also forwarded to AppointResponseActivity.
	 */
	private String mDoctorID;
	private String mSectorID;
	private String mHospitalID;
	private String mOutcallDate;
	private String mOutcallDayparet;
	private String mFee;
	
	private String mResNum;

	/**
	 * Only the latest submission's engine is kept; submitOrder cancels and replaces any earlier
	 * one.
	 */
	private HCRemoteEngine submit_order_engine = null;
	
	/**
	 * Index of the chosen patient in YYGHPatientInfoListData, forwarded to AppointResponseActivity
	 * as m_position.
	 */
	private int mPosition = 0;

	private String mSubtip = "";

	/**
	 * Set only by a successful patient pick in onActivityResult; OnTitleRightButtonClick refuses
	 * to submit while it is false, because the patient fields and birthday would still be null.
	 */
	private boolean isPatientSelected = false;
	
	private void submitOrder(
			String patientID,
			String resNumID,
			String mResTime,
			String patientName,
			String patientBirthday,
			String patientSex,
			String patientMobile,
			String addr,
			String doctorID,
			String sectorID,
			String hospitalID,
			String outcallDate,
			String outcallDayPart,
			String fee,
			String firstView,
			String remark,
			String patientMediCardFlag,
			String patientMediCardNbr,
			String resNumber,
			String guardian,
			String payType,
			String payCardNbr)
	{
		// The progress indicator is turned off again in both onHCHCRemoteEngineOK and
		// onHCRemoteEngineFalied.
		navigation_title.showProgress(true);
		// Dropping an earlier engine means this field always refers to the request whose callbacks
		// are expected next.
		if (submit_order_engine != null)
		{
			submit_order_engine.cancel();
			submit_order_engine = null;
		}
		
		// Every argument becomes one key/value pair exactly as given; nothing is checked here, so
		// callers validate first.
		HCRequestParam p = new HCRequestParam();
		p.addKeyValue("PatientId", patientID);
		p.addKeyValue("NumId", resNumID);
		p.addKeyValue("ResTime", mResTime);
		p.addKeyValue("PatientName", patientName);
		p.addKeyValue("Brithday", patientBirthday);
		p.addKeyValue("Sex", patientSex);
		p.addKeyValue("PatientMobile", patientMobile);
		p.addKeyValue("Addr", addr);
		p.addKeyValue("DocId", doctorID);
		p.addKeyValue("DepId", sectorID);
		p.addKeyValue("HospitalId", hospitalID);
		p.addKeyValue("OutcallDate", outcallDate);
		p.addKeyValue("OutcallDaypart", outcallDayPart);
		p.addKeyValue("Fee", fee);
		p.addKeyValue("FirstView", firstView);
		p.addKeyValue("Remark", remark);
		p.addKeyValue("PatientMediCardFlag", patientMediCardFlag);
		p.addKeyValue("PatientMediCardNbr", patientMediCardNbr);
		p.addKeyValue("ResNumber", resNumber);
		p.addKeyValue("Guardian", guardian);
		p.addKeyValue("PayType", payType);
		p.addKeyValue("PayCardNbr", payCardNbr);
		
		HCResponseParser rp = new HCResponseParser();
		// The engine reports through the listener callbacks at the end of this class and is given
		// the application context rather than the activity.
		submit_order_engine = new HCRemoteEngine(this.getApplicationContext(), "16010", p, this, rp);
		submit_order_engine.setInterfaceURL(REMOTE_URL);
		submit_order_engine.excute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initView must run before initData, because initData writes into the TextViews that
		// initView looks up.
		this.setContentView(R.layout.yygh_submit_order_activity);

		initView();
		initData();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}
	
	private void initView()
	{
		navigation_title = (HCNavigationTitleView)this.findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams(getString(R.string.main_navigator_submit), 0, 57);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.setTitle(getString(R.string.yygh_submit_order_title));
		
		tvHospital = (TextView)findViewById(R.id.tvHospital);
		tvSector = (TextView)findViewById(R.id.tvSector);
		tvDoctor = (TextView)findViewById(R.id.tvDoctor);
		tvDoctorTitle = (TextView)findViewById(R.id.tvDoctorTitle);
		tvOutcallTime = (TextView)findViewById(R.id.tvOutcallTime);
		
		tvPatientName = (TextView)findViewById(R.id.tvPatientName);
		tvPatientSex = (TextView)findViewById(R.id.tvPatientSex);
		tvPatientID = (TextView)findViewById(R.id.tvPatientID);
		tvPatientAddr = (TextView)findViewById(R.id.tvPatientAddr);
		
		rgFirstview = (RadioGroup)findViewById(R.id.rgFirstview);
		rbFirstviewYes = (RadioButton)findViewById(R.id.rbFirstviewYes);
		rbFirstviewNo = (RadioButton)findViewById(R.id.rbFirstviewNo);
		// Maps the first-visit choice to the FirstView code: the Yes button gives "0", any other
		// checked id gives "1".
		rgFirstview.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == rbFirstviewYes.getId())
				{
					mFirstview = "0";
				}
				else
				{
					mFirstview = "1";
				}
			}});
		etMediCard = (EditText)findViewById(R.id.etMedicard);
		
		rgPaytype = (RadioGroup)findViewById(R.id.rgPaytype);
		rbPaytypeMoney = (RadioButton)findViewById(R.id.rbMoney);
		rbPaytypePaycard = (RadioButton)findViewById(R.id.rbPaycard);
		// Same mapping for payment: rbMoney gives "0" and anything else "1", which isValidPaycard
		// then reads.
		rgPaytype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbPaytypeMoney.getId())
				{
					mPaytype = "0";
				}
				else
				{
					mPaytype = "1";
				}
			}
		});
		
		etPaycard = (EditText)findViewById(R.id.etPaycard);
		etGuardian = (EditText)findViewById(R.id.etGuardian);
		etRemark = (EditText)findViewById(R.id.etRemark);
		
		rlPatientname = (RelativeLayout)findViewById(R.id.rlPatientname);
		llPatientDetail = (LinearLayout)findViewById(R.id.llPatientDetail);
		imgPatientnameArrow = (ImageView)findViewById(R.id.imgArrow);
		llBottomTip = (LinearLayout)findViewById(R.id.llBottomTip);
		
		viewLine = findViewById(R.id.viewLine);
		
		// Only the patient row gets a click handler; onclick_handler is a field initialised before
		// onCreate runs, so it already exists here.
		rlPatientname.setOnClickListener(onclick_handler);

	}
	
	private void initData()
	{
		YYGHSubmitOrderHospitalInfo info = new YYGHSubmitOrderHospitalInfo();
		// Both the visible texts and the submitted ids come from this one object, so what the user
		// sees matches what is sent.
		info = YYGHSubmitOrderHospitalData.getSigleton().getOrderHospitalInfo();
		
		tvHospital.setText(info.getHospitalName());
		tvSector.setText(info.getSectorName());
		tvDoctor.setText(info.getDoctorName());
		tvDoctorTitle.setText(info.getDoctorTitle());
		tvOutcallTime.setText(info.getSchedult());

		mResNumID = info.getNumID();
		mResTime = info.getResTime();
		mDoctorID = info.getDoctorID();
		mSectorID = info.getSectorID();
		mHospitalID = info.getHospitalID();
		mOutcallDate = info.getOutcallDate();
		mOutcallDayparet = info.getOutcallDayPart();
		mFee = info.getFee();
		
		mResNum = info.getResNum();
	}

	/**
	 * Fails when mFirstview is "1" and the card field is blank after trimming, resetting
	 * mMedicardFlag to "2". A non-blank card sets the flag to "1" and passes; a blank card with
	 * mFirstview "0" passes and leaves the flag as it was. Because it writes mMedicardFlag, it has
	 * to run before submitOrder reads the flag.
	 */
	private boolean isValidMedicard()
	{
		if (mFirstview.equals("1") && etMediCard.getText().toString().trim().equals(""))
		{
			mMedicardFlag = "2";
			return false;
		}
		if (!etMediCard.getText().toString().trim().equals(""))
		{
			mMedicardFlag = "1";
		}
		
		return true;
	}

	/**
	 * A pay card number is required only when mPaytype is "1"; whitespace-only input counts as
	 * blank.
	 */
	private boolean isValidPaycard()
	{
		if (mPaytype.equals("1") && etPaycard.getText().toString().trim().equals(""))
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Shows the list singleton's patient at position and records the id, sex code and birthday
	 * that submitOrder sends. A sex code of "1" displays 女, any other value 男.
	 */
	private void setPatientInfo(int position)
	{
		mPosition = position;
		YYGHPatientRegisterInfo info = new YYGHPatientRegisterInfo();
		info = YYGHPatientInfoListData.getSigleton().getPatient(position);
		
		tvPatientName.setText(info.getName());
		String sex = info.getSex().equals("1") ? "女" : "男";
		tvPatientSex.setText(sex);
		mPatientSex = info.getSex();
		tvPatientID.setText(info.getIdCard());
		tvPatientAddr.setText(info.getAddress());
		mPatientID = info.getUserID();

		// the birth date is taken from the ID card number (yyyyMMdd at index 6)
		String birthday = info.getIdCard();
		String year = birthday.substring(6, 10);
		String month = birthday.substring(10,12);
		String day = birthday.substring(12, 14);
		// For example, an ID whose characters 6 to 13 are 19800215 gives 1980-02-15; an ID shorter
		// than 14 characters makes substring throw StringIndexOutOfBoundsException.
		mPatientBirthday = year + "-" + month + "-" + day;
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info)
	{
		navigation_title.showProgress(false);
		// Code "0", compared ignoring case, counts as success; the result message is forwarded as
		// m_sub_tip.
		if (info.code.equalsIgnoreCase("0"))
		{
			mSubtip = info.resultMessage;
			// The bundle carries the visible texts plus the ids and patient index; finishing
			// afterwards removes this form from the back stack.
			Intent intent = new Intent(this, AppointResponseActivity.class);
			Bundle b = new Bundle();
			b.putString("hospital", tvHospital.getText().toString());
			b.putString("sector",tvSector.getText().toString());
			b.putString("expert", tvDoctor.getText().toString());
			b.putString("title", tvDoctorTitle.getText().toString());
			b.putString("date", tvOutcallTime.getText().toString());
			b.putString("tel", ValbeNoApplication.mApplication.getStringValue("cell_phone"));
			b.putString("mResNumber", mResNum);
			b.putString("mHospitalId", mHospitalID);
			b.putString("mDepId", mSectorID);
			b.putString("mDocId", mDoctorID);
			b.putInt("m_position", mPosition);
			b.putString("m_sub_tip", mSubtip);

			intent.putExtras(b);
			startActivity(intent);
			this.finish();
		}
		else
		{
			Toast.makeText(this.getApplicationContext(), info.resultMessage, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@Override
	public void onTitleLeftButtonClick()
	{
		this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		// Checks run in this order and stop at the first failure, each with its own toast.
		if (!isPatientSelected)
		{
			Toast.makeText(this.getApplicationContext(), getString(R.string.yygh_submit_no_patient), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!isValidMedicard())
		{
			Toast.makeText(this.getApplicationContext(), getString(R.string.yygh_submit_order_medicard_invalid_tip), Toast.LENGTH_SHORT).show();
			return;
		}

		if (!isValidPaycard())
		{
			Toast.makeText(this.getApplicationContext(), getString(R.string.yygh_submit_order_paycard_invalid_tip), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The mobile number sent is the stored cell_phone value, not a field on this form; all
		// free-text fields are trimmed.
		submitOrder(mPatientID, mResNumID, mResTime, tvPatientName.getText().toString(), mPatientBirthday, mPatientSex,
				ValbeNoApplication.mApplication.getStringValue("cell_phone"), tvPatientAddr.getText().toString(),
				mDoctorID, mSectorID, mHospitalID, mOutcallDate, mOutcallDayparet, mFee, mFirstview,
				etRemark.getText().toString().trim(), mMedicardFlag, etMediCard.getText().toString().trim(), mResNum,
				etGuardian.getText().toString().trim(), mPaytype, etPaycard.getText().toString().trim());
	}

	View.OnClickListener onclick_handler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.rlPatientname)
			{
				// Request code 0 is the one onActivityResult checks; FLAG_ACTIVITY_CLEAR_TOP
				// reuses a running select screen in the task and closes the activities above it.
				Intent intentpatient = new Intent(YYGHSubmitOrderActivity.this, YYGHPatientSelectActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("m_from", YYGHEnum.FROM_TYPE.FROM_TYPE_ORDER_PATIENT_SEL);
				intentpatient.putExtras(b);
				intentpatient.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentpatient, 0);
			}
		}
		
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing extras leaves the form unchanged and submission still
		// blocked.
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			final Bundle b = data.getExtras();
			if (b != null)
			{
				setPatientInfo(b.getInt("m_position"));
				// After a pick the patient row is disabled and its arrow hidden, so the patient
				// cannot be changed again on this screen.
				llPatientDetail.setVisibility(View.VISIBLE);
				rlPatientname.setEnabled(false);
				viewLine.setVisibility(View.VISIBLE);
				imgPatientnameArrow.setVisibility(View.GONE);
				llBottomTip.setVisibility(View.VISIBLE);
				isPatientSelected = true;
			}
		}
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error)
	{
		// A transport failure only reports the engine's message; the form stays filled so the user
		// can submit again.
		navigation_title.showProgress(false);
		Toast.makeText(this.getApplicationContext(), error.error_message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Neither the start event nor the HCVHAInfo callback needs work here; both are implemented
	 * only because the listener interface declares them.
	 */
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine)
	{
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info)
	{
		
	}
}
