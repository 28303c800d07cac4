package com.valbeno.yygh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号：选择城市后列出该城市的医院；selectFlg为true时点选医院返回hospitalName
 */
public class HospitalActivity extends Activity implements AdapterView.OnItemClickListener,
		HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
		HealthReserveRemoteEngineListener {

	/**
	 * Request code that matches the city picker's result in onActivityResult().
	 */
	private static final int REQ_CITY = 1;

	private HCNavigationTitleView navigation_bar = null;
	private HCLoadingView loading_v = null;
	private ListView m_lv_hospital = null;
	private TextView m_tv_city = null;
	private TextView m_tv_no_hospital = null;
	private HealthReserveRemoteEngine remote_engine = null;
	private List<HospitalItem> m_hospital_list = new ArrayList<HospitalItem>();
	private boolean m_select_flg = false;
	private String m_city_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_hospital);
		// With selectFlg false, tapping a row opens the hospital detail instead of returning a
		// name.
		m_select_flg = getIntent().getBooleanExtra("selectFlg", false);

		navigation_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.setTitle(getString(R.string.select_hosptial));

		loading_v = (HCLoadingView) findViewById(R.id.reserve_loading_status);
		loading_v.registerReloadListener(this);
		m_tv_city = (TextView) findViewById(R.id.tvCityName);
		m_tv_no_hospital = (TextView) findViewById(R.id.tvNoHospital);
		m_lv_hospital = (ListView) findViewById(R.id.lvHospital);
		m_lv_hospital.setOnItemClickListener(this);
		((Button) findViewById(R.id.btncityselect1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCity();
			}
		});
		// 先选城市，再列出医院
		selectCity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	private void selectCity() {
		startActivityForResult(new Intent(this, ReserveCityActivity.class), REQ_CITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data keeps the previous city and list.
		if (requestCode == REQ_CITY && resultCode == RESULT_OK && data != null) {
			m_city_id = data.getStringExtra("city_id");
			m_tv_city.setText(data.getStringExtra("city_selected"));
			OngetHospitalList();
		}
	}

	/** 获取城市的医院列表 */
	private void OngetHospitalList() {
		loading_v.show();
		loading_v.showLoadingStatus();
		HealthReserveRequestHospitalListParam param = new HealthReserveRequestHospitalListParam();
		param.areaCode = m_city_id;
		// A new engine per request; onReload() repeats the query with the same m_city_id.
		remote_engine = new HealthReserveRemoteEngine();
		remote_engine.listener = this;
		remote_engine.OngetHospitalList(param);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (m_select_flg) {
			Intent intent = new Intent();
			// The list has no header rows, so position indexes m_hospital_list directly.
			intent.putExtra("hospitalName", m_hospital_list.get(position).getName());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Routes the row tap through the item's detail button so both open the same screen.
			view.findViewById(R.id.btnHospitalDetail).performClick();
		}
	}

	@Override
	public void OnGetHosListOK(HealthReserveResponseHosListResult result) {
		loading_v.hide();
		// Cleared first so a null or empty result shows the "no hospital" text instead of old
		// rows.
		m_hospital_list.clear();
		if (result != null && result.hosList != null) {
			for (HospitalBriefInfoR info : result.hosList) {
				m_hospital_list.add(new HospitalItem(m_city_id, info.getPhotourl(), info.getHospitalName(),
						info.getHospitalLevel(), info.getHospitalAddress(), info.getSummary(),
						info.getHospitalCode(), info.getTel(), this, info.getPhotourl()));
			}
		}
		m_tv_no_hospital.setVisibility(m_hospital_list.isEmpty() ? View.VISIBLE : View.GONE);
		// A new adapter on each load, built on the same list object.
		m_lv_hospital.setAdapter(new HospitalItemListAdapter(this, this, m_hospital_list, m_lv_hospital));
	}

	@Override
	public void OnGetHosListFalied(HealthDocError error) {
		// Shows the retry view; its reload callback lands in onReload().
		loading_v.show();
		loading_v.showNetworkInfo();
	}

	@Override
	public void onReload() {
		OngetHospitalList();
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	/**
	 * The remaining callbacks are required by the listener interface; this screen only requests
	 * the hospital list.
	 */
	@Override
	public void OnTitleRightButtonClick() {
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
	public void OnGetOutcallListOK(HealthReserveResponseOutcallListResult result) {
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError error) {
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
