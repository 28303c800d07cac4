/*
 * Shows the open appointment numbers for one doctor's session and starts booking from the number
 * the user taps. onCreate reads the hospital, section, doctor, date, day part, scheme and fee from
 * the launching Intent extras and calls OngetONumberList. That method asks a
 * HealthReserveRemoteEngine for the numbers, and the engine answers through OnGetONumberListOK or
 * OnGetONumberListFalied on this activity. The success path stores the entries in m_onumber_list
 * and turns them into list rows, so a row position indexes that list. On a tap, onItemClick sends
 * a logged-out user to login with the whole selection, a non-member to the membership page, and a
 * member to order submission after caching the selection in the YYGHSubmitOrderHospitalData
 * singleton.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.yygh.OpenMemberActivity;
import com.valbeno.yygh.LoginActivity;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalData;
import com.valbeno.yygh.data.YYGHSubmitOrderHospitalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, scroll, title-bar, reload and remote-engine listener; of the engine
 * callbacks, only the valid-number pair does any work here.
 */
public class HealthReserveValidONumberListActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener, HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener, HealthReserveRemoteEngineListener {

	private TextView tvTitle;
	private HCLoadingView loading_v = null;
	private ImageButton reload_button = null;
	private HCNavigationTitleView navigation_bar = null;
	private ProgressBar docPro = null;

	/**
	 * Backing rows for the list adapter, one map per row with the display text under "name";
	 * fillSpinnerAdapter clears and refills it.
	 */
	private ArrayList<HashMap<String, Object>> m_ArrayList;
	private ProgressDialog m_dialog = null;
	/**
	 * Recreated on each fill and null until the first successful response, which is why onResume
	 * and onReload check it before notifying.
	 */
	private SimpleAdapter m_ExpertAdapter = null;
	private ListView m_lv_onumber = null;
	/**
	 * A new engine is created for each request, with this activity as its listener.
	 */
	private HealthReserveRemoteEngine remote_engine = null;
	/**
	 * Server entries in arrival order; row position p in the list view maps to element p here.
	 * Each response is appended to what is already held, not swapped in.
	 */
	private List<HealthReserveValidONumberInfo> m_onumber_list = new ArrayList<HealthReserveValidONumberInfo>();
	
	// 获取门诊可用号源，需要使用的参数
	private String mSchemeId = "";
	private String mResDate = "";
	private String mSectorCode;
	private String mSchemeDaypart = "";
	private String mPatientPhoneNbr = "";
	/**
	 * With strResTime and strResNumber, holds the tapped entry; all three are null until
	 * onItemClick runs.
	 */
	private String strNumId;
	private String strResTime;
	private String strResNumber;
	private int mHospitalId = 0;
	/**
	 * Taken from the "schedult" extra and passed on both to LoginActivity and to the order cache.
	 */
	private String mschedult = "";
	/**
	 * Must hold a decimal integer, because OngetONumberList parses it with Integer.parseInt.
	 */
	private String m_str_hospitalID = "";
	private String m_str_hospitalName = "";
	private String m_str_sectionID = "";
	private String m_str_sectionName = "";
	private String m_str_doctorID = "";
	private String m_str_doctorName = "";
	private String m_str_doctorTitle = "";
	private String m_str_date = "";
	private String m_str_part = "";
	private String m_str_schedult = "";
	private String m_str_tel = "";
	/**
	 * 0 means the account is not a member. onItemClick refreshes it only when
	 * ValbeNoApplication.mAccountInfo is set; otherwise the last value, initially 0, stands.
	 */
	int mAccountIsVip = 0;
	private String m_strPatientName = "";
	private String m_strPatientID = "";
	private String m_strPatientGender = "";
	private TextView tvTip;
	/**
	 * Fee from the "fee" extra; Bundle.getInt gives 0 when the key is absent. It is passed on as
	 * an int to login and as a string to the order cache.
	 */
	private int ifee = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("DoctorActivity[begin]");
		// requestWindowFeature has to be called before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.reserve_sector);
		
