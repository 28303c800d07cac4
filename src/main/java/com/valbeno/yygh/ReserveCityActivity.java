/*
 * Lets the user pick a province and then one of its cities from two lists, and returns the chosen
 * city's name and id to the caller as an activity result. The province and city tree comes from a
 * shared singleton list when that list already has entries. Otherwise it is fetched by a remote
 * call whose JSON reply is parsed into province objects, then shown and stored in the singleton.
 * provinceNum is shared state: the province adapter highlights that row, getcitys reads its
 * cities, and the city click handler indexes into it.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.yygh.data.YYGHCityInfo;
import com.valbeno.yygh.data.YYGHProvinceCityInfoListData;
import com.valbeno.yygh.data.YYGHProvinceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReserveCityActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener,HCLoadingView.HCLoadingViewListener {

	private HCNavigationTitleView navigation_title = null;
	private ListView lvProvince;
	private ListView lvCity;
	private ProvinceListAdapter provinceAdapter = null;
	private ListAdapter cityAdapter = null;
	private AdapterView.OnItemClickListener province_item_click_listen = null;
	private AdapterView.OnItemClickListener city_item_click_listen = null;

	/**
	 * Index of the selected province in m_province_city_list. It starts at 0, so the first
	 * province is selected until the user taps another.
	 */
	private int provinceNum;

	/**
	 * initData replaces this initial empty list with the one held by the shared singleton.
	 */
	private List<YYGHProvinceInfo> m_province_city_list = new ArrayList<YYGHProvinceInfo>();

	private HCLoadingView loadingv;
	private static String REMOTE_URL = "http://cloud.healthservice.example/App.ashx";
	/**
	 * Holds the request in flight so that a new request can cancel it before replacing it.
	 */
	private HCRemoteEngine get_city_list_engine = null;
	
	/**
	 * Sends the city-list request with an empty parameter set and this activity as listener. The
	 * reply arrives in onHCHCRemoteEngineOK or onHCRemoteEngineFalied.
	 */
	private void getCityList(){
		if(get_city_list_engine != null){
			get_city_list_engine.cancel();
			get_city_list_engine = null;
		}
		HCRequestParam requestParm = new HCRequestParam();

		HCResponseParser respParser = new HCResponseParser();
		get_city_list_engine = new HCRemoteEngine(getApplicationContext(),
				"COMI_GetCityList", requestParm, this, respParser);
		get_city_list_engine.setInterfaceURL(REMOTE_URL);
		get_city_list_engine.excute();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_around_city_activity);
		// initView must run first because initData uses loadingv and the list views that it looks
		// up.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar1);
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.setTitle(getString(R.string.choese_city));

		loadingv = (HCLoadingView) findViewById(R.id.search_around_city_loading);
		loadingv.registerReloadListener(this);
		// The loading view starts in its loading state. initData hides it at once if cached data
		// exists; otherwise the remote callbacks hide it or switch it to the network view.
		loadingv.show();
		loadingv.showLoadingStatus();
		lvProvince = (ListView) findViewById(R.id.province_list);
		lvCity = (ListView) findViewById(R.id.city_list);
	}

	private void initData() {
		m_province_city_list = YYGHProvinceCityInfoListData.getSigleton().getList();
		// A non-empty cached list is shown directly, and the network is only used when the cache
		// is empty.
		if(m_province_city_list.size() > 0){
			loadingv.hide();
			setProvinceList();
			setCityList();
		}else{
			getCityList();
		}
	}

	/**
	 * Builds a fresh adapter from the province names each time it is called. Tapping a row stores
	 * its position in provinceNum, then redraws the province rows so the highlight moves, then
	 * rebuilds the city list for that province.
	 */
	private void setProvinceList() {
		provinceAdapter = new ProvinceListAdapter(this, getProvinces());
		lvProvince.setAdapter(provinceAdapter);
		province_item_click_listen = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				provinceNum = position;
				provinceAdapter.notifyDataSetChanged();
				setCityList();
			}
		};
		provinceAdapter.notifyDataSetChanged();
		lvProvince.setOnItemClickListener(province_item_click_listen);
	}

	/**
	 * Replaces the city adapter with the names of the cities of the province at provinceNum. A tap
	 * returns that city's name and id under city_selected and city_id with RESULT_OK, and closes
	 * the screen. Adapter positions match city-list indices because getcitys copies the cities in
	 * order.
	 */
	private void setCityList() {

		cityAdapter = new ArrayAdapter<String>(this,
				R.layout.search_around_city_item, R.id.city_txt_item, getcitys());
		 lvCity.setAdapter(cityAdapter);
		 city_item_click_listen = new AdapterView.OnItemClickListener() {
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("city_selected", m_province_city_list.get(provinceNum).getCityList().get(position).getCityName());
				bundle.putString("city_id", m_province_city_list.get(provinceNum).getCityList().get(position).getCityID());
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		};
		lvCity.setOnItemClickListener(city_item_click_listen);
	}

	private List<String> getProvinces() {
		List<String> plist = new ArrayList<String>();
		for (int i = 0; i < m_province_city_list.size(); i++) {
			plist.add(m_province_city_list.get(i).getProvinceName());
		}
		return plist;
	}

	private List<String> getcitys() {
		List<String> clist = new ArrayList<String>();
		for (int i = 0; i < m_province_city_list.get(provinceNum).getCityList()
				.size(); i++) {
			clist.add(m_province_city_list.get(provinceNum).getCityList().get(i).getCityName());
		}
		return clist;
	}

	/**
	 * Draws the province names and marks the row whose position equals provinceNum. That row gets
	 * a visible arrow image and the highlight colour; every other row hides the image.
	 */
	private class ProvinceListAdapter extends BaseAdapter {
		private List<String> mSelfData;
		private LayoutInflater mLayoutInflater;

		public ProvinceListAdapter(Context context, List<String> pdata) {
			mSelfData = pdata;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (mSelfData == null) {
				return 0;
			}
			return mSelfData.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View tmpView = convertView;
			// Reuses a recycled row when one is given. Both branches of the colour check below set
			// the image and colour on every call, so a reused row never keeps an old highlight.
			if (tmpView == null) {
				tmpView = mLayoutInflater.inflate(
						R.layout.search_around_province_item, null);
			}
			String item = mSelfData.get(position);
			TextView province_item_txt = (TextView) tmpView
					.findViewById(R.id.map_province_txt_item);
			View province_item_go_view = tmpView
					.findViewById(R.id.map_go_image);

			province_item_txt.setText(item);
			tmpView.setTag(Integer.valueOf(position));
			if (position == provinceNum) {
				province_item_go_view.setVisibility(View.VISIBLE);
				province_item_txt.setTextColor(getResources()
						.getColorStateList(R.color.jkzx_partLeftChoose));
			} else {
				province_item_go_view.setVisibility(View.GONE);
				province_item_txt.setTextColor(getResources()
						.getColorStateList(R.color.qq_message));
			}
			return tmpView;
		}
	}
	//************************************** HCNavigationTitleViewListener *************************///
	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
	
	/**
	 * Runs from the loading view's reload action after a failure: it shows the loading state again
	 * and repeats the request.
	 */
	public void onReload() {
		loadingv.showLoadingStatus();
		getCityList();
	}
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
		// Switches the loading view to its network state, from which the user can trigger
		// onReload.
		loadingv.showNetworkInfo();
	}
	
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,HCResponseInfo response) {
		loadingv.hide();
		// A code of "0", with case ignored, means success. Any other code shows the server's
		// resultMessage as a toast and leaves the lists as they were.
		if (response.code.equalsIgnoreCase("0")) {
			// resultValue holds provinces with ProviceID, ProviceName and a CityList array; each
			// city carries CityID, CityName and ProviceID. If a lookup yields null, String.valueOf
			// turns it into the text "null".
			JSONArray list = (JSONArray) response.optKeyValues.get("resultValue");
			int list_size = list.length();
			for (int i = 0; i < list_size; ++i) {
				// A province whose parsing throws, for example one with no CityList array, is left
				// out, and later provinces are still read.
				try {
					JSONObject tmp = list.getJSONObject(i);
					String province_id = String.valueOf(HCObject.json_getObjectOrNull(tmp, "ProviceID"));
					String province_name = String.valueOf(HCObject.json_getObjectOrNull(tmp, "ProviceName"));
	
					List<YYGHCityInfo> city_list = new  ArrayList<YYGHCityInfo>();
					JSONArray city_list_json = (JSONArray)HCObject.json_getObjectOrNull(tmp, "CityList");
					int city_list_size = city_list_json.length();
	
					for (int j = 0; j < city_list_size; ++j) {
						// A city entry that throws is skipped on its own, so the rest of that
						// province's cities are kept.
						try {
							JSONObject tmp_city = city_list_json.getJSONObject(j);
							String city_id = String.valueOf(HCObject.json_getObjectOrNull(tmp_city, "CityID"));
							String city_name = String.valueOf(HCObject.json_getObjectOrNull(tmp_city, "CityName"));
							String city_province_id = String.valueOf(HCObject.json_getObjectOrNull(tmp_city, "ProviceID"));
							YYGHCityInfo city_info = new YYGHCityInfo(city_id, city_name, city_province_id);
							city_list.add(city_info);
						} catch (Exception e) {
						}
					}
	
					YYGHProvinceInfo province_info = new YYGHProvinceInfo(province_id,
							province_name, city_list);
					m_province_city_list.add(province_info);	
					// Runs after every province is appended. With three provinces, both adapters
					// are rebuilt three times and the singleton is set three times, and the last
					// build shows all three provinces.
					if(m_province_city_list.size() > 0){
						setProvinceList();
						setCityList();
						YYGHProvinceCityInfoListData.getSigleton().setList(m_province_city_list);
					}
				} catch (Exception e) {
				}
			}
		}else{
			Toast.makeText(this.getApplicationContext(), response.resultMessage, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine,HCVHAInfo response) {
	}
}
