/*
 * Shows a two-column picker of provinces and their cities loaded from a remote service, and
 * returns the chosen city to the caller. inint sets up the title bar and loading view and starts
 * the request; onHCHCRemoteEngineOK parses each entry into a HealthReserveProviceInfo in
 * m_orgin_provice_list and fills both lists. provinceNum holds the selected province index and is
 * read by the province adapter for highlighting, by getcitys and by the city click handler.
 * Picking a city returns RESULT_OK with city_selected and city_id; back or the left title button
 * returns RESULT_CANCELED.
 */
package com.valbeno.searcharound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.yygh.HealthReserveProviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchAroundCity extends Activity implements HCRemoteEngine.HCRemoteEngineListener,
		HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener {
	private HCRemoteEngine getcityname_remoteEngine = null;
	private String url = "http://api.example/lbs/app.ashx";

	private HCLoadingView loadingv;

	/**
	 * Holds only the entry parsed last; the UI reads the list below instead.
	 */
	private HealthReserveProviceInfo m_proviceInfo;

	private static final int UPDATE_PROVINCE = 1;
	private static final int UPDATE_CITY = 2;

	/**
	 * Parsed provinces in server order; row positions in both ListViews index into this list and
	 * each entry's mCityList.
	 */
	private List<HealthReserveProviceInfo> m_orgin_provice_list = new ArrayList<HealthReserveProviceInfo>();
	private ProvinceListAdapter provinceAdapter = null;
	private ListAdapter cityAdapter = null;

	private AdapterView.OnItemClickListener province_item_click_listen = null;
	private AdapterView.OnItemClickListener city_item_click_listen = null;

	/**
	 * Index of the selected province; inint sets it to 0 so the first province's cities show once
	 * loading ends.
	 */
	private int provinceNum;

	private ListView provinceList, cityList;

	private HCNavigationTitleView navigation_bar = null; // 主标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_around_city_activity);
		inint();
	}

	/**
	 * handleMessage is called directly below rather than through sendMessage, so the update runs
	 * at once on the calling thread. UPDATE_PROVINCE rebuilds both lists.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_PROVINCE:
				setProvinceList();
				setCityList();

				break;
			case UPDATE_CITY:
				setCityList();
				break;

			}
		}
	};

	/**
	 * 设置省份列表listview
	 * */
	private void setProvinceList() {
		// getProvinces keeps the order of m_orgin_provice_list, so a row's position equals its
		// province index.
		provinceAdapter = new ProvinceListAdapter(this, getProvinces());
		provinceList.setAdapter(provinceAdapter);

		province_item_click_listen = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long id) {
				provinceNum = position;
				// Redrawing the province rows moves the highlight, because getView compares each
				// position with provinceNum.
				provinceAdapter.notifyDataSetChanged();
				setCityList();

			}

		};
		provinceAdapter.notifyDataSetChanged();
		provinceList.setOnItemClickListener(province_item_click_listen);

	}

	private void setCityList() {
		// A new adapter replaces the previous province's cities on every call.
		cityAdapter = new ArrayAdapter<String>(SearchAroundCity.this,
				R.layout.search_around_city_item, R.id.city_txt_item,
				getcitys());
		cityList.setAdapter(cityAdapter);
		city_item_click_listen = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// getcitys lists names in mCityList order, so the tapped position picks the
				// matching city; with provinceNum 2 and position 0, the first city of the third
				// province is returned, both name and id.
				bundle.putString("city_selected",
						m_orgin_provice_list.get(provinceNum).mCityList
								.get(position).mCityName);
				bundle.putString(
						"city_id",
						m_orgin_provice_list.get(provinceNum).mCityList
								.get(position).mCityId);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			}
		};
		cityList.setOnItemClickListener(city_item_click_listen);

	}

	private List<String> getProvinces() {
		List<String> provinceList = new ArrayList<String>();
		for (int i = 0; i < m_orgin_provice_list.size(); i++) {
			provinceList.add(m_orgin_provice_list.get(i).mProviceName);
		}
		return provinceList;

	}

	private List<String> getcitys() {
		List<String> cityList = new ArrayList<String>();
		// Needs at least one province; this runs only after the size > 0 check in
		// onHCHCRemoteEngineOK or from later taps.
		for (int i = 0; i < m_orgin_provice_list.get(provinceNum).mCityList
				.size(); i++) {
			cityList.add(m_orgin_provice_list.get(provinceNum).mCityList.get(i).mCityName);
		}
		return cityList;
	}

	@Override
	protected void onDestroy() {
		// Cancels any outstanding request before the activity is torn down.
		if (getcityname_remoteEngine != null) {
			getcityname_remoteEngine.cancel();
			getcityname_remoteEngine = null;
		}
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

    /*****************
    * 初始化
    ******************/
	private void inint() {

		// 头部导航
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar1);
		navigation_bar.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n,
				45);
		navigation_bar.showLeftButton(true);
		navigation_bar.setTitle(getResources().getString(R.string.choese_city));
		navigation_bar.registerNavigationTitleListener(this);

		loadingv = (HCLoadingView) findViewById(R.id.search_around_city_loading);
		loadingv.registerReloadListener(this);

		provinceNum = 0;

		provinceList = (ListView) findViewById(R.id.province_list);
		cityList = (ListView) findViewById(R.id.city_list);
		
		// The loading view stays in its loading state until one of the engine callbacks hides it.
		loadingv.show();
		loadingv.showLoadingStatus();
		
		// 请求服务器
		OngetCityList();
	}

	public void OngetCityList() {
		if (getcityname_remoteEngine != null) {
			getcityname_remoteEngine.cancel();
			getcityname_remoteEngine = null;
		}
		// 调用网络引擎获取数据
		HCRequestParam requestParam = new HCRequestParam();
		HCResponseParser responseParser = new HCResponseParser();
		getcityname_remoteEngine = new HCRemoteEngine(
				getApplicationContext(), "ZBC_CityList", requestParam,
				this, responseParser);
		getcityname_remoteEngine.setInterfaceURL(url);
		getcityname_remoteEngine.excuteSA();
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}
	
	@Override
	public void OnTitleRightButtonClick() {}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}
	
	@Override
	public void onReload() {
		
	}

	/*****************
	 * 网络引擎实现代理方法
	 ******************/
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError e) {
		// Hides the loading view whichever engine failed, then shows a generic network error.
		loadingv.hide();
		String tips = getApplicationContext().getString(R.string.healthmms_network_error);
		Toast.makeText(
				getApplicationContext(),
				tips, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo responseInfo) {
		// Hidden before the engine check, so any finished request ends the loading state.
		loadingv.hide();
		if (engine == getcityname_remoteEngine) {
			if ((responseInfo.code).equalsIgnoreCase("0")) {
				// Result is expected to be a JSONArray with one object per province.
				JSONArray result = (JSONArray) responseInfo.optKeyValues.get("Result");
				int count = result.length();
				for (int i = 0; i < count; i++) {
					// Entries that fail to parse are skipped silently: five entries with one bad
					// give four provinces, and later positions shift down by one.
					try {
						m_proviceInfo =  (HealthReserveProviceInfo) HealthReserveProviceInfo
								.fromJSONObject(result.getJSONObject(i));
						m_orgin_provice_list.add(m_proviceInfo);
					} catch (Exception e) {
					}
				}

				// With nothing parsed, a "no results" toast shows and both lists stay empty.
				if (m_orgin_provice_list.size() > 0) {
					Message m = new Message();
					m.what = UPDATE_PROVINCE;
					myHandler.handleMessage(m);
				} else {
					Toast.makeText(getApplicationContext(), "抱歉，未搜索到结果！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "访问失败！",
						Toast.LENGTH_SHORT).show();
			}			
		}	
	}

	/******************************
	 * 省份列表
	 */
	private class ProvinceListAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private List<String> mSelfData;

		public ProvinceListAdapter(Context context, List<String> obj) {

			mSelfData = obj;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null data list counts as zero rows.
			return mSelfData == null ? 0 : mSelfData.size();
		}

		@Override
		public Object getItem(int position) {
			return mSelfData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup paren) {
			// Android passes a recycled row when one is available; a new row is inflated only when
			// none is.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.search_around_province_item, null);
			}
			String proInfo = mSelfData.get(position);
			TextView txt_pro = (TextView) convertView
					.findViewById(R.id.map_province_txt_item);
			View view_select = convertView
					.findViewById(R.id.map_go_image);

			txt_pro.setText(proInfo);
			convertView.setTag(position);

			// Both branches set visibility and colour because a recycled row keeps whatever state
			// its previous position left.
			if (position == provinceNum) {
				view_select.setVisibility(View.VISIBLE);
				txt_pro.setTextColor(SearchAroundCity.this.getResources()
						.getColorStateList(R.color.jkzx_partLeftChoose));
			} else {
				view_select.setVisibility(View.GONE);
				txt_pro.setTextColor(SearchAroundCity.this.getResources()
						.getColorStateList(R.color.qq_message));
			}

			return convertView;
		}

	}
}
