/*
 * Shows medical places (hospitals, clinics or drugstores) around the device on a map and in a
 * paged pull-to-refresh list, and opens detail, search, city and add-position screens from them.
 * The first location fix goes through myHandler, which sets the city label by reverse geocoding
 * and starts a coordinate search. Later searches come from map drags past a threshold, category
 * buttons, the keyword button, the list toggle, list paging and a city choice. Every server reply
 * lands in onHCHCRemoteEngineOK, which replaces geoInfoList, moves current_centre_ll to the first
 * result, redraws markers and refills the list while it is visible. geoInfoList and mark_list stay
 * index-aligned, so marker or row i opens the detail screen with list_position i; refreshData and
 * page_index hold the list's paging history.
 */
package com.valbeno.searcharound;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.downloadprovider.NonNull;
import com.valbeno.xlistview.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is its own listener for map moves, geocoder results, title-bar buttons, server
 * replies, list pull gestures and loading-view reloads, so all of these callbacks share the fields
 * below.
 */
public class SearchAroundActivity extends Activity implements BaiduMap.OnMapStatusChangeListener,OnGetGeoCoderResultListener,HCNavigationTitleView.HCNavigationTitleViewListener,HCRemoteEngine.HCRemoteEngineListener,XListView.IXListViewListener,HCLoadingView.HCLoadingViewListener{
    /**
     * The type bar and the search board swap visibility when returning from SEARCH_TYPE 2; the map
     * and list layouts swap in the title-bar handlers.
     */
    private FrameLayout mSearchTypeLay;
    private FrameLayout mSearchBordLay;
    private FrameLayout mMapLay;
    private FrameLayout mListLay;
    private EditText mEditSearch;

    private RelativeLayout mRelCityLay;// 城市选择按钮
    private TextView mTextCityName;// 显示当前城市名称

    private Button mBtnHosSearch;// 搜索医院按钮
    private Button mBtnClinicSearch;// 搜索诊所按钮
    private Button mBtnDrugStoreSearch;// 搜索药店按钮

    private Button mBtnSearch;// 搜索按钮
    private ImageView mImgSearch;// 放大搜索按钮
    private ImageView mImgAddPosition;// 添加标记按钮

    //resultlist include
    private XListView mResultListView = null;
    /**
     * Registered with mLocClient in initMap; its first fix starts the first search.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;
    /**
     * Only the first fix after start or onReload centres the map and searches; later fixes just
     * move the location dot.
     */
    boolean isFirstLoc = true;
    /**
     * Geocoder whose results come back to onGetGeoCodeResult and onGetReverseGeoCodeResult.
     */
    GeoCoder mSearch = null;
    /**
     * City name from reverse geocoding, minus its last character.
     */
    String currentCity=null;
    /**
     * Last city returned by the city chooser.
     */
    String citySelected = null;


    String searchType = null;// 搜索类型（"医院", "诊所", "药店"）

    /**
     * Passed to fillResultListAdapter, which only calls notifyDataSetChanged on it when non-null
     * and then builds and sets a fresh adapter on the list view.
     */
    private ResultListAdapter resultAdapter;
    /**
     * Centre used by later searches, list toggling and the add-position screen. It is null until
     * the first result arrives or the map has moved; the list toggle and category buttons skip
     * their search until then.
     */
    private LatLng current_centre_ll;
    
    /**
     * The category handlers keep these three flags mutually exclusive; getInfoByCoordinate reads
     * them for request filters and initOverlays for marker icons.
     */
    private boolean isHospitalSelected;// 是否选中医院搜索按钮
    private boolean isClinicSelected;// 是否选中诊所搜索按钮
    private boolean isDrugStoreSelected;// 是否选中药店搜索按钮

    private MapView mMapView;// 百度地图
    /**
     * Both are read again from the system on every connectivity broadcast.
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo netinfo;
    /**
     * Shown from start until a reply with code 0 arrives; switches to network info on request
     * failure or lost network, and its reload button calls onReload.
     */
    private HCLoadingView loadingv;
    /**
     * Request code for the city chooser, matched in onActivityResult.
     */
    private static final int REQUEST_CITY_CHOISE = 1;
    /**
     * Message.what for the first location fix, handled in myHandler.
     */
    private static final int GET_FIRST_OPEN_LOCATION = 2;
    /**
     * Matched in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSIONS = 123;
    /**
     * Last info window shown, replaced by a marker click or by showMarkerName.
     */
    private InfoWindow mInfoWindow;
    /**
     * 1 means the search-type bar is shown, 2 the search board; back and the left title button go
     * from 2 to 1 instead of finishing. Being static, it is shared across instances, so getUIView
     * resets it to 1.
     */
    private static int SEARCH_TYPE = 1;
    private static int CHOISE_TYPE_MOVE = 1;
    private static int CHOISE_TYPE_STATIC = 2;

