package com.valbeno.yygh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;
import com.valbeno.adapter.YYGHDoctorZuozhenListAdapter;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;

/**
 * 医生出诊时间：列出医生的坐诊日期，选择可约日期后进入号源列表
 */
public class OutCallActivity extends Activity implements AdapterView.OnItemClickListener,
		HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
		HealthReserveRemoteEngineListener {

	private HCNavigationTitleView navigation_bar = null;
	private HCLoadingView loading_v = null;
	private GridView m_gv_outcall = null;
	private HealthReserveRemoteEngine remote_engine = null;
	private ArrayList<DoctorOutcallDate> m_outcall_list = new ArrayList<DoctorOutcallDate>();
	private YYGHDoctorZuozhenListAdapter m_adapter = null;

	private String m_hospitalID = "";
	private String m_hospitalName = "";
	private String m_sectionID = "";
	private String m_sectionName = "";
	private String m_doctorID = "";
	private String m_doctorName = "";
	private String m_doctorTitle = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yygh_doctor_detail_activity);

		// 我的收藏传doc_id等键，其余调用方传doctor_id等键
		Bundle bd = getIntent().getExtras();
		// Bundle.getString(key, default) falls back when the key is absent, so the long key wins
		// when both sets are present.
		m_hospitalID = bd.getString("hospital_id", bd.getString("hos_id"));
		m_hospitalName = bd.getString("hospital_name", bd.getString("hos_name"));
		m_sectionID = bd.getString("section_id", bd.getString("sec_id"));
		m_sectionName = bd.getString("section_name", bd.getString("sec_name"));
		m_doctorID = bd.getString("doctor_id", bd.getString("doc_id"));
		m_doctorName = bd.getString("doctor_name", bd.getString("doc_name"));
		m_doctorTitle = bd.getString("doctor_title", bd.getString("doc_title"));

		navigation_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.setTitle(m_doctorName);

		((TextView) findViewById(R.id.tvDoctor)).setText(m_doctorName);
		((TextView) findViewById(R.id.tvDoctorTitle)).setText(m_doctorTitle);
		((TextView) findViewById(R.id.tvDoctorInfo)).setText(bd.getString("doctor_info"));
		// The photo is loaded only when a URL was passed; otherwise the layout's image stays.
		String img_url = bd.getString("doctor_imgurl");
		if (StringUtils.isNotEmpty(img_url)) {
			SimpleImageLoader.display((ImageView) findViewById(R.id.imgPhoto), img_url);
		}

		loading_v = (HCLoadingView) findViewById(R.id.reserve_loading_status);
		loading_v.registerReloadListener(this);
		m_gv_outcall = (GridView) findViewById(R.id.view_grid);
		m_gv_outcall.setOnItemClickListener(this);

		// 医生列表已取到出诊时间时直接显示，否则(如再次预约)重新获取
		ArrayList<DoctorOutcallDate> list = (ArrayList<DoctorOutcallDate>) bd.getSerializable("doctor_outcall_list");
		// A list passed in is shown without a network call.
		if (list != null) {
			showOutcallList(list);
		} else {
			OngetOutCallList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	private void OngetOutCallList() {
		loading_v.show();
		loading_v.showLoadingStatus();
		HealthReserveRequestOutCallListParam param = new HealthReserveRequestOutCallListParam();
		param.depcode = m_sectionID;
		param.doctorcode = m_doctorID;
		// m_hospitalID must be a decimal integer string, or parseInt throws.
		param.hospitalId = Integer.parseInt(m_hospitalID);
		remote_engine = new HealthReserveRemoteEngine();
		remote_engine.listener = this;
		remote_engine.OngetOutCallList(param);
	}

	private void showOutcallList(ArrayList<DoctorOutcallDate> list) {
		// Replaces the list object, so onItemClick positions always index the list the grid shows.
		m_outcall_list = list;
		m_adapter = new YYGHDoctorZuozhenListAdapter(this, m_outcall_list);
		m_gv_outcall.setAdapter(m_adapter);
	}

	/** 只有可约(Flag为数字)的日期进入号源列表 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DoctorOutcallDate date = m_outcall_list.get(position);
		// TextUtils.isDigitsOnly("") returns true, so the empty check is needed to skip dates with
		// no bookable flag.
		if (date.flag == null || date.flag.equals("") || !TextUtils.isDigitsOnly(date.flag)) {
			return;
		}
		Intent intent = new Intent(this, HealthReserveValidONumberListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("hospital_id", m_hospitalID);
		bundle.putString("hospital_name", m_hospitalName);
		bundle.putString("section_id", m_sectionID);
		bundle.putString("section_name", m_sectionName);
		bundle.putString("doctor_id", m_doctorID);
		bundle.putString("doctor_name", m_doctorName);
		bundle.putString("doctor_title", m_doctorTitle);
		// The fee is truncated to whole units, e.g. "12.5" becomes 12; date.fee must parse as a
		// float.
		bundle.putInt("fee", (int) Float.parseFloat(date.fee));
		bundle.putString("date", date.getDate());
		bundle.putString("datepart", date.getDatePart());
		bundle.putString("schemeid", date.schemeId);
		bundle.putString("phonenbr", ((ValbeNoApplication) getApplication()).getStringValue("cell_phone"));
		// The time text is read from the tapped cell, so it matches what the adapter showed.
		bundle.putString("schedult", ((TextView) view.findViewById(R.id.tvTime)).getText().toString());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void OnGetOutcallListOK(HealthReserveResponseOutcallListResult result) {
		loading_v.hide();
		// A null list becomes empty so the adapter always gets a list.
		showOutcallList(result.outcallList != null ? result.outcallList : new ArrayList<DoctorOutcallDate>());
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError error) {
		// Failure keeps the screen and offers retry through onReload().
		loading_v.show();
		loading_v.showNetworkInfo();
	}

	@Override
	public void onReload() {
		OngetOutCallList();
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	/**
	 * Empty callbacks are required by the listener interface; only the outcall list is requested
	 * here.
	 */
	@Override
	public void OnTitleRightButtonClick() {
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

	@Override
	public void OnGetDocListOK(HealthReserveResponseDocListResult result) {
	}

	@Override
	public void OnGetDocListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result) {
	}

	@Override
	public void OnGetDocDetailFalied(HealthDocError error) {
	}

	@Override
	public void OnGetONumberListOK(HealthReserveResponseValidONumberResult result) {
	}

	@Override
	public void OnGetONumberListFalied(HealthDocError error) {
	}

	@Override
	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {
	}

	@Override
	public void OnSubmitOrderFalied(HealthDocError errror) {
	}

	@Override
	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {
	}

	@Override
	public void OnGetOrderListFalied(HealthDocError error) {
	}

	@Override
	public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult result) {
	}

	@Override
	public void OnCancelOrderFalied(HealthDocError error) {
	}

	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {
	}

	@Override
	public void OnGetCityListFalied(HealthDocError error) {
	}
}
