/*
 * Lets the user pick a navigation start point on a Baidu map and hands it back to the calling
 * activity as a result Bundle. onCreate centres the map at zoom 18 on
 * SearchAroundConstant.myLocationLL and places a marker there. Tapping that marker, pressing back
 * or tapping the title bar's left button returns opt "old_location" with that position. Tapping
 * elsewhere shows an info-window button. Pressing it starts a reverse geocode of the tapped point,
 * and onGetReverseGeoCodeResult returns opt "new_location" with the coordinates and address.
 */
package com.valbeno.searcharound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

public class SearchAroundStartLocationChoiseActivity extends Activity implements
		OnGetGeoCoderResultListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private HCNavigationTitleView navigation_bar;
	/**
	 * Holds the info window for the most recent map tap; each tap replaces it with a new one.
	 */
	private InfoWindow mInfoWindow;
	private GeoCoder mSearch;
	/**
	 * Read once in onCreate; every "old_location" result and the start marker dereference it, so
	 * it must be non-null by then.
	 */
	private LatLng myCurrentLL;
	/**
	 * Kept so the marker click listener can compare by reference and react only to the start
	 * marker.
	 */
	private Marker marker;

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView needs the activity's lifecycle forwarded to it; mapView is assigned in
		// onCreate, so it exists by the time these run.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	//没有选定导航起点时主动的返回到内部返回类型
	@Override
	public void onBackPressed(){
		// Back does not take the default finish-with-cancel path; it returns RESULT_OK with the
		// same "old_location" Bundle as the marker tap and the left button, so the caller always
		// receives coordinates.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("opt", "old_location");
		b.putDouble("new_start_lat", myCurrentLL.latitude);
		b.putDouble("new_start_lng", myCurrentLL.longitude);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searcharound_start_location_choise);

		// Must come before the marker options and the centring below, which both use this
		// position.
		myCurrentLL = SearchAroundConstant.myLocationLL;
		
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);

		navigation_bar.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(null,
				R.drawable.sqa_text_mode_new_1, 45);

		navigation_bar
				.registerNavigationTitleListener(SearchAroundStartLocationChoiseActivity.this);

		navigation_bar.showLeftButton(true);
		// The right button gets its parameters above but is hidden here.
		navigation_bar.showRightButton(false);

		navigation_bar.setTitle(getResources().getString(R.string.select_the_starting_point));

		// 地图初始化
		mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
		// 设置地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		// Zoom 18 is applied first; the newLatLng update after the marker only moves the centre
		// and leaves this zoom.
		mBaiduMap.setMapStatus(msu);
		mSearch = GeoCoder.newInstance();
		// 地理编码结果监听
		mSearch.setOnGetGeoCodeResultListener(this);

		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.searcharound_navigation_map);
		OverlayOptions option = new MarkerOptions().position(myCurrentLL)
				.icon(bd).zIndex(8);
		
		//添加起点标记
		marker = (Marker) mBaiduMap.addOverlay(option);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myCurrentLL));
		//添加点击监听
		mBaiduMap.setOnMarkerClickListener( new OnMarkerClickListener(){
			@Override
			public boolean onMarkerClick(Marker tmarker) {
				// Clicks on any other marker do nothing but are still consumed by the return
				// below.
				if (tmarker==marker) {
		 			Intent intent = new Intent();
		 			Bundle b = new Bundle();
					b.putString("opt", "old_location");
		 			b.putDouble("new_start_lat", myCurrentLL.latitude);
		 			b.putDouble("new_start_lng", myCurrentLL.longitude);
		 			intent.putExtras(b);
		 			setResult(RESULT_OK, intent);
		 			finish();
		 			//这里离开了 不再处理任何逻辑
		 		}
				return true;
			}
		});
		
		//地图的点击监听
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
							
							@Override
							public boolean onMapPoiClick(MapPoi arg0) {
								// POI taps return false and are not handled here.
								return false;
							}
							
							@Override
							public void onMapClick(final LatLng latLng) {
								// A fresh Button is built on each tap, and its listener captures
								// this tap's latLng, so pressing it geocodes the point under that
								// window rather than a later tap.
								Button btn = new Button(getApplicationContext());
								btn.setBackgroundResource(R.drawable.tip_pointer_button);
								btn.setText(getResources().getString(R.string.set_the_starting_point));
								btn.setTextSize(20);
								OnClickListener listener = new OnClickListener() {
									@Override
									public void onClick(View v) {
										mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
										// The window is hidden at once; the activity only finishes
										// when the reverse geocode callback arrives.
										mBaiduMap.hideInfoWindow();
									}
								};
								if (mInfoWindow != null) {
									mInfoWindow = null;
								}
								btn.setOnClickListener(listener);
								// An offset of 0 anchors the button at the tapped point.
								mInfoWindow = new InfoWindow(btn, latLng, 0);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						});
						
	}

	// 自定义导航条关闭按钮监听事件
	@Override
	public void onTitleLeftButtonClick() {
		// Same "old_location" result as the back key and the marker tap.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("opt", "old_location");
		b.putDouble("new_start_lat", myCurrentLL.latitude);
		b.putDouble("new_start_lng", myCurrentLL.longitude);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	// 自定义导航条右侧按钮点击事件
	@Override
	public void OnTitleRightButtonClick() {

	}

	// 正地理编码回调
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	// 逆地理编码回调
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result a toast is shown and the activity finishes without setResult, so the
		// caller gets RESULT_CANCELED with no data. A non-null result with a null address neither
		// returns nor finishes, and the activity stays open.
		if (result != null) {
			if (result.getAddress() != null) {
				String address = result.getAddress();
				LatLng center = result.getLocation();

				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("opt", "new_location");
				// The returned coordinates are the geocoder's location for the result, paired with
				// its address string.
				b.putDouble("new_start_lat", result.getLocation().latitude);
				b.putDouble("new_start_lng", result.getLocation().longitude);
				b.putString("address", address);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();

			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT).show();
			finish();
		}

	}

}