    /**
     * Only the first grant result, for coarse location, is checked. A denial shows a toast and
     * nothing else; the location client started in initMap keeps running.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // 请求被中断时结果数组为空，按未授权处理
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "获取权限失败，无法定位", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Codes this activity did not request go to the framework.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds views first, then the map and location client, because location callbacks write into
     * mTextCityName and the list. The connectivity receiver registered here is unregistered in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; Android rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_around);

        loadingv = (HCLoadingView) findViewById(R.id.search_around_loading_status);
        loadingv.registerReloadListener(this);
        loadingv.show();

        // Hospital is the starting category; getUIView sets the same value with the matching
        // button state.
        searchType = getResources().getString(R.string.hospital);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current network state arrives right
        // after registration and a device with no network gets the network-info view at once.
        registerReceiver(mReceiver, filter);

        navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar1);
        navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n,45);
        navigation_bar.setRightButtonParams(null, R.drawable.sqa_text_mode_new_1,45);
        navigation_bar.registerNavigationTitleListener(this);
        navigation_bar.showLeftButton(true);
        navigation_bar.showRightButton(true);

        getUIView();

        initMap();

        // On Android 6 and later, asks for three location permissions when coarse location is
        // missing; the return only ends onCreate early since nothing follows. Any exception is
        // just printed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, REQUEST_PERMISSIONS);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets zoom 15, wires map-move and geocoder callbacks to this activity, and starts location.
     * The bd09ll coordinate type matches the map's own coordinates, so fixes can be drawn and
     * searched without conversion.
     */
    private void initMap(){
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap=mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 地图初始化
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms; myHandler stops the client after the first one, so repeats
        // only happen until then.
        option.setScanSpan(1000);
        option.setLocationNotify(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        mLocClient.start();
    }

    /**
     * Looks up the views and sets the starting state: hospital pressed (_p drawable), clinic and
     * drugstore normal (_n), and both pull gestures on for the result list.
     */
    public void getUIView() {
        mTextCityName = (TextView) findViewById(R.id.txtcityname1);
        mRelCityLay = (RelativeLayout) findViewById(R.id.citytxtbtn1);
        mRelCityLay.setOnClickListener(viewListener);

        mBtnHosSearch = (Button) findViewById(R.id.hospital1);
        mBtnHosSearch.setBackgroundResource(R.drawable.searcharound_hospital_p);
        mBtnHosSearch.setOnClickListener(viewListener);
        isHospitalSelected = true;
        searchType = getResources().getString(R.string.hospital);

        mBtnClinicSearch = (Button) findViewById(R.id.clinic1);
        mBtnClinicSearch.setBackgroundResource(R.drawable.searcharound_clinic_n);
        mBtnClinicSearch.setOnClickListener(viewListener);
        isClinicSelected = false;

        mBtnDrugStoreSearch = (Button) findViewById(R.id.drugstore1);
        mBtnDrugStoreSearch.setBackgroundResource(R.drawable.searcharound_drugstore_n);
        mBtnDrugStoreSearch.setOnClickListener(viewListener);
        isDrugStoreSelected = false;

        mImgSearch = (ImageView) findViewById(R.id.imgbtn_search1);
        mImgSearch.setOnClickListener(viewListener);
        mBtnSearch = (Button) findViewById(R.id.btnsearch1);
        mBtnSearch.setOnClickListener(viewListener);
        mEditSearch = (EditText) findViewById(R.id.editkeywords1);
        mImgAddPosition = (ImageView) findViewById(R.id.imgbtnaddposition1);
        mImgAddPosition.setOnClickListener(viewListener);

        mSearchTypeLay = (FrameLayout) findViewById(R.id.searchtypelay1);
        mSearchBordLay = (FrameLayout) findViewById(R.id.searchbordlay1);
        mMapLay = (FrameLayout) findViewById(R.id.maplay1);
        mListLay = (FrameLayout) findViewById(R.id.listlay1);

        mResultListView = (XListView) findViewById(R.id.listmain12);
        mResultListView.setPullLoadEnable(true);
        mResultListView.setPullRefreshEnable(true);
        mResultListView.setPullRefreshEnable(true);
        // Zero makes the list's scroll cache hint transparent.
        mResultListView.setCacheColorHint(0);
        mResultListView.setXListViewListener(this);

        // Rows go to xListListener, which offsets positions by one.
        mResultListView.setOnItemClickListener(xListListener);

        // SEARCH_TYPE is static, so each new activity resets it here.
        SEARCH_TYPE = 1;
    }
    /**
     * From the search board (SEARCH_TYPE 2) back returns to the type bar; otherwise the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (SEARCH_TYPE == 2) {

            SEARCH_TYPE = 1;
            mSearchBordLay.setVisibility(View.GONE);
            mSearchTypeLay.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
    /**
     * One engine per request kind; each is cancelled before a new request of its kind, so only the
     * latest one of each kind reports back. Both report to the same callbacks.
     */
    private HCRemoteEngine get_remoteEngine = null;
    private HCRemoteEngine getByName_remoteEngine = null;


    /**
     * Endpoint shared by both request kinds.
     */
    private String url = "http://service.example/lbs/app.ashx";
    // 按城市查询
    public void getInfoByCityName(int page_index,String cityname,int ChoiceType) {
        if (cityname == null || cityname.equals("")) {
            return;
        }
        if (getByName_remoteEngine != null) {
            getByName_remoteEngine.cancel();
            getByName_remoteEngine = null;
        }
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("page", page_index);
        param.addKeyValue("city", cityname);
        param.addKeyValue("key", searchType);
        HCResponseParser parser = new HCResponseParser();
        getByName_remoteEngine = new HCRemoteEngine(this.getApplicationContext(), "ZBC_SearchHosp", param, this, parser);
        getByName_remoteEngine.setInterfaceURL(url);
        getByName_remoteEngine.excuteSA();
    }
    /**
     * Any return from the city chooser sets refreshFlg, so the next list fill starts a new paging
     * history. A new city also sets isFirstPointCentre so the map jumps to that city's first
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CITY_CHOISE:
                refreshFlg = true;
                // The chooser may return without an Intent, so data is null-checked before reading
                // extras.
                Bundle bundle = data != null ? data.getExtras() : null;
                if (resultCode == RESULT_OK && bundle != null) {
                    citySelected = bundle.getString("city_selected");
                    if (citySelected != null && !mTextCityName.getText().toString().equals(citySelected)) {
                        isFirstPointCentre = true;
                        getInfoByCityName(0, citySelected, CHOISE_TYPE_STATIC);
                        mTextCityName.setText(citySelected
                                + getResources().getString(R.string.the_surrounding));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Scratch slot for the item being parsed in onHCHCRemoteEngineOK.
     */
    private GeoInfo jsonGeoInfo;
    /**
     * Current results in server order; index i matches mark_list index i and the list_position
     * sent to the detail screen.
     */
    private List<GeoInfo> geoInfoList = new ArrayList<GeoInfo>();

    /**
     * List scroll state saved before a page change; fillResultListAdapter restores it only when
     * isPageShow is set.
     */
    private Parcelable state;

    /**
     * One centre per loaded list page, indexed by page number. Example: first fill gives [c0] at
     * page 0; load more gives [c0, c1] at page 1; pull refresh then drops c1 and requests page 0
     * at c0.
     */
    private List<LatLng> refreshData = new ArrayList<>();
    /**
     * True means the next list fill starts a new paging history; set again when results arrive
     * while the map is shown.
     */
    private boolean refreshFlg = true;


    /**
     * 通过经纬度搜索
     */
    private void getInfoByCoordinate(int page_index, double lat, double lng,int ChoiceType) {
        if (get_remoteEngine != null) {
            get_remoteEngine.cancel();
            get_remoteEngine = null;
        }
        HCRequestParam param = new HCRequestParam();
        if(isHospitalSelected){
            param.addKeyValue("outpatient", 0);
            param.addKeyValue("drugstore", 0);
        }
        if(isClinicSelected){
            param.addKeyValue("outpatient", 1);
        }
        if(isDrugStoreSelected){
            param.addKeyValue("drugstore", 1);
        }
        // The keyword is sent once and then cleared, so later map moves and page loads search
        // without it. medicalKey is never null, as it starts as "" and is only set from an
        // EditText string.
        if (!medicalKey.equals("")) {
            param.addKeyValue("key", medicalKey);
            medicalKey = "";
        }
        param.addKeyValue("page", page_index);
        param.addKeyValue("lat", lat);
        param.addKeyValue("lng", lng);

        HCResponseParser parser = new HCResponseParser();
        get_remoteEngine = new HCRemoteEngine(this.getApplicationContext(), "ZBC_ListHosp", param, this, parser);
        get_remoteEngine.setInterfaceURL(url);
        get_remoteEngine.excuteSA();
    }
    /**
     * Removes every overlay, markers and info window alike; mark_list is left alone until
     * initOverlays clears it.
     */
    public void clearOverlay(){
        if(mBaiduMap!=null){
            mBaiduMap.clear();
        }
    }
    /**
     * MapView must get the activity's lifecycle calls to pause and resume rendering.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }
    /**
     * Installs the marker-click handler on every resume, replacing the previous one. A click finds
     * the marker in mark_list by identity and uses the same index into geoInfoList for the label
     * and the detail screen.
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                isMarkerShow = false;
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.searcharound_tip);
                button.setGravity(Gravity.CENTER);
                //将marker所在的经纬度的信息转化成屏幕上的坐标
                final LatLng ll = marker.getPosition();
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                // Moves the anchor 45 screen pixels up and converts back to a map position, so the
                // window sits above the marker icon rather than over it.
                p.y -= 45;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                //为弹出的infowindow添加点击事件
                OnClickListener listener = null;

                for(int i = 0;i<mark_list.size();i++){
                    if(marker == mark_list.get(i)){
                        button.setText(geoInfoList.get(i).mhosName+"    >");
                        button.setTextColor(Color.WHITE);
                        final int position = i;

                        listener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent01 = new Intent(SearchAroundActivity.this, SearchAroundMedicalInfoActivity.class); // 启动别一个界面
                                intent01.putExtra("list_position", position);
                                intent01.putExtra("search_type", searchType);
                                startActivity(intent01);
                            }
                        };
                        break;
                    }
                }
                // If the marker is not in mark_list, listener stays null and the window shows a
                // blank button that does nothing.
                button.setOnClickListener(listener);

                //创建InfoWindow
                mInfoWindow = new InfoWindow(button, llInfo, 0);
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the click as consumed.
                return true;
                }
        });
        super.onResume();
    }
    /**
     * Stops location and the location layer before destroying the map. Nulling mMapView makes any
     * later fix return early in MyLocationListener.
     */
    @Override
    protected void onDestroy() {
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // 注销广播
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    /**
     * Shows the network-info view and, through onLoadNoResult, ends the list animations and undoes
     * a pending load-more.
     */
    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine,
                                       HCRemoteEngine.HCRemoteEngineError e) {
        loadingv.show();
        loadingv.showNetworkInfo();
        onLoadNoResult();
    }
    /**
     * Code "0" means success: entries of the "Result" array are parsed one by one, and any that
     * throw or parse to null are skipped. A non-empty result replaces the list, markers and
     * centre; an empty one keeps the old ones and shows a toast. The loading view is hidden for
     * every code-0 reply, empty or not.
     */
    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
        if (info.code.equalsIgnoreCase("0")) {
            // 解析，并且刷新界面
            JSONArray serviceList = (JSONArray) info.optKeyValues.get("Result");
            Integer count = serviceList.length();
            ArrayList<GeoInfo> geoInfoList = new ArrayList<GeoInfo>();
            for (int i = 0; i < count; i++) {
                try {
                    jsonGeoInfo = (GeoInfo) GeoInfo.fromJSONObject(serviceList
                            .getJSONObject(i));
                    if (jsonGeoInfo != null) {
                        geoInfoList.add(jsonGeoInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(geoInfoList.size() > 0){
                this.geoInfoList = geoInfoList;
                // The centre moves to the first result, not to the requested point, so later
                // paging and category searches start from there.
                current_centre_ll = new LatLng(this.geoInfoList.get(0).mhoslat, this.geoInfoList.get(0).mhoslng);
                // The same list is also kept in the static SearchAroundConstant.lastInfoList.
                SearchAroundConstant.lastInfoList = geoInfoList;
                clearOverlay();
                initOverlays(geoInfoList);
                // Ends the pull-to-refresh and load-more animations. Empty or failed results end
                // them through onLoadNoResult.
                isLoadMore = false;
                onLoad();
                // While the list is visible, a pending refreshFlg starts paging over at page 0
                // with this centre. The fill uses a page size of 10, so a shorter page turns
                // load-more off.
                if (isListShow) {
                    if (refreshFlg) {
                        refreshData = new ArrayList<>();
                        refreshData.add(current_centre_ll);
                        page_index = 0;
                        refreshFlg = false;
                    }
                    fillResultListAdapter(resultAdapter, geoInfoList, 10);
                } else {
                    // Results seen on the map view make the next list fill start a new paging
                    // history.
                    refreshFlg = true;
                }
            }else{
                Toast.makeText(this,
                        getResources().getString(R.string.not_to_search_results),
                        Toast.LENGTH_SHORT).show();
                onLoadNoResult();
            }

            loadingv.hide();
        } else {
            Toast.makeText(this, getResources().getString(R.string.failed_to_access),
                    Toast.LENGTH_SHORT).show();
            onLoadNoResult();
        }
    }

    @Override
    public void OnTitleRightButtonClick() {
        // Switches between list and map, then searches page 0 again at the current centre, once
        // one is known.
        if (!isListShow) {
            isListShow = true;
            mListLay.setVisibility(View.VISIBLE);
            mMapLay.setVisibility(View.GONE);
            // While the list shows, the right button shows the map icon.
            navigation_bar.setRightButtonParams(null, R.drawable.reserve_btn_map_background1,45);
        } else {
            isListShow = false;
            mMapLay.setVisibility(View.VISIBLE);
            mListLay.setVisibility(View.GONE);
            navigation_bar.setRightButtonParams(null, R.drawable.sqa_text_mode_new_1,45);
        }
        if (current_centre_ll != null)
            getInfoByCoordinate(0, current_centre_ll.latitude, current_centre_ll.longitude,CHOISE_TYPE_STATIC);
    }

    /**
     * Position 0 is skipped and the rest shift down by one, so position 3 opens result 2 with
     * list_position 2.
     */
    AdapterView.OnItemClickListener xListListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position - 1 >= 0) {
                Intent intent01 = new Intent(SearchAroundActivity.this,
                        SearchAroundMedicalInfoActivity.class); // 启动别一个界面
                intent01.putExtra("list_position", position - 1); // 传值
                intent01.putExtra("search_type", searchType);
                startActivity(intent01); // 启动
            }
        }
    };

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {

    }

    /**
     * Leaves the list for the map without a new search; from the map it acts like back.
     */
    @Override
    public void onTitleLeftButtonClick() {
        if (isListShow) {
            isListShow = false;
            mMapLay.setVisibility(View.VISIBLE);
            mListLay.setVisibility(View.GONE);
            navigation_bar.setRightButtonParams(null, R.drawable.sqa_text_mode_new_1,45);
        }else{

            if (SEARCH_TYPE == 2) {

                SEARCH_TYPE = 1;
                mSearchBordLay.setVisibility(View.GONE);
                mSearchTypeLay.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * Created in onCreate; its buttons call OnTitleRightButtonClick and onTitleLeftButtonClick.
     */
    private HCNavigationTitleView navigation_bar = null;
    /**
     * True while the list layout is visible; decides whether replies refill the list.
     */
    private boolean isListShow = false;
    /**
     * When true, the next list fill restores the saved scroll state and clears the flag.
     */
    private boolean isPageShow = false;

    @Override
    public void onRefresh() {
        // No list page stored yet (list just shown, or it came back empty): only end the refresh.
        if (refreshData.isEmpty()) {
            onLoad();
            return;
        }
        // Above page 0, drops the current page's centre, steps back one page and asks for that
        // page again; at page 0 it asks for page 0 again. Example: page 2 with [c0, c1, c2]
        // becomes page 1 with [c0, c1], requesting page 1 at c1.
        if (page_index > 0) {
            // page_index is an int, so this removes by position, not by value.
            refreshData.remove(page_index);
            page_index--;
            state = mResultListView.onSaveInstanceState();
        } else {
            page_index = 0;
        }
        LatLng ll = refreshData.get(page_index);
        getInfoByCoordinate(page_index, ll.latitude, ll.longitude,CHOISE_TYPE_MOVE);
    }

    /**
     * Goes one page forward at the current centre and records that centre for the new page.
     * isLoadMore lets an empty or failed reply undo both changes in onLoadNoResult: page 0 to 1
     * with [c0, c1] returns to page 0 with [c0].
     */
    @Override
    public void onLoadMore() {
        page_index++;
        state = mResultListView.onSaveInstanceState();
        refreshData.add(current_centre_ll);
        isLoadMore = true;
        getInfoByCoordinate(page_index, current_centre_ll.latitude, current_centre_ll.longitude,CHOISE_TYPE_MOVE);
    }

    /**
     * 对返回的结果在地图上标记
     */
    public void initOverlays(List<GeoInfo> nodeList){
        if(nodeList==null||nodeList.size()==0){
            return;
        }
        mark_list.clear();
        isMarkerShow = true;
        // The flags are exclusive, so one icon wins per marker; with none set the icon stays null.
        BitmapDescriptor hospticon = null;
        for(int i =0;i<nodeList.size();i++){
            if(isHospitalSelected){
                hospticon= BitmapDescriptorFactory.fromResource(R.drawable.search_hos_mark_n);;
            }
            if(isClinicSelected){
                hospticon= BitmapDescriptorFactory.fromResource(R.drawable.search_clinic_mark_n);;
            }
            if(isDrugStoreSelected){
                hospticon= BitmapDescriptorFactory.fromResource(R.drawable.search_drugstore_mark_n);;
            }
            //交给地图的数据
            double lat=nodeList.get(i).mhoslat;//纬度
            double lng=nodeList.get(i).mhoslng;//经度
            LatLng point = new LatLng(lat,lng);
            MarkerOptions mapOption=new MarkerOptions().position(point).icon(hospticon).zIndex(7);
            Marker marker=(Marker) (mBaiduMap.addOverlay(mapOption));
            mark_list.add(marker);
        }
        // Centres on the first result once after a keyword or city search. isResultCentring is set
        // first so the map-move callback from this jump does not start another search.
        if(isFirstPointCentre){
            isFirstPointCentre = false;
            double lat = nodeList.get(0).mhoslat;
            double lng = nodeList.get(0).mhoslng;
            LatLng ll = new LatLng(lat,lng);
            isResultCentring = true;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        }
        // Opens the name window over the first result after each redraw.
        if(isMarkerShow) {
            showMarkerName();
        }

    }
    /**
     * Set by the keyword search and a city change, and used up by the next initOverlays.
     */
    private boolean isFirstPointCentre = false;
    /**
     * One-shot guard read and cleared in onMapStatusChangeFinish.
     */
    private boolean isResultCentring = false;

    /**
     * Set by initOverlays and cleared once a name window has been opened.
     */
    private boolean isMarkerShow = true;
    /**
     * Handles every clickable view of the screen by its id.
     */
    OnClickListener viewListener=new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Sends the current centre to the add-position screen and finishes this one,
                // clearing the map first.
                case R.id.imgbtnaddposition1:
                    clearOverlay();
                    final Intent intent = new Intent(
                            SearchAroundActivity.this,
                            AddNewPositionActivity.class);
                    intent.putExtra("currentlat", current_centre_ll.latitude);
                    intent.putExtra("currentlng", current_centre_ll.longitude);
                    startActivity(intent);
                    finish();
                    break;

                // Hides the keyboard, stores the typed text as the one-shot keyword and searches
                // page 0 at the current centre, recentring on the first result.
                case R.id.btnsearch1:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(),0); //强制隐藏键盘

                    String mEditKey = mEditSearch.getEditableText().toString();
                    medicalKey = mEditKey;
                    isFirstPointCentre = true;
                    getInfoByCoordinate(0, current_centre_ll.latitude,current_centre_ll.longitude, CHOISE_TYPE_MOVE);
                    break;

                // The chosen city comes back in onActivityResult.
                case R.id.citytxtbtn1:
                    Intent intent2 = new Intent(SearchAroundActivity.this,
                            SearchAroundCity.class);
                    startActivityForResult(intent2, REQUEST_CITY_CHOISE);
                    break;

                // Only acts when switching category; tapping the selected one does nothing. It
                // updates the three flags, the category text, the pressed/normal drawables, and
                // searches page 0 once a centre is known.
                case R.id.hospital1:
                    if (!isHospitalSelected) {
                        isHospitalSelected = true;
                        isClinicSelected = false;
                        isDrugStoreSelected = false;
                        searchType = getResources().getString(R.string.hospital);
                        mBtnHosSearch.setBackgroundResource(R.drawable.searcharound_hospital_p);
                        mBtnClinicSearch.setBackgroundResource(R.drawable.searcharound_clinic_n);
                        mBtnDrugStoreSearch.setBackgroundResource(R.drawable.searcharound_drugstore_n);
                        if (current_centre_ll != null)
                            getInfoByCoordinate(0, current_centre_ll.latitude,current_centre_ll.longitude, CHOISE_TYPE_STATIC);
                        }
                    break;

                case R.id.clinic1:
                    if (!isClinicSelected) {
                        isHospitalSelected = false;
                        isClinicSelected = true;
                        isDrugStoreSelected = false;
                        searchType = getResources().getString(R.string.clinic);
                        mBtnHosSearch.setBackgroundResource(R.drawable.searcharound_hospital_n);
                        mBtnClinicSearch.setBackgroundResource(R.drawable.searcharound_clinic_p);
                        mBtnDrugStoreSearch.setBackgroundResource(R.drawable.searcharound_drugstore_n);
                        if (current_centre_ll != null)
                            getInfoByCoordinate(0, current_centre_ll.latitude,current_centre_ll.longitude, CHOISE_TYPE_STATIC);
                        }
                    break;

                case R.id.drugstore1:
                    if (!isDrugStoreSelected) {
                        isHospitalSelected = false;
                        isClinicSelected = false;
                        isDrugStoreSelected = true;
                        searchType = getResources().getString(R.string.pharmacy);
                        mBtnHosSearch.setBackgroundResource(R.drawable.searcharound_hospital_n);
                        mBtnClinicSearch.setBackgroundResource(R.drawable.searcharound_clinic_n);
                        mBtnDrugStoreSearch.setBackgroundResource(R.drawable.searcharound_drugstore_p);
                        if (current_centre_ll != null)
                            getInfoByCoordinate(0, current_centre_ll.latitude,current_centre_ll.longitude, CHOISE_TYPE_STATIC);
                        }
                    break;

                // Opens the search screen with the current category text.
                case R.id.imgbtn_search1:
                    Intent intent3 = new Intent(SearchAroundActivity.this, SearchAroundFoundHospitalActivity.class);
                    intent3.putExtra("searchType", searchType);
                    startActivity(intent3);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * One-shot keyword read and cleared by getInfoByCoordinate.
     */
    private String medicalKey = "";

    /**
     * Markers in the order of geoInfoList.
     */
    private ArrayList<Marker> mark_list = new ArrayList<>();
    /**
     * myHandler stops the location client after the first fix, so reload restarts it with
     * isFirstLoc set, and the next fix searches again.
     */
    @Override
    public void onReload() {
        isFirstLoc = true;
        mLocClient.start();
        loadingv.show();
        loadingv.showLoadingStatus();
    }


    /**
     * Adapter over a result list; each row shows name, grade in parentheses, address and distance.
     */
    public class ResultListAdapter extends BaseAdapter {
        private List<GeoInfo> geoInfos;

        public ResultListAdapter(List<GeoInfo> geoInfos, ListView dataListView) {
            this.geoInfos = geoInfos;
        }
        @Override
        public int getCount() {
            return geoInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return geoInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the list has none to reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.searcharound_searchresultlist_item, null);
            }
            TextView mTxtName = (TextView) convertView.findViewById(R.id.txtname);
            mTxtName.setSelected(true);
            TextView mTxtDegree = (TextView) convertView
                    .findViewById(R.id.txtdegree);
            TextView mTxtAddress = (TextView) convertView
                    .findViewById(R.id.txtaddress);
            TextView mTxtDistance = (TextView) convertView
                    .findViewById(R.id.txtdistance);
            mTxtName.setText(geoInfos.get(position).getMhosName());
            mTxtDegree.setText("("
                    + (geoInfos.get(position).getMhosDegree()) + ")");
            mTxtAddress.setText(geoInfos.get(position).getMhosAddress());
            // Rounds the distance half-up to two decimals, then prints it as a double, so 0.8766
            // shows "0.88Km" and 1.50 shows "1.5Km".
            BigDecimal bd = new BigDecimal(geoInfos.get(position).mhosdistance).setScale(2,
                    BigDecimal.ROUND_HALF_UP);
            double distance = bd.doubleValue();
            mTxtDistance.setText(distance + "Km");
            return convertView;
        }
    }
    /**
     * A null list returns and an empty one shows a toast; otherwise a new adapter is set on the
     * list view. Load-more is turned off when the page is shorter than item_limit: with limit 10,
     * 7 results disable it and 10 keep it on.
     */
    private void fillResultListAdapter(ResultListAdapter resultAdapter,List<GeoInfo> geoInfoList ,int item_limit){
        if(resultAdapter != null){
            resultAdapter.notifyDataSetChanged();
        }
        if(geoInfoList == null){
            return;
        }
        if(geoInfoList.size() == 0){
            Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG)
                    .show();
            return;
        }else{
            // 重新填充结果列表Adapter
            resultAdapter = new ResultListAdapter(geoInfoList, mResultListView);
            mResultListView.setAdapter(resultAdapter);
            if(isPageShow){
                mResultListView.onRestoreInstanceState(state);
                isPageShow = false;
            }
            if(geoInfoList.size() < item_limit){
                mResultListView.setPullLoadEnable(false);
            }else{
                mResultListView.setPullLoadEnable(true);
            }
        }
    }
    /**
     * Current list page, also the index of its centre in refreshData.
     */
    private int page_index = 0;
    /**
     * True while a load-more request is pending.
     */
    private boolean isLoadMore = false;
    /**
     * Ends both pull animations and sets the refresh-time text from resources.
     */
    private void onLoad() {
        mResultListView.stopRefresh();
        mResultListView.stopLoadMore();
        String strTimeTip = (String) getResources().getText(R.string.healthmms_refresh_time);
        mResultListView.setRefreshTime(strTimeTip);
    }
    // 无结果或请求失败时结束动画，并撤回加载更多记下的本页中心
    private void onLoadNoResult() {
        if (isLoadMore) {
            // Example: after load-more from page 1 to 2 with three centres stored, this drops the
            // third and returns to page 1.
            refreshData.remove(refreshData.size() - 1);
            page_index--;
        }
        isLoadMore = false;
        onLoad();
    }
    // 定位SDK监听函数
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(msu);
                Message msg = new Message();
                msg.what = GET_FIRST_OPEN_LOCATION;
                msg.obj = ll;
                // handleMessage is called directly instead of posting, so the handler's work runs
                // right here inside this callback.
                myHandler.handleMessage(msg);
            }
        }
    }
    /**
     * Shows the address on success; failures are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
        if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
            //未能检索到结果
        }else{
            Toast.makeText(this, arg0.getAddress(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * On success, drops the last character of the reverse-geocoded city name and shows the rest
     * plus the surrounding suffix on the city label. A null or empty name leaves the label as it
     * was.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
        if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
            //未能检索到结果
        }else{
            if (arg0.getAddressDetail() != null) {
                String name = arg0.getAddressDetail().city;
                if (name != null && !name.equals("")) {
                    this.currentCity = name.substring(0, name.length()-1);
                    mTextCityName.setText(this.currentCity + getResources().getString(R.string.the_surrounding));
                }
            }
        }
    }
    /**
     * For the first fix it stores the position statically, asks for the city name, searches page 0
     * around it and stops the location client.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 首次定位成功，查找周边信息
                case GET_FIRST_OPEN_LOCATION:
                    Toast.makeText(
                            SearchAroundActivity.this,
                            getString(R.string.get_hospital_list),
                            Toast.LENGTH_SHORT).show();
                    SearchAroundConstant.myLocationLL = (LatLng) msg.obj;
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location((LatLng) msg.obj));
                    getInfoByCoordinate(0, ((LatLng) msg.obj).latitude, ((LatLng) msg.obj).longitude,CHOISE_TYPE_STATIC);
                    mLocClient.stop();
                    break;

            }
        }
    };


    /**
     * Map centre when the current move began, compared when the move ends.
     */
    private LatLng mapStatusStartLL = null;

    /**
     * Opens an info window 45 pixels above the first result, whose click opens the detail screen
     * at position 0. It reads geoInfoList, which the reply handler has already replaced before
     * initOverlays calls this.
     */
    private void showMarkerName() {

        if(mark_list.size()>0){
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.searcharound_tip);
            //将marker所在的经纬度的信息转化成屏幕上的坐标
            double lat = geoInfoList.get(0).getMhoslat();
            double lng = geoInfoList.get(0).getMhoslng();
            LatLng latLng = new LatLng(lat,lng);
            Point p = mBaiduMap.getProjection().toScreenLocation(latLng);
            p.y -= 45;
            LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
            //为弹出的infowindow添加点击事件
            button.setText(geoInfoList.get(0).mhosName+"    >");
            button.setTextColor(Color.WHITE);

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchAroundActivity.this, SearchAroundMedicalInfoActivity.class); // 启动别一个界面
                    intent.putExtra("list_position", 0);
                    intent.putExtra("search_type", searchType);
                    startActivity(intent);
                }
            });

            //创建InfoWindow
            mInfoWindow = new InfoWindow(button, llInfo, 0);
            //显示InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);
            isMarkerShow = false;
        }
    }

    /**
     * Both start overloads record the centre, so the end check works whichever one the map calls.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        mapStatusStartLL = mapStatus.target;
    }
    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
        mapStatusStartLL = arg0.target;
    }
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }
    /**
     * Every finished move, including programmatic ones, becomes the new current centre. A search
     * starts only when the centre moved more than 0.0008 degrees on either axis: 39.9000 to
     * 39.9010 searches, 39.9000 to 39.9005 does not. Zooming without moving the centre never
     * searches.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng ll = mapStatus.target;

        double endlat = ll.latitude;
        double endlng = ll.longitude;

        this.current_centre_ll = ll;

        if (isResultCentring) {
            // 结果重新居中不再触发搜索
            isResultCentring = false;
        } else if (mapStatusStartLL != null) {
            double startlat = mapStatusStartLL.latitude;
            double startlng = mapStatusStartLL.longitude;

            double latError = startlat - endlat;
            double lngError = startlng - endlng;

            // 地图中心移动超出阈值时重新搜索
            if ((latError < -0.0008 || latError > 0.0008)
                    || (lngError < -0.0008 || lngError > 0.0008)) {
                getInfoByCoordinate(0, endlat, endlng,CHOISE_TYPE_MOVE);
            }
        }
    }
    /*
     * 广播接收者，主要监听网络状态
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d("net station", getResources().getString(R.string.the_network_has_changed_state));
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                netinfo = connectivityManager.getActiveNetworkInfo();
                if (netinfo != null && netinfo.isAvailable()) {
                    /**
                     * 当网络可用时执行
                     */
                    String name = netinfo.getTypeName();
                    Log.d("net name", getResources().getString(R.string.network_name)+name);
                } else {
                    /**
                     * 当网络不可用时执行
                     */
                    loadingv.show();
                    loadingv.showNetworkInfo();
                    Log.d("net result", getResources().getString(R.string.none_of_the_available_network));
                    Toast.makeText(SearchAroundActivity.this, getResources().getString(R.string.there_is_currently_no_network),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    };
}
