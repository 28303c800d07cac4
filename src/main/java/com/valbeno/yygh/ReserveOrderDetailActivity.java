/*
 * Shows one reservation order passed in through intent extras, with a single action button. The
 * button's label and effect depend on the order state and on whether the visit date is still in
 * the future. The button either cancels the order through HealthReserveRemoteEngine after a
 * confirmation dialog, or restarts booking by opening OutCallActivity for the same doctor or
 * SectorActivity for the same hospital. The right title button shares a text summary of the order
 * through an SMS intent. Of the remote-engine callbacks, only the cancel pair acts: success shows
 * a toast and closes the screen, and failure shows the error.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReserveOrderDetailActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HealthReserveRemoteEngineListener {

	private TextView tvTitle;
	private TextView tv_hospital;
	private TextView tv_sector;
	private TextView tv_doctor;
	private TextView tv_doctorTitle;
	private TextView tv_orderTime;
	private TextView tv_orderState;
	private TextView tv_vitualNum;
	private TextView tv_getTime;
	private TextView tv_patientName;
	private TextView tv_patientSex;
	private TextView tv_patientId;
	private TextView tv_healthCard;

	private TextView tv_healthCard1;
	
	private TextView tv_doctorTile1;
	private TextView tv_phoneNbr;
	private TextView tv_state;
	private TextView tv_reminder;
	private TextView tv_reminder2;

	private Button mReserveOrderStateButton;

	/**
	 * These ids stay 0 when the extra is absent, and orderAgain treats a section or doctor of 0 as
	 * unknown.
	 */
	int hospitalId = 0;
	int sectionId = 0;
	int doctorId = 0;

	String mOrderId = "";
	String mHospitalName = "";
	String mDepName = "";
	String mDocName = "";
	String mOrderDate = "";
	String mVisitTime = "";
	String mOrderTimeSign = "";
	/**
	 * Index into the order_state string array, which also decides the button label and the
	 * button's action.
	 */
	private int mOrderState;
	String str_orderState = "";
	String mOrderNumber = "";
	String mOpTime = "";
	String mAdmitAddress = "";
	String mReserve = "";
	String strPatientId = "";
	String strPatientName = "";
	String strPatientSex = "";
	String strPatientPhone = "";
	String strPatientIdCard = "";
	String strPatientHealthCard = "";

	private HCNavigationTitleView navigation_bar = null;
	/**
	 * Values sent with a cancel request. init copies the order id and the reserve value here, and
	 * the remark stays empty.
	 */
	private String m_OrderId = "";
	private String m_Reserve = "";
	private String m_Remark = "";

	private String[] str_array_orderstate=null;
	private HealthReserveRemoteEngine remote_engine = null;

	/**
	 * Set only when the visit date parses and lies after the current moment. An order in state 0
	 * can then be cancelled rather than rebooked.
	 */
	private Boolean cancelFlg = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("ReserveOrderDetailActivity[begin]");

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reserve_order_detail);
		navigation_bar = (HCNavigationTitleView) this
				.findViewById(R.id.reserve_orderdetail_navigator_bar);
		navigation_bar.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(getString(R.string.forwarding), 0,
				57);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(true);
		tvTitle = (TextView) findViewById(R.id.sqa_navigation_title);
		tvTitle.setText("订单详情");

		tv_hospital = (TextView) findViewById(R.id.tv_order_hospital2);
		tv_sector = (TextView) findViewById(R.id.tv_order_sector2);
		tv_doctor = (TextView) findViewById(R.id.tv_order_doctor2);
		tv_doctorTitle = (TextView) findViewById(R.id.tv_order_title2);
		tv_orderTime = (TextView) findViewById(R.id.tv_order_time2);
		tv_orderState=(TextView) findViewById(R.id.tv_order_state2);
		tv_vitualNum = (TextView) findViewById(R.id.tv_virtualnum2);
		tv_reminder=(TextView)findViewById(R.id.tv_reminder1);
		tv_getTime = (TextView) findViewById(R.id.tv_gettime2);
		tv_reminder2=(TextView)findViewById(R.id.tv_reminder2);
		tv_patientName = (TextView) findViewById(R.id.tv_order_name2);
		tv_patientSex = (TextView) findViewById(R.id.tv_order_sex2);
		tv_patientId = (TextView) findViewById(R.id.tv_order_idnum2);
		tv_healthCard = (TextView) findViewById(R.id.tv_order_healthcare2);
		tv_phoneNbr = (TextView) findViewById(R.id.tv_order_phonenum2);
		
		mReserveOrderStateButton=(Button)findViewById(R.id.reserve_order_state_button);
		init();
	}
	
	/**
	 * Copies the extras into fields and fills the views. When there are no extras, nothing is
	 * filled in.
	 */
	public void init() {
		str_array_orderstate = getResources().getStringArray(R.array.order_state);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			mOrderId = extras.getString("order_id");
			mHospitalName = extras.getString("hospital_name");
			mDepName = extras.getString("dep_name");
			mDocName = extras.getString("doc_name");
			mOrderDate=extras.getString("order_data");
			mVisitTime = extras.getString("visit_time");
			mOrderTimeSign = extras.getString("order_timeSign");
			mOrderState = extras.getInt("order_state");
			mOrderNumber = extras.getString("order_number");
			mOpTime = extras.getString("op_time");
			mAdmitAddress = extras.getString("admit_address");
			mReserve = extras.getString("reserve");
			strPatientId = extras.getString("patient_id");
			strPatientName = extras.getString("patient_name");
			// A patient_sex of "0" maps to the male label, and any other value maps to the female
			// one.
			if (extras.getString("patient_sex").equals("0")){
				strPatientSex="男";
			}else{
				strPatientSex="女";
			}
			strPatientPhone = extras.getString("patient_phone");
			strPatientIdCard = extras.getString("patient_idcard");
			strPatientHealthCard = extras.getString("patient_healthcard");

			hospitalId = extras.getInt("hospital_id");
			sectionId = extras.getInt("section_id");
			doctorId = extras.getInt("doctor_id");

			m_OrderId = mOrderId;
			m_Reserve = mReserve;
			m_Remark = "";

			tv_hospital.setText(mHospitalName);
			tv_sector.setText(mDepName);
			tv_doctor.setText(mDocName);
			tv_orderTime.setText(mVisitTime);
			
			try {
				Date today=new Date(System.currentTimeMillis());
				// A visit time such as yyyy-MM-dd parses to the midnight that starts that day,
				// which is later than now only on earlier days. On the visit day itself cancelFlg
				// therefore stays false. Text after the date is ignored by parse; a value that
				// does not parse is logged and leaves cancelFlg false.
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				Date order_date = sdf2.parse(mVisitTime);
			
				if (order_date.getTime() > today.getTime()) {
					cancelFlg = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mReserveOrderStateButton.setVisibility(View.GONE);
			
			// A state beyond the array has no label and no button. In range, state 0 shows cancel
			// when cancelFlg is set and rebook otherwise, 2 and 3 show new order, 4 shows cancel,
			// and any other state hides the button.
			if (mOrderState < str_array_orderstate.length){
				str_orderState = str_array_orderstate[mOrderState];
						
				mReserveOrderStateButton.setVisibility(View.VISIBLE);
				
				if (mOrderState == 0) {
					if (cancelFlg) {
						mReserveOrderStateButton.setText(getString(R.string.doc_online_order_detial_rightbtn_cancelordernow));
					} else {
						mReserveOrderStateButton.setText(getString(R.string.doc_online_order_detial_rightbtn_orderagain));
					}					
				} else if (mOrderState == 2 || mOrderState == 3) {
					mReserveOrderStateButton.setText(getString(R.string.doc_online_order_detial_rightbtn_ordernew));
				}else if(mOrderState==4){
					mReserveOrderStateButton.setText(getString(R.string.doc_online_order_detial_rightbtn_cancelordernow));
				} else {
					mReserveOrderStateButton.setVisibility(View.GONE);
				}
			}
			else{
				mReserveOrderStateButton.setVisibility(View.GONE);
			}
			
			tv_orderState.setText(str_orderState);				
			tv_vitualNum.setText(mOrderNumber);
			tv_getTime.setText(mVisitTime);				
			tv_patientName.setText(strPatientName);
			tv_patientSex.setText(strPatientSex);
			tv_patientId.setText(strPatientIdCard);
			// An absent or empty health card hides its view rather than showing a blank value.
			if (strPatientHealthCard != null
					&& strPatientHealthCard.length() > 0){
				tv_healthCard.setText(strPatientHealthCard);
			}
			else {
				tv_healthCard.setVisibility(View.GONE);
			}
			
			tv_phoneNbr.setText(strPatientPhone);
		}
	}
	
	/**
	 * Repeats init's state checks so the click matches the label. For example, state 0 with
	 * cancelFlg asks to confirm cancellation, and state 3 rebooks. State 0 also reaches the second
	 * if, which does nothing for it.
	 */
	public void onClickButton(View v) {
		if(mOrderState<str_array_orderstate.length){
			if (mOrderState == 0) {
				if (cancelFlg) {
					AlertCancelDialog();
				} else {
					orderAgain();
				}				
			} 
			if (mOrderState == 2 || mOrderState == 3){
				orderAgain();
			} else if(mOrderState==4){
				AlertCancelDialog();
			} 
	}
	}
	
	/**
	 * With both section and doctor known, opens OutCallActivity with the ids as strings and again
	 * set to "1". Otherwise opens SectorActivity with only the hospital id and name. Either way
	 * this screen finishes, so Back does not return to the old order.
	 */
	private void orderAgain() {
		
		
		if (sectionId != 0 && doctorId != 0) {
			Intent intent = new Intent(this, OutCallActivity.class);
			Bundle bd = new Bundle();
			bd.putString("section_id", Integer.toString(sectionId));
			bd.putString("section_name", mDepName);
			bd.putString("hospital_id", Integer.toString(hospitalId));
			bd.putString("hospital_name", mHospitalName);
			bd.putString("doctor_id", Integer.toString(doctorId));
			bd.putString("doctor_name", mDocName);
			bd.putString("doctor_title", "");
			bd.putString("doctor_info", "");
			bd.putString("again", "1");
			intent.putExtras(bd);
			startActivity(intent);
			finish();
		}
		else {
			Intent intent = new Intent(this, SectorActivity.class);
			Bundle bd = new Bundle();
			bd.putString("hospital_id", Integer.toString(hospitalId));
			bd.putString("hospital_name", mHospitalName);
			intent.putExtras(bd);
			startActivity(intent);
			finish();
		}
	}
	
	// 提示确认框
	private void AlertCancelDialog() {
		// Only the positive button sends the cancel request; the negative button just closes the
		// dialog.
		new AlertDialog.Builder(this)
				.setMessage("确定要取消订单吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								OnCancelOrder();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("ReserveOrderDetailActivity[end]");
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// smsto: with no number leaves the recipient to the user. The body lists the patient,
		// visit time, hospital, department, doctor, and the current state label.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra(
				"sms_body", strPatientName + "您的订单\n"+mVisitTime+"\n"+mHospitalName+"\n"+mDepName+"  "+mDocName+"\n取号时间是："+
						mVisitTime + "\n当前状态：" + str_orderState);
		startActivity(it);
	}

	/**
	 * Builds the cancel request from values captured in init plus the patient phone. It registers
	 * this activity as listener, so the outcome arrives in OnCancelOrderOK or OnCancelOrderFalied.
	 */
	public void OnCancelOrder() {
		HealthReserveRequestCancelOrderParam param = new HealthReserveRequestCancelOrderParam();
		param.mOrderId = m_OrderId;
		param.mRemark = m_Remark;
		param.mReserve = m_Reserve;
		param.phoneNbr = strPatientPhone;
		
		remote_engine = new HealthReserveRemoteEngine();
		remote_engine.listener = this;
		remote_engine.OnCancelOrder(param);
	}

	@Override
	public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult result) {

		// The confirmation is centred on screen and shown before the screen finishes.
		Toast toast = Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		finish();
	}

	@Override
	public void OnCancelOrderFalied(HealthDocError error) {

		Toast toast;
		// Falls back to a generic failure message when the error or its message is null or empty.
		// The screen stays open so the user can try again.
		if (error != null && error.errorMessage != null && error.errorMessage.length() > 0) {
			toast = Toast.makeText(this, error.errorMessage, Toast.LENGTH_SHORT);
		} else {
			toast = Toast.makeText(this, "订单取消失败", Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * The callbacks from here on belong to requests this screen never starts, so they stay empty.
	 */
	@Override
	public void OnGetSecListOK(HealthReserveResponseSecListResult result) {
	}

	@Override
	public void OnGetSecListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetHosListOK(HealthReserveResponseHosListResult result) {
	}

	@Override
	public void OnGetHosListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetDocListOK(HealthReserveResponseDocListResult result) {
	}

	@Override
	public void OnGetDocListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetONumberListOK(
			HealthReserveResponseValidONumberResult result) {
	}

	@Override
	public void OnGetONumberListFalied(HealthDocError error) {

	}

	@Override
	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {
	}

	@Override
	public void OnGetOrderListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult result) {
	}

	@Override
	public void OnGetHosDetailFalied(HealthDocError error) {
	}
	
	@Override
	public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result) {
		
	}

	@Override
	public void OnGetDocDetailFalied(HealthDocError error) {
		
	}

	/**
	 * Required by the loading-view listener; nothing is reloaded here.
	 */
	@Override
	public void onReload() {
		
	}

	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {
		
	}

	@Override
	public void OnGetCityListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetOutcallListOK(HealthReserveResponseOutcallListResult result) {
		
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {
		
	}

	@Override
	public void OnSubmitOrderFalied(HealthDocError error) {
		
	}
}
