/*
 * Shows a Baidu map centred on the device's position and searches for nearby medical places around
 * that position. Location fixes from BDLocationListenerProxy update myLatLng and recentre the map
 * until results are on screen. The search button sends a one-page request through HCRemoteEngine,
 * and the success callback parses the results into GeoInfo objects. Those objects are drawn as
 * markers, and geoInfoList and mark_list share indices. Tapping a marker, or the info window
 * opened automatically on the first result, starts SearchAroundMedicalInfoActivity with that
 * index.
 */
package com.valbeno.searcharound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRemoteEngine.HCRemoteEngineError;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.position.BDLocationListenerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchAroundFoundHospitalActivity extends Activity implements OnClickListener, BDLocationListenerProxy.MyListener,
		HCRemoteEngine.HCRemoteEngineListener {

	/**
	 * Set in initMap from mapView, so it is null until onCreate has run; onDestroy and every
	 * marker or overlay method rely on it.
	 */
	private BaiduMap mBaiduMap;
	/**
	 * Message code handled by myHandler to recentre on the current fix.
	 */
	private static final int GET_FIRST_OPEN_LOCATION = 2;
	private LatLng myLatLng;
	private static int CHOISE_TYPE_MOVE = 1;
	/**
	 * Passed unchanged to the BDLocationListenerProxy constructor each time enableMyLocation
	 * builds a new proxy.
	 */
	private final static int mLocationUpdateMinTime = 1000;
	private TextView mTextView;
	private MapView mapView;
	private EditText mEditText;
	/**
	 * Scratch slot reused for each parsed array entry in onHCHCRemoteEngineOK.
	 */
	private GeoInfo jsonGeoInfo;
	/**
	 * Forwarded as the "search_type" extra to the detail activity; getStringExtra returns null
	 * when the launching intent lacks "searchType", and that replaces the resource default.
	 */
	String searchType = null;
	private ImageView mImageView;
	private BDLocationListenerProxy mLocationListener = null;
	private InfoWindow mInfoWindow;
	/**
	 * Keyword for the next request only; getInfoByCoordinate clears it once it has been added.
	 */
	private String medicalKey = "";
	/**
	 * At most one request is kept; starting a new one cancels and drops the previous engine.
	 */
	private HCRemoteEngine get_remoteEngine = null;
	private String url = "http://lbs.example/lbs/app.ashx";
	/**
	 * Index i describes the marker at mark_list index i, because initOverlays adds markers in list
	 * order and this field is assigned the same list first.
	 */
	private List<GeoInfo> geoInfoList = new ArrayList<GeoInfo>();
	private ArrayList<Marker> mark_list = new ArrayList<Marker>();

	/**
	 * Invoked synchronously from onLocationChanged rather than through the message queue.
	 * Recentring happens only while no markers exist, so once results are drawn, later fixes stop
	 * moving the map.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_FIRST_OPEN_LOCATION:
				if (mark_list.size() == 0) {
					setMapStatus(myLatLng);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBaiduMap.setMyLocationEnabled(false);

		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		mapView = null;
		// Stops location updates after the map is destroyed; the map's own location layer is
		// switched off first.
		disableMyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mapView.onPause();
		// Each pause drops the proxy, so the next onResume builds and registers a fresh one.
		disableMyLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mapView.onResume();
		// Registered again on every resume, replacing the previous listener.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {

				Button button = new Button(getApplicationContext());

				button.setBackgroundResource(R.drawable.searcharound_tip);
				LatLng ll = marker.getPosition();

				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				// Moves the anchor 45 screen pixels up so the bubble sits above the marker icon;
				// the result is converted back to map coordinates for InfoWindow.
				p.y -= 45;
				LatLng llInfo = mBaiduMap.getProjection()
						.fromScreenLocation(p);
				OnClickListener listener = null;
				for (int i = 0; i < mark_list.size(); i++) {

					// Matched by reference. If the tapped marker is not in mark_list, the button
					// keeps no text and a null listener.
					if (marker == mark_list.get(i)) {
						button.setText(geoInfoList.get(i).mhosName);
						button.setTextColor(Color.WHITE);
						final int position = i;
						listener = new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent;
								intent = new Intent(
										SearchAroundFoundHospitalActivity.this,
										SearchAroundMedicalInfoActivity.class);
								// Index into the same list that was stored in
								// SearchAroundConstant.lastInfoList when the markers were drawn.
								intent.putExtra("list_position", position);
								intent.putExtra("search_type", searchType);
								startActivity(intent);

							}
						};

						break;
					}
				}

				button.setOnClickListener(listener);
				mInfoWindow = new InfoWindow(button, llInfo, 0);
				mBaiduMap.showInfoWindow(mInfoWindow);

				// True consumes the tap.
				return true;
			}
		});

		enableMyLocation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_around_found_hosptial);
		// 判断显示医院，还是药店
		Intent intent = getIntent();
		searchType = getResources().getString(R.string.hospital);

		if (intent != null) {
			searchType = intent.getStringExtra("searchType");
		}

		// Must precede initMap, which reads mapView.
		initUIView();
		initMap();
	}

	private void initUIView() {
		mapView = (MapView) findViewById(R.id.bdmapView);
		mImageView = (ImageView) findViewById(R.id.search_around_back);
		mEditText = (EditText) findViewById(R.id.input_hospital_name);
		mTextView = (TextView) findViewById(R.id.hosptial_search_button);

		mImageView.setOnClickListener(this);
		mTextView.setOnClickListener(this);

		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		// The keyboard request runs 998 ms later on the Timer's own thread, not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				inputManager.showSoftInput(mEditText, 0);
			}
		}, 998);

	}

	private void initMap() {
		mBaiduMap = mapView.getMap();
		// 设置放大的倍数
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		// Lets onLocationChanged draw the position dot via setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);
	}

	private void setMapStatus(LatLng mapCenterPoint) {
		// Null means no fix has arrived yet, so a no-network toast is shown instead of moving.
		if (mapCenterPoint != null) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLng(mapCenterPoint);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.none_of_the_available_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View arg0) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Every click hides the soft keyboard before dispatch, including the back button.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		switch (arg0.getId()) {
		case R.id.search_around_back:
			finish();
			break;
		case R.id.hosptial_search_button:
			medicalKey = mEditText.getEditableText().toString();
			// Without a fix there are no coordinates to search around, so no request is sent.
			if (myLatLng == null) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.none_of_the_available_network),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Always asks for page 0. The last argument is not read by getInfoByCoordinate.
			getInfoByCoordinate(0, myLatLng.latitude, myLatLng.longitude,
					CHOISE_TYPE_MOVE);
			break;
		default:
			break;
		}
	}

	private void getInfoByCoordinate(int currentNum, double lat, double lng,
			int type) {
		if (get_remoteEngine != null) {
			get_remoteEngine.cancel();
			get_remoteEngine = null;
		}
		HCRequestParam param = new HCRequestParam();

		param.addKeyValue("outpatient", 0);
		param.addKeyValue("drugstore", 0);
		// An empty field sends no "key" at all, so the search is purely by position.
		if (!medicalKey.equals("")) {
			param.addKeyValue("key", medicalKey);
			medicalKey = "";
		}
		param.addKeyValue("page", currentNum);
		param.addKeyValue("lat", lat);
		param.addKeyValue("lng", lng);
		HCResponseParser parser = new HCResponseParser();
		// Results come back to this activity through the HCRemoteEngineListener callbacks below.
		get_remoteEngine = new HCRemoteEngine(getApplicationContext(),
				"ZBC_ListHosp", param, this, parser);
		get_remoteEngine.setInterfaceURL(url);
		get_remoteEngine.excuteSA();
	}

	public void enableMyLocation() {
		// Idempotent: a second call while a proxy exists does nothing.
		if (mLocationListener == null) {
			mLocationListener = new BDLocationListenerProxy(
					mLocationUpdateMinTime);
			mLocationListener.registerReloadListener(this);
			mLocationListener.startListening(this);
		}
	}

	public void disableMyLocation() {
		if (mLocationListener != null) {
			mLocationListener.stopListening();
		}
		mLocationListener = null;
	}

	/**
	 * 构建当前定位数据
	 */
	@Override
	public void onLocationChanged(BDLocation location) {
		if (location != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			myLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			// With no markers drawn, the map is animated to this fix.
			Message msg = new Message();
			msg.what = GET_FIRST_OPEN_LOCATION;
			myHandler.handleMessage(msg);

		}
	}

	/** * 清除所有Overlay * */

	public void clearOverlay() {

		if (mBaiduMap != null) {

			mBaiduMap.clear();

		}

	}

	public void initOverlays(List<GeoInfo> infos) {
		// Empty or null input returns early, leaving existing markers and mark_list untouched.
		if (infos == null || infos.size() == 0) {
			return;
		}

		// Only the list is reset here; the caller must already have cleared the map overlays.
		mark_list.clear();

		for (int i = 0; i < infos.size(); i++) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.search_hos_mark_n);

			LatLng point = new LatLng(infos.get(i).mhoslat, infos.get(i).mhoslng);

			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(7);

			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			mark_list.add(marker);
		}
		// Jumps without animation to the first result, for example when results arrive after the
		// location animation.
		LatLng point = new LatLng(infos.get(0).mhoslat, infos.get(0).mhoslng);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));

		showMarkerName();
	}

	private void showMarkerName() {

		// Reads geoInfoList rather than the infos argument, so it depends on the caller having
		// assigned geoInfoList to that same list first.
		if (mark_list.size() > 0) {

			Button button = new Button(getApplicationContext());

			button.setBackgroundResource(R.drawable.searcharound_tip);
			LatLng ll = new LatLng(geoInfoList.get(0).getMhoslat(), geoInfoList
					.get(0).getMhoslng());

			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			p.y -= 45;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			button.setText(geoInfoList.get(0).mhosName);
			button.setTextColor(Color.WHITE);

			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					intent = new Intent(
							SearchAroundFoundHospitalActivity.this,
							SearchAroundMedicalInfoActivity.class);
					// Always index 0, matching the first marker and the first list entry.
					intent.putExtra("list_position", 0);
					intent.putExtra("search_type", searchType);
					startActivity(intent);

				}
			};

			button.setOnClickListener(listener);
			mInfoWindow = new InfoWindow(button, llInfo, 0);
			mBaiduMap.showInfoWindow(mInfoWindow);

		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo hcResponInfo) {
		// Response code "0" means success; any other code shows the access-failed toast and leaves
		// the map as it was.
		if (hcResponInfo.code.equalsIgnoreCase("0")) {
			// 将界面弄好
			JSONArray jsonArray = (JSONArray) hcResponInfo.optKeyValues
					.get("Result");

			ArrayList<GeoInfo> tempList = new ArrayList<GeoInfo>();
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				try {
					// An entry that throws JSONException or parses to null is skipped, so tempList
					// may hold fewer items than the array.
					jsonGeoInfo = (GeoInfo) GeoInfo.fromJSONObject(jsonArray
							.getJSONObject(i));
					if (jsonGeoInfo != null) {
						tempList.add(jsonGeoInfo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// An empty result keeps the previous list and markers and only shows a no-results
			// toast.
			if (tempList.size() > 0) {
				geoInfoList = tempList;
				com.valbeno.searcharound.SearchAroundConstant.lastInfoList = tempList;
				// Removes the old markers and info window before the new set is drawn.
				clearOverlay();

				initOverlays(tempList);
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.not_to_search_results),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.failed_to_access),
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Engine failures arrive here instead of the OK callback; they leave the lists and map
	 * unchanged.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngineError err) {

	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

}