		navigation_bar = (HCNavigationTitleView)findViewById(R.id.reserve_sector_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		
		tvTitle = (TextView)findViewById(R.id.sqa_navigation_title);
		tvTitle.setText("可用号源");

		tvTip = (TextView) findViewById(R.id.tvTip);
		loading_v = (HCLoadingView)findViewById(R.id.reserve_loading_status);
		loading_v.registerReloadListener(this);

		docPro = (ProgressBar)findViewById(R.id.main_load_progressbar);
		reload_button =  (ImageButton)findViewById(R.id.reload_button);
		reload_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		m_ArrayList = new ArrayList<HashMap<String, Object>>();
		m_lv_onumber = (ListView)findViewById(R.id.lvsector);
		m_lv_onumber.setOnItemClickListener(this);
		m_lv_onumber.setOnScrollListener(this);
		
		// Every value is read from the same extras bundle; a missing string key comes back as
		// null.
		Intent i = getIntent();
		m_str_hospitalID = i.getExtras().getString("hospital_id");
		m_str_hospitalName = i.getExtras().getString("hospital_name");
		m_str_sectionID = i.getExtras().getString("section_id");
		m_str_sectionName = i.getExtras().getString("section_name");
		m_str_doctorID = i.getExtras().getString("doctor_id");
		m_str_doctorName = i.getExtras().getString("doctor_name");
		m_str_doctorTitle = i.getExtras().getString("doctor_title");
		ifee =  i.getExtras().getInt("fee");
		mResDate = i.getExtras().getString("date");
		mSchemeDaypart = i.getExtras().getString("datepart");

		mSchemeId = i.getExtras().getString("schemeid");
		mPatientPhoneNbr = i.getExtras().getString("phonenbr");
		mschedult = i.getExtras().getString("schedult");
		
		// Starts the only request this screen makes; its outcome arrives in OnGetONumberListOK or
		// OnGetONumberListFalied.
		OngetONumberList();
	}
	
	public void OngetONumberList(){
		// The progress bar stays visible until one of the two callbacks hides it.
		docPro.setVisibility(View.VISIBLE);
		HealthReserveRequestValidONumberParam param = new HealthReserveRequestValidONumberParam();
		param.mSchemeId = this.mSchemeId;
		param.mResDate = this.mResDate;
		param.mSchemeDaypart = this.mSchemeDaypart;
		param.phoneNbr = mPatientPhoneNbr;
		// Integer.parseInt throws NumberFormatException on a null or non-numeric hospital_id, so
		// the extra must be a plain number such as "101".
		param.hospitalId = Integer.parseInt(m_str_hospitalID);
		remote_engine = new HealthReserveRemoteEngine();
		// The listener is set before the call so the result reaches this activity's callbacks.
		remote_engine.listener = HealthReserveValidONumberListActivity.this;
		remote_engine.OngetONumberList(param);
	}
		
	/**
	 * Builds each row text as the number, two spaces, then the time; for example, number "12" and
	 * time "09:30" give "12  09:30". A null or empty input gives an empty list, so the caller
	 * always receives a non-null list.
	 */
	private List<String> getONumberList(List<HealthReserveValidONumberInfo> doc_list) {
		List<String> doc_group = new ArrayList<String>();
		
		if (doc_list == null)
			return doc_group;
		
		int size = doc_list.size();
		if (size == 0)
			return doc_group;
		
		for (int i = 0; i < size; ++i) {
			doc_group.add(doc_list.get(i).mResNumber + "  " + doc_list.get(i).mResTime);
		}
		return doc_group;
	}
	
