/*
 * Shows a Baidu map with a hospital marker plus the user's position and street address. When
 * get_data is true, onCreate takes the hospital from SearchAroundConstant.lastInfoList at the
 * medical_position extra; initMap then zooms to level 15 and places the marker. onResume starts a
 * BDLocationListenerProxy and a GeoCoder, and if the hospital still has no coordinates its name is
 * geocoded and initMap runs again with the result. Each location fix is drawn and
 * reverse-geocoded. Once an address arrives it is displayed and location updates stop, which
 * onPause also does.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valbeno.R;
import com.valbeno.position.BDLocationListenerProxy;
import com.valbeno.searcharound.GeoInfo;
import com.valbeno.searcharound.SearchAroundConstant;
import com.valbeno.searcharound.SearchAroundNavigationTypeActivity;

public class BDMapInfoActivity extends Activity implements View.OnClickListener, 
					OnGetGeoCoderResultListener, BDLocationListenerProxy.MyListener{
	private String TAG = "BDMapInfoActivity";
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private BDLocationListenerProxy mLocationListener = null;
	
	/**
	 * Interval handed to the BDLocationListenerProxy constructor.
	 */
	private static final int mLocationUpdateMinTime = 1000;
	/**
	 * Message codes handled by myHandler.
	 */
	private static final int CLOSE_LOCATIN = 1;
    private static final int GET_FIRST_OPEN_LOCATION = 2;
	private TextView mTextView;
    private String address;
    private LatLng myLatLng; //my current lat&lng
    private LatLng hospitalLatLng; //hospital lat&lng
    private String hospitalName;
    /**
     * Created in enableMyLocation and set to null in disableMyLocation, so it exists only while
     * location is active.
     */
    private GeoCoder mSearch = null;
    // current location buttion
    private ImageButton imgbtn_mylocation;
    private ImageButton imgbtn_targetlocation;
    private ImageButton imgbtn_gongjiao;
    
    /**
     * True when a hospital is shown: chosen from SearchAroundConstant.lastInfoList, or else located
     * by its name. When false, the hospital buttons are hidden and the map follows the user's
     * location instead.
     */
    private boolean getDataFlg;
    private int medicalPosition; // whick medical station is choosed
    private GeoInfo geoInfo; // current choosedmedical info
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// mBaiduMap comes from mapView.getMap(), so its location layer is turned off before the
		// MapView is destroyed.
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		disableMyLocation();
	}

    @Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		disableMyLocation();
	}
	
    
    @Override
	protected void onResume() {
		super.onResume();
		mapView.onResume(); 
		// The listener is set again on every resume. A marker tap only toasts the hospital name
		// and returns true.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				Toast.makeText(BDMapInfoActivity.this, hospitalName, Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		// Location starts only after the map view has resumed. A second call does nothing while a
		// listener already exists.
		enableMyLocation();
	}
	
    
    
    /**
     * The callbacks below call handleMessage directly instead of sending messages, so each case
     * runs synchronously inside the caller.
     */
    private Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case CLOSE_LOCATIN:
                    disableMyLocation();
                    break;
                case GET_FIRST_OPEN_LOCATION:
                    // 定位后反向地理编码
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(myLatLng));
                        if(!getDataFlg){
                        	setMapStatus(myLatLng);
                        }
                    break;
                default:
                    break;
            }
        }
    };
    
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_bdmapshow);
		
		// Both extras have defaults: position 0 and get_data false.
		medicalPosition = getIntent().getIntExtra("medical_position", 0);
		getDataFlg = getIntent().getBooleanExtra("get_data", false);
		hospitalName = getIntent().getStringExtra("name");
		
		// If the list lookup throws, the exception is logged and hospitalLatLng stays null.
		// enableMyLocation then geocodes the name extra instead.
		try{
			if(getDataFlg){
				geoInfo = SearchAroundConstant.lastInfoList.get(medicalPosition);
				hospitalLatLng = new LatLng(geoInfo.mhoslat, geoInfo.mhoslng);
				hospitalName = geoInfo.mhosName;
			}
		}catch(Exception e){
			Log.d(TAG, e.getMessage());
		}
		
		// initUIView must come first because it finds mapView, which initMap reads.
		initUIView();
		
		initMap();
		
	}
	
	
	private void initUIView(){
		mapView = (MapView)findViewById(R.id.bdmapView);
		mTextView = (TextView)findViewById(R.id.bdtext_mylocation);
		imgbtn_mylocation = (ImageButton)findViewById(R.id.bdimgbtn_mylocation);
		imgbtn_targetlocation = (ImageButton)findViewById(R.id.bdimgbtn_targetlocation);
		imgbtn_gongjiao = (ImageButton)findViewById(R.id.bdimgbtn_gongjiao);
		imgbtn_mylocation.setOnClickListener(this);
		imgbtn_targetlocation.setOnClickListener(this);
		imgbtn_gongjiao.setOnClickListener(this);
		// Without a hospital, the target and transit buttons are hidden, leaving only the
		// my-location button.
		if(!getDataFlg){
			imgbtn_targetlocation.setVisibility(View.GONE);
			imgbtn_gongjiao.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Runs from onCreate and again from onGetGeoCodeResult. Each call resets zoom to 15 and
	 * enables the location layer; when hospitalLatLng is known, it adds a marker and centres the
	 * map on it.
	 */
	private void initMap(){
		mBaiduMap = mapView.getMap();
		//改变地图的可视范围
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15f);
		// 缩放   
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		//添加图层
		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.search_detail_mark);
		if(getDataFlg){
			if(hospitalLatLng!=null)
			{
				OverlayOptions ooA = new MarkerOptions().position(hospitalLatLng).icon(bdA).zIndex(7);
				mBaiduMap.addOverlay(ooA);
				MapStatusUpdate map = MapStatusUpdateFactory.newLatLng(hospitalLatLng);
				//地图中心移到医院位置
				mBaiduMap.setMapStatus(map);
			}
		}
	}
	
	private void setMapStatus(LatLng latlng)
    {
        // A null point means there is no fix or no hospital coordinate yet, so a toast with the
        // network-unavailable text is shown instead of moving the map.
        if (latlng != null) {
            MapStatusUpdate mapstatus = MapStatusUpdateFactory.newLatLng(latlng);
            mBaiduMap.animateMapStatus(mapstatus); //动画移动到这个点
        } else {
            Toast.makeText(this, getResources().getString(R.string.none_of_the_available_network), Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bdimgbtn_mylocation: 
			setMapStatus(myLatLng);
			break;
		case R.id.bdimgbtn_targetlocation: 
			setMapStatus(hospitalLatLng);
			break;
		case R.id.bdimgbtn_gongjiao: 
			//公交
			Intent intentgongjiao = new Intent(this, SearchAroundNavigationTypeActivity.class);
			intentgongjiao.putExtra("medical_position", medicalPosition);
			startActivity(intentgongjiao);
			break;
		}
		
	}
	
	public void enableMyLocation()
    {
        // The null check makes repeated calls do nothing. The geocoder is created together with
        // the location listener, so both live from one enable until the next disable.
        if (mLocationListener == null) {
            mLocationListener = new BDLocationListenerProxy(mLocationUpdateMinTime);
            mLocationListener.registerReloadListener(this);
            mLocationListener.startListening(this);
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            // 预约挂号进来时周边查的列表里没有这家医院：按医院名查它的位置
            if (getDataFlg && hospitalLatLng == null) {
                mSearch.geocode(new GeoCodeOption().address(hospitalName));
            }
        }
    }

    public void disableMyLocation()
    {
        if (mLocationListener != null) {
            mLocationListener.stopListening();
        }
        // Both references are cleared so that the next enableMyLocation builds fresh ones.
        mLocationListener = null;
        mSearch = null;
    }
	
    @Override
	public void onLocationChanged(BDLocation location) {
		if (location != null) {
            // Accuracy comes from the fix radius, but direction is fixed at 100 rather than taken
            // from the fix.
            MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            // 此处设置开发者获取到的方向信息，顺时针0-360
            .direction(100).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Because it is passed straight into handleMessage, the reverse geocode starts before
            // this callback returns.
            Message msg = new Message();
            msg.what = GET_FIRST_OPEN_LOCATION;
            myHandler.handleMessage(msg);
        }
	}
    
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {		
		// On failure hospitalLatLng stays null, so no marker is drawn and the target button shows
		// the toast.
		if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			return;
		}
		hospitalLatLng = result.getLocation();
		initMap();
	}
	
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)
                || (result.getAddressDetail() == null)) {
            return;
        }
		// Province, city, district and street are joined with no separators.
		address = result.getAddressDetail().province
                + result.getAddressDetail().city
                + result.getAddressDetail().district
                + result.getAddressDetail().street;
        mTextView.setText(getResources().getString(R.string.youraddress) + address);
        // 关闭定位
        Message msg = new Message();
        msg.what = CLOSE_LOCATIN;
        myHandler.handleMessage(msg);
	}

}
