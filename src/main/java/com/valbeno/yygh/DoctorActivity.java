/*
 * Shows the doctors of one hospital section and lets the user pick one to open OutCallActivity.
 * onCreate reads the hospital and section from the intent and asks HealthReserveRemoteEngine for
 * the doctor list, with this activity as the listener. OnGetDocListOK stores the doctors in
 * m_orgin_doctor_list and starts a chain of outcall-date requests, one doctor at a time, with
 * m_doc_list_index as the cursor. When the last reply arrives, the list view is filled from the
 * same list, so a list position matches a list index. A second path uses integer message codes
 * handled on the main thread by HandleDataEvent, fed by worker threads through m_handler.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.valbeno.R;
import com.valbeno.adapter.YYGHDoctorListAdapter;
import com.valbeno.findmedicine.RemoteEngine;
import com.valbeno.findmedicine.SectorBriefInfo;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorActivity
		extends Activity
		implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		AbsListView.OnScrollListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HCLoadingView.HCLoadingViewListener, HealthReserveRemoteEngineListener {

	private final String TAG = "TimeScheduleSelect";
	/**
	 * Message codes for DataGetEventHandler; HandleDataEvent switches on them, so every code must
	 * stay distinct.
	 */
	private final int DATA_EVT_EXPERT_GET = 3;
	private final int DATA_EVT_EXPERT_OK = 4;
	private final int DATA_EVT_EXPERT_FAIL = 5;
	private final int DATA_EVT_TIME_GET = 6;
	private final int DATA_EVT_TIME_OK = 7;
	private final int DATA_EVT_TIM_FAIL = 8;
	private static final int DOCTOR_OUTCALL_TIME_OK = 9; // 停诊预约时间获取成功
	private static final int DOCTOR_OUTCALL_TIME_FAIL = 10; // 停诊预约时间获取失败
	private static final int SECTOR_DETAIL_REQ = 15;
	private static final int SECTOR_DETAIL_OK = 16;
	private static final int SECTOR_DETAIL_FAIL = 17;
	private static final int NETWORK_ERROR = 24;
	/**
	 * Created with the no-argument Handler constructor while the activity is built, so it is bound
	 * to the main thread's Looper and worker threads can post UI work through it.
	 */
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	private ProgressDialog m_dialog = null;
	private SimpleAdapter m_ExpertAdapter = null;
	private ArrayList<HashMap<String, Object>> m_ArrayList;
	private ExpertGetThread m_expert_thread = null;
	/**
	 * Shared by ExpertGetThread, OnGetDocListOK, the outcall chain and onItemClick; onItemClick
	 * uses the clicked position directly as an index into it.
	 */
	private List<DoctorBriefInfo> m_orgin_doctor_list = new ArrayList<DoctorBriefInfo>();
	private int m_page_index = 0;
	private ListView m_lv_expert = null;
	private YYGHDoctorListAdapter mDoctorListAdapter;
	private DownloadImgThread downloadImgThread;
	private String m_sectionID = ""; // 科室id
	private String m_sectionName = ""; // 科室名字
	private String m_hospitalID = ""; // 机构
	private String m_hospitalName = ""; // 机构名字

	// 获取停诊时间
	private String m_doctor_id = ""; // 医生id
	private ArrayList<DoctorOutcallDate> doc_outcall_list;
	private HCLoadingView loading_v = null;
	private ImageButton reload_button = null;
	private HCNavigationTitleView navigation_bar = null;
	private ProgressBar docPro = null;
	private HealthReserveRemoteEngine remote_engine = null;
	private SectorDetailThread m_sector_detail_thread = null;
	private SectorBriefInfo m_sector_detail = new SectorBriefInfo();
	private String mSectorCode;
	/**
	 * Index of the doctor whose outcall reply is awaited; OnGetOutcallListOK stores the reply
	 * there and then advances it.
	 */
	private int m_doc_list_index = 0;
	private TextView tvTitle;

	private TextView tvOutcallTime; // 停诊预约时间

	/**
	 * When run, it calls getDocOutcallList.
	 */
	Runnable postion = new Runnable() {
		@Override
		public void run() {
			getDocOutcallList();
		}
	};

	// 依次请求每位医生的停诊时间
	private void getDocOutcallList() {
		// Sends one request per doctor without waiting for replies, so afterwards m_doc_list_index
		// and m_doctor_id point at the last doctor; with 3 doctors, three requests go out and the
		// index is left at 2.
		int count = m_orgin_doctor_list.size();
		for (int i = 0; i < count; i++) {
			m_doc_list_index = i;
			m_doctor_id = m_orgin_doctor_list.get(i).m_doc_code;
			OngetOutCallList(m_sectionID,
					m_orgin_doctor_list.get(m_doc_list_index).m_doc_code,
					m_hospitalID);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SQAObject.debugMemoryInfo("DoctorActivity[begin]");

		Intent i = getIntent();
		// getExtras() must not be null, and "hospital_id" must later parse as an int in
		// OngetDoctorList or Integer.parseInt throws NumberFormatException.
		m_sectionID = i.getExtras().getString("section_id");
		m_sectionName = i.getExtras().getString("section_name");
		m_hospitalID = i.getExtras().getString("hospital_id");
		m_hospitalName = i.getExtras().getString("hospital_name");

		// Android requires window features to be requested before setContentView; calling it later
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.reserve_sector);

		// init the navigation bar
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.reserve_sector_navigator_bar);
		navigation_bar.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);

		tvTitle = (TextView) this.findViewById(R.id.sqa_navigation_title);
		tvTitle.setText(m_sectionName);

		loading_v = (HCLoadingView) findViewById(R.id.reserve_loading_status);
		loading_v.registerReloadListener(this);

		// init the loading view
		docPro = (ProgressBar) findViewById(R.id.main_load_progressbar);
		reload_button = (ImageButton) findViewById(R.id.reload_button);
		// The reload button and the HCLoadingView reload listener both end in onReload.
		reload_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReload();
			}
		});

		m_ArrayList = new ArrayList<HashMap<String, Object>>();
		m_lv_expert = (ListView) findViewById(R.id.lvsector);

		// init the list view for the expert check program
		m_lv_expert.setOnItemClickListener(this);
		m_lv_expert.setOnScrollListener(this);

		// mSectorCode must be set before OngetDoctorList reads it into the request.
		mSectorCode = m_sectionID;
		OngetDoctorList();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every callback and message already queued on m_handler, so queued
		// worker results are not handled after destroy.
		m_handler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("DoctorActivity[end]");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (m_orgin_doctor_list.isEmpty()) {
			return;
		}

		// 该医生的编号
		String strDoctorCode = m_orgin_doctor_list.get(position).getCode();
		String strDoctorName = m_orgin_doctor_list.get(position).getName();
		String strDoctorTitle = m_orgin_doctor_list.get(position).getTitle();
		String strDoctorIntro = m_orgin_doctor_list.get(position).m_doc_dis;
		String strImgUrl = m_orgin_doctor_list.get(position).m_imageurl;
		String strDoctoExcel = m_orgin_doctor_list.get(position).getExcel();
		ArrayList<DoctorOutcallDate> list = m_orgin_doctor_list.get(position)
				.getDocOutcallList();

		Intent intent = new Intent(this, OutCallActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("hospital_id", m_hospitalID);
		bundle.putString("hospital_name", m_hospitalName);
		bundle.putString("section_id", m_sectionID);
		bundle.putString("section_name", m_sectionName);
		bundle.putString("doctor_id", strDoctorCode);
		bundle.putString("doctor_name", strDoctorName);
		bundle.putString("doctor_title", strDoctorTitle);
		bundle.putString("doctor_info", strDoctorIntro);
		bundle.putString("doctor_excel", strDoctoExcel);
		bundle.putString("doctor_imgurl", strImgUrl);
		// ArrayList is Serializable, so the whole list object goes into the bundle.
		bundle.putSerializable("doctor_outcall_list", list); // 停诊时间
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	private void fillSpinnerAdapter(YYGHDoctorListAdapter adapter,
			List<DoctorBriefInfo> list) {
		// The adapter argument is only notified. The ListView gets a new YYGHDoctorListAdapter
		// built from list. A null list returns before the ListView is touched. An empty list shows
		// a centered toast and still installs an empty adapter.
		m_ArrayList.clear();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (list == null) {
			return;
		}

		if (list.size() == 0) {
			Toast toast = Toast.makeText(
					getApplicationContext(),
					"\u6b64\u79d1\u5ba4\u6682\u65e0\u9884\u7ea6\u4e13\u5bb6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		 YYGHDoctorListAdapter adapter2 = new YYGHDoctorListAdapter(this, list);
		 
		m_lv_expert.setAdapter(adapter2);
		m_lv_expert.setDividerHeight(0);
		m_lv_expert.requestFocus();
	}

	/**
	 * Each call makes a new engine that replaces remote_engine. The reply comes back through
	 * OnGetDocListOK or OnGetDocListFalied.
	 */
	public void OngetDoctorList() {
		// 准备请求参数
		HealthReserveRequestDocListParam param = new HealthReserveRequestDocListParam();
		param.sectorcode = mSectorCode;
		// Integer.parseInt throws NumberFormatException for a null or non-numeric hospital id.
		param.hospitalId = Integer.parseInt(m_hospitalID);

		remote_engine = new HealthReserveRemoteEngine();
		remote_engine.listener = this;
		remote_engine.OngetDoctorList(param);
	}

	/**
	 * Clears the shared doctor list, lets ValbeNoRemoteEngine.getDoctorList fill it, and posts
	 * EXPERT_OK when the result code is 0 and EXPERT_FAIL otherwise. If an exception is thrown, no
	 * message is sent and the loading view stays as it was.
	 */
	private class ExpertGetThread extends Thread {
		private String m_hospitalCode = "";
		private String m_sectionCode = "";

		public ExpertGetThread(String hospitalCode, String sectionCode) {
			m_hospitalCode = hospitalCode;
			m_sectionCode = sectionCode;
		}

		public void run() {
			try {
				m_orgin_doctor_list.clear();
				int result_code = ValbeNoRemoteEngine.getDoctorList(
						m_hospitalCode, m_sectionCode, m_orgin_doctor_list);
				Message msg = m_handler.obtainMessage();
				if (result_code == 0) {
					msg.what = DATA_EVT_EXPERT_OK;
				} else {
					msg.what = DATA_EVT_EXPERT_FAIL;
				}
				m_handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private List<String> getDoctorList(List<DoctorBriefInfo> list) {
		// Formats each doctor as name, two spaces, then title, e.g. "Name  Title". A null or empty
		// list gives an empty result.
		List<String> result = new ArrayList<String>();
		if (list == null)
			return result;

		int count = list.size();
		if (count == 0)
			return result;

		for (int i = 0; i < count; ++i) {
			result.add(list.get(i).getName() + "  " + list.get(i).getTitle());
		}
		return result;
	}

	private void dismissDialog() {
		if (m_dialog.isShowing())
			m_dialog.dismiss();
	}

	void HandleDataEvent(Message msg) {
		// Runs on the main thread through DataGetEventHandler, so the view updates in each case
		// are made on the UI thread.
		int what = msg.what;
		switch (what) {
		case SECTOR_DETAIL_REQ:
			// The sector lookup runs on a new thread; its outcome comes back as one of
			// SECTOR_DETAIL_OK, SECTOR_DETAIL_FAIL or NETWORK_ERROR.
			m_sector_detail_thread = new SectorDetailThread();
			m_sector_detail_thread.start();
			break;
		case SECTOR_DETAIL_OK:
			// Once the sector detail is in, the doctor list is fetched through the remote engine.
			OngetDoctorList();

			break;
		case SECTOR_DETAIL_FAIL:
			navigation_bar.showProgress(false);
			break;
		case DATA_EVT_EXPERT_GET: {
			loading_v.show();
			loading_v.showLoadingStatus();
			docPro.setVisibility(View.VISIBLE);
			// This message must carry "hospital" and "section" strings in its data bundle; they
			// become the thread's request codes.
			Bundle b = msg.getData();
			String hospital_code = b.getString("hospital");
			String sector_code = b.getString("section");
			m_expert_thread = new ExpertGetThread(hospital_code, sector_code);
			m_expert_thread.start();
			break;
		}
		case DATA_EVT_EXPERT_OK:

			loading_v.hide();
			docPro.setVisibility(View.INVISIBLE);

			m_expert_thread = null;

			m_ExpertAdapter.notifyDataSetChanged();
			m_lv_expert.setEnabled(true);
			m_page_index++;
			// With no doctors, a dialog is shown whose button finishes the activity.
			if (m_orgin_doctor_list.isEmpty()) {
				new AlertDialog.Builder(this)
						.setMessage(
								"\u6b64\u79d1\u5ba4\u5c1a\u672a\u63d0\u4f9b\u9884\u7ea6\u4e13\u5bb6......")
						.setPositiveButton(
								"\u786e\u5b9a",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										finish();
									}
								}).show();

			}
			break;
		case DATA_EVT_EXPERT_FAIL:
			loading_v.show();
			loading_v.showNetworkInfo();
			docPro.setVisibility(View.INVISIBLE);
			m_expert_thread = null;
			break;
		case NETWORK_ERROR:
			navigation_bar.showProgress(false);
			break;
		case DOCTOR_OUTCALL_TIME_OK:
			break;
		case DOCTOR_OUTCALL_TIME_FAIL:
			break;
		case DATA_EVT_TIME_GET:
			// Requests again for the doctor held in m_doctor_id.
			OngetOutCallList(m_sectionID, m_doctor_id, m_hospitalID);
			break;
		case DATA_EVT_TIME_OK:
			// Stores the latest outcall reply on the doctor at the current chain index.
			m_orgin_doctor_list.get(m_doc_list_index).setDocOutcallList(
					doc_outcall_list);
			mDoctorListAdapter.notifyDataSetChanged();
			break;
		case DATA_EVT_TIM_FAIL:
			break;
		default:
			break;
		}
	}


	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Other message codes reach this handler and are ignored; for this code msg.obj must
			// be a String.
			if (msg.what == DOCTOR_OUTCALL_TIME_OK) {

				tvOutcallTime.setText((String) msg.obj); // 提示停诊信息
			}
		};
	};

	private class DataGetEventHandler extends Handler {
		public void handleMessage(Message msg) {
			// Forwards every message, whatever its code, to HandleDataEvent.
			HandleDataEvent(msg);
		}
	}

	private class DownloadImgThread extends Thread {
		public void run() {
			try {
				// Requests outcall dates for whichever doctor m_doctor_id holds when the thread
				// runs; an exception is printed and dropped.
				OngetOutCallList(m_sectionID, m_doctor_id, m_hospitalID);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class SectorDetailThread extends Thread {

		@Override
		public void run() {
			RemoteEngine.RESULT_CODE result = RemoteEngine.getSectorInfo(
					mSectorCode, m_sector_detail);
			// Three outcomes map to three messages: OK, a generic error, and anything else, which
			// is treated as a network error.
			if (result == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(SECTOR_DETAIL_OK);
			} else if (result == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.sendEmptyMessage(SECTOR_DETAIL_FAIL);
			} else {
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}

		}

	}

	@Override
	public void onTitleLeftButtonClick() {
		// The navigation bar's back button closes the activity.
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	/**
	 * Shows the loading state and fetches the doctor list again. Doctors already in
	 * m_orgin_doctor_list are replaced when the new list arrives.
	 */
	@Override
	public void onReload() {
		// The loading status is shown before the request, so the view shows a fetch in progress
		// until a callback hides it or shows network info.
		loading_v.showLoadingStatus();
		OngetDoctorList();
	}

	/**
	 * This activity calls only OngetDoctorList and OngetOutCallList on its engine. Listener
	 * callbacks for other request kinds are left empty to satisfy
	 * HealthReserveRemoteEngineListener.
	 */
	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {

	}

	@Override
	public void OnGetCityListFalied(HealthDocError error) {

	}

	@Override
	public void OnGetHosListOK(HealthReserveResponseHosListResult result) {

	}

	@Override
	public void OnGetHosListFalied(HealthDocError error) {

	}

	@Override
	public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult result) {

	}

	@Override
	public void OnGetHosDetailFalied(HealthDocError error) {

	}

	@Override
	public void OnGetSecListOK(HealthReserveResponseSecListResult result) {

	}

	@Override
	public void OnGetSecListFalied(HealthDocError error) {

	}

	/**
	 * Replaces the contents of m_orgin_doctor_list with the returned doctors. With doctors present
	 * it starts the outcall chain at index 0 using the first doctor's code.
	 */
	@Override
	public void OnGetDocListOK(HealthReserveResponseDocListResult result) {

		// A null result or list returns without hiding the loading view or touching the list.
		if (result == null || result.docList == null)
			return;
		// 获取结果成功，保存到内存中
		int count = result.docList.size();
		// Clearing first keeps a reload from adding the same doctors twice.
		m_orgin_doctor_list.clear();
		for (int i = 0; i < count; i++) {
			m_orgin_doctor_list.add(result.docList.get(i));
		}

		if (count > 0) {
			// The chain in OnGetOutcallListOK reads m_doc_list_index, so it has to be 0 here.
			m_doc_list_index = 0;
			m_doctor_id = m_orgin_doctor_list.get(0).m_doc_code;

			OngetOutCallList(m_sectionID, m_doctor_id, m_hospitalID); // 获取停诊时间

		} else {
			// With zero doctors, fillSpinnerAdapter is not called, so the ListView keeps whatever
			// adapter it had.
			loading_v.hide();

			Toast toast = Toast.makeText(
					getApplicationContext(),
					"\u6b64\u79d1\u5ba4\u6682\u65e0\u9884\u7ea6\u4e13\u5bb6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	@Override
	public void OnGetDocListFalied(HealthDocError error) {

		// Shows network info in the loading view; its reload action goes back through onReload.
		loading_v.show();
		loading_v.showNetworkInfo();
	}

	@Override
	public void OnGetDocDetailOK(
			HealthReserveResponseDoctorDetailInfoResult result) {

	}

	@Override
	public void OnGetDocDetailFalied(HealthDocError error) {

	}

	@Override
	public void OnGetOutcallListOK(
			HealthReserveResponseOutcallListResult result) {
		doc_outcall_list = new ArrayList<DoctorOutcallDate>();
		doc_outcall_list = result.outcallList;
		
		// For 3 doctors: the first reply stores on index 0 and sets the index to 1, then requests
		// doctor 1. The second sets it to 2. The third sets it to 3, which equals the size, so
		// loading is hidden and the list is shown.
		m_orgin_doctor_list.get(m_doc_list_index).setDocOutcallList(
				doc_outcall_list);
		m_doc_list_index++;
		if (m_doc_list_index == m_orgin_doctor_list.size()) {
			loading_v.hide();
			fillSpinnerAdapter(mDoctorListAdapter, m_orgin_doctor_list);
		} else {
			m_doctor_id = m_orgin_doctor_list.get(m_doc_list_index).m_doc_code;
			OngetOutCallList(m_sectionID, m_doctor_id, m_hospitalID);
		}

	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError error) {
		// The chain stops at the failing doctor. The index is not advanced, no further request is
		// made and the list is not filled until a reload restarts from the doctor list.
		loading_v.show();
		loading_v.showNetworkInfo();

	}

	@Override
	public void OnGetONumberListOK(
			HealthReserveResponseValidONumberResult result) {

	}

	@Override
	public void OnGetONumberListFalied(HealthDocError error) {

	}

	/**
	 * Called by the outcall chain, getDocOutcallList, DownloadImgThread and DATA_EVT_TIME_GET.
	 * Each call replaces remote_engine with a new engine whose replies come back to this activity.
	 */
	public void OngetOutCallList(String departCode, String doctorCode,
			String hospitalCode) {
		// 准备请求参数
		HealthReserveRequestOutCallListParam param = new HealthReserveRequestOutCallListParam();
		param.depcode = departCode;
		param.doctorcode = doctorCode;
		// Throws NumberFormatException if the hospital id is null or not numeric.
		param.hospitalId = Integer.parseInt(hospitalCode);

		remote_engine = new HealthReserveRemoteEngine();
		remote_engine.listener = this;
		remote_engine.OngetOutCallList(param);

	}

	/**
	 * Order callbacks are empty for the same reason as the city and hospital ones above.
	 */
	@Override
	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {

	}

	@Override
	public void OnSubmitOrderFalied(HealthDocError error) {

	}

	@Override
	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {

	}

	@Override
	public void OnGetOrderListFalied(HealthDocError error) {

	}

	@Override
	public void OnCancelOrderOK(
			HealthReserveResponseCancelOrderResult result) {

	}

	@Override
	public void OnCancelOrderFalied(HealthDocError error) {

	}

	/**
	 * Not registered on the list view in onCreate; kept for the interface.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The list view registers this activity as its scroll listener, so these scroll callbacks are
	 * called and do nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