	/**
	 * Rebuilds the list view from the row texts: each string becomes a map under key "name", bound
	 * to R.id.text1 of the reserve_icon layout, and a new adapter is set on the list.
	 */
	private void fillSpinnerAdapter(SimpleAdapter m_schemes, List<String> schemes) {
		// m_ArrayList also backs any earlier adapter, so clearing it and notifying that adapter
		// empties the visible rows before the rebuild. On a null input the list is left empty.
		m_ArrayList.clear();
		if (m_ExpertAdapter != null)
			m_ExpertAdapter.notifyDataSetChanged();
		
		if (schemes == null)
			return;
		
		int size = schemes.size();
		
		for (int i = 0; i < size; ++i) {
			String key = schemes.get(i);
			HashMap<String,Object> result = new HashMap<String,Object>();
			result.put("name", key);
			m_ArrayList.add(result);
		}
		
		m_ExpertAdapter = new SimpleAdapter(this,m_ArrayList,R.layout.reserve_icon,new String[] {"name"}, new int[] {R.id.text1});
		m_lv_onumber.setAdapter(m_ExpertAdapter);
		m_lv_onumber.setDividerHeight(0);
		m_lv_onumber.requestFocus();
		// The tip appears only once a list has been filled, including an empty one.
		tvTip.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		if (m_ExpertAdapter != null)
			m_ExpertAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Replaces the singleton's order info with a blank YYGHSubmitOrderHospitalInfo, dropping
		// whatever doOrderHospitalCache stored from this screen.
		YYGHSubmitOrderHospitalInfo moInfo = new YYGHSubmitOrderHospitalInfo();
		YYGHSubmitOrderHospitalData myRegHos = YYGHSubmitOrderHospitalData.getSigleton(); 
		myRegHos.setOrderHospitalInfo(moInfo);
		
		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("DoctorActivity[end]");
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Ignores taps until entries have arrived. Rows and entries share positions, so position
		// indexes m_onumber_list directly.
		if (m_onumber_list.isEmpty())
			return;

		HealthReserveValidONumberInfo doc_info = m_onumber_list.get(position);
		strNumId = doc_info.mNumId;
		strResNumber = doc_info.mResNumber;
		strResTime= doc_info.mResTime;
				
		String user_id = ((ValbeNoApplication) getApplication()).getStringValue("account");
		this.getIntent();
		// Membership and phone are taken from the application only when account info is loaded;
		// otherwise the values already held are used.
		if (ValbeNoApplication.mAccountInfo != null) {
			mAccountIsVip = ValbeNoApplication.mAccountInfo.mIsVip;
			mPatientPhoneNbr = ValbeNoApplication.mApplication.getStringValue("cell_phone");
		}
		
		if (user_id.length() > 0) {
			if(mAccountIsVip == 0) {
				new AlertDialog.Builder(this).setMessage("您目前还不是会员，该功能仅针对会员开放。点击确定进入开通会员页面，取消则返回。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(HealthReserveValidONumberListActivity.this, OpenMemberActivity.class);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			} else {
				// The singleton must be filled before YYGHSubmitOrderActivity starts, because that
				// screen is given no extras here.
				doOrderHospitalCache();
				
				Intent intent = new Intent(this, YYGHSubmitOrderActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses a YYGHSubmitOrderActivity already in the task and
				// closes the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}
		} else {
			// For a logged-out user, the whole selection, including the tapped number, goes to
			// LoginActivity as extras together with flag "1".
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("hospital_id", m_str_hospitalID);
			bundle.putString("hospital_name", m_str_hospitalName);
			bundle.putString("section_id", m_str_sectionID);
			bundle.putString("section_name", m_str_sectionName);
			bundle.putString("doctor_id", m_str_doctorID);
			bundle.putString("doctor_name", m_str_doctorName);
			bundle.putString("doctor_title", m_str_doctorTitle);
			bundle.putString("date", mResDate);
			bundle.putString("part", mSchemeDaypart);
			bundle.putString("schedult", mschedult);
			bundle.putInt("fee", ifee);
			bundle.putString("numid", strNumId);
			bundle.putString("resnumber", strResNumber);
			bundle.putString("restime", strResTime);
			bundle.putString("schemeid", mSchemeId);
			if (mPatientPhoneNbr != null)
				bundle.putString("phonenbr", mPatientPhoneNbr);
			else
				bundle.putString("phonenbr", "");
			
			intent.putExtra("flag", "1");
			intent.putExtras(bundle);
			startActivity(intent);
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
		// Only re-notifies the adapter; no new request is sent.
		if (m_ExpertAdapter != null)
			m_ExpertAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnGetHosListOK(HealthReserveResponseHosListResult result) {
	}

	@Override
	public void OnGetHosListFalied(HealthDocError err) {
	}

	@Override
	public void OnGetSecListOK(HealthReserveResponseSecListResult result) {
	}

	@Override
	public void OnGetSecListFalied(HealthDocError err) {
	}

	@Override
	public void OnGetDocListOK(HealthReserveResponseDocListResult result) {
	}

	@Override
	public void OnGetDocListFalied(HealthDocError err) {
	}

	@Override
	public void OnGetONumberListOK(HealthReserveResponseValidONumberResult result) {
		// Both progress indicators are hidden before the result is checked, so they also go away
		// when the result is null.
		loading_v.hide();
		docPro.setVisibility(View.INVISIBLE);
		
		// A null result or a null list leaves the screen with no rows.
		if (result != null && result.onumberList != null) {
			int size = result.onumberList.size();
			
			// With no numbers, a toast is shown and finish() is called. finish only schedules the
			// close, so the code below still runs and fills an empty list.
			if (size == 0) {
				String tip = "该医生无可用号源";
					
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_LONG).show();
				
					finish();
				}
			
			// Entries are appended to any already held, and the rows below are built from the
			// whole list, keeping positions aligned.
			for (int i = 0; i < size; ++i) {
				m_onumber_list.add(result.onumberList.get(i));
			}
			
			List<String> onumber_h = getONumberList(m_onumber_list);
			fillSpinnerAdapter(m_ExpertAdapter, onumber_h);
		}
	}

	@Override
	public void OnGetONumberListFalied(HealthDocError err) {
		// The loading view switches to its network message, and the list keeps whatever rows it
		// already had.
		loading_v.showNetworkInfo();
		docPro.setVisibility(View.INVISIBLE);
		String network_tip = getApplicationContext().getString(R.string.healthmms_network_error);
		
		Toast.makeText(getApplicationContext(), network_tip, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {
	}

	@Override
	public void OnSubmitOrderFalied(HealthDocError err) {
	}
	
	/**
	 * Copies the screen's selection and the tapped number into a fresh YYGHSubmitOrderHospitalInfo
	 * and stores it in the singleton, replacing any earlier one. It must run after onItemClick has
	 * set the three str fields. The fee is stored as its decimal string, so 150 gives "150".
	 */
	private void doOrderHospitalCache() {
		YYGHSubmitOrderHospitalInfo moInfo = new YYGHSubmitOrderHospitalInfo();
		moInfo.setHospitalID(m_str_hospitalID);
		moInfo.setHospitalName(m_str_hospitalName);
		moInfo.setSectorID(m_str_sectionID);
		moInfo.setSectorName(m_str_sectionName);
		moInfo.setDoctorID(m_str_doctorID);
		moInfo.setDoctorName(m_str_doctorName);
		moInfo.setDoctorTitle(m_str_doctorTitle);
		moInfo.setOutcallDate(mResDate);
		moInfo.setOutcallDayPart(mSchemeDaypart);
		moInfo.setNumID(strNumId);
		moInfo.setResTime(strResTime);
		moInfo.setResNum(strResNumber);
		moInfo.setFee(String.valueOf(ifee));
		moInfo.setSchedult(mschedult);
		
		YYGHSubmitOrderHospitalData myRegHos = YYGHSubmitOrderHospitalData.getSigleton(); 
		myRegHos.setOrderHospitalInfo(moInfo);
	}

	@Override
	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {
	}

	@Override
	public void OnGetOrderListFalied(HealthDocError err) {
	}

	@Override
	public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult result) {
	}

	@Override
	public void OnCancelOrderFalied(HealthDocError err) {
	}

	@Override
	public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult result) {
	}

	@Override
	public void OnGetHosDetailFalied(HealthDocError err) {
	}

	@Override
	public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result) {
	}

	@Override
	public void OnGetDocDetailFalied(HealthDocError err) {
	}

	@Override
	public void OnGetOutcallListOK(
			HealthReserveResponseOutcallListResult result) {
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError err) {
	}

	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {
	}

	@Override
	public void OnGetCityListFalied(HealthDocError err) {
	}

}
