/*
 * Shows route options between a start and an end coordinate taken from the launching Intent,
 * letting the user switch between mass-transit, driving and walking searches on a Baidu map.
 * onCreate reads the coordinates, centres the map on the start, and builds the two plan nodes and
 * one RoutePlanSearch whose listener receives every result. onResume then runs a driving search.
 * Each search method records the mode in searchType, swaps the tab icons and visible panels, shows
 * the loading overlay and fires an asynchronous query. The listener hides the overlay, then draws
 * the first driving or walking line on the map or fills the transit list, and shows a "no results"
 * toast on failure.
 */
package com.valbeno.searcharound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.overlayutil.DrivingRouteOverlay;
import com.valbeno.overlayutil.WalkingRouteOverlay;
import com.valbeno.util.HCUtil;

import java.util.List;

public class SearchAroundNavigationTypeActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener{	
	private HCNavigationTitleView navigation_bar = null;
	private GeoCoder                geoCoder;// GeoCoder搜索获得地理位置
	/**
	 * Created in onCreate and destroyed in onDestroy; the three search methods share this one
	 * instance, and its single listener receives every result.
	 */
	private RoutePlanSearch         mSearch = null;    // 路径检索
	/**
	 * Replaced in onActivityResult when a new start location comes back; endNode is fixed once
	 * onCreate builds it.
	 */
	private PlanNode                startNode;
	private PlanNode                endNode;
	private BaiduMap                mBaiduMap;
	private MapView                 mapView;
	/**
	 * Each coordinate defaults to 0.0 when the Intent lacks the extra, so a missing pair gives the
	 * point (0, 0).
	 */
	private double                  startlat;
	private double                  startlng;
	private double                  endlat;
	private double                  endlng;
	private String                  startName;
	private String                  endName;
	private String                  currentCity;
	/**
	 * mainRelay holds the transit lists and mapRelLay holds the map; the search methods and the
	 * back handler always show one and hide the other.
	 */
	private RelativeLayout          mainRelay;
	private RelativeLayout          busRelLay;
	private RelativeLayout          carRelLay;
	private RelativeLayout          walkRelLay;
	private RelativeLayout          mapRelLay;
	private ImageView               imageBusType;
	private ImageView               imageCarType;
	private ImageView               imageWalkType;
	private ExpandableListView      listBusLine;
	private ListView                listBusLineDetail;
	private FrameLayout             loading;
	
	/**
	 * Filled from the mass-transit result and handed to the list adapter.
	 */
	private List<MassTransitRouteLine> routeList;
	private TransitRouteLine line;
	/**
	 * Starts at 1, but onResume's driveTypeSearch sets it to 2 before any click, so the click
	 * guard still lets the bus tab start a search.
	 */
	private int searchType = 1;//1-公交,2-驾车,3-步行
	/**
	 * Read together with isMapShow by onTitleLeftButtonClick to decide how far back navigation
	 * steps within transit mode.
	 */
	private boolean isBusLineDetailShow = false;
	private boolean isMapShow = false;
	/**
	 * Request code matched in onActivityResult for a returned start location.
	 */
	private static final int START_LOCATION_CHOISE = 1;// 定位选择返回的请求码

	private String TAG = "SearchAroundNavigationTypeActivity";
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Runs on first start and on every return to the screen, so the mode resets to driving.
		// Android delivers onActivityResult before onResume, so any search started there is
		// followed by this driving search.
		driveTypeSearch();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// mSearch was created in onCreate, so it is not null here; destroying it releases the
		// route search.
		mSearch.destroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searcharound_navigation_type);	
		startName = getIntent().getStringExtra("startname");
		endName = getIntent().getStringExtra("endname");
		startlat = getIntent().getDoubleExtra("startlat", 0.0);
		startlng = getIntent().getDoubleExtra("startlng", 0.0);
		endlat = getIntent().getDoubleExtra("endlat", 0.0);
		endlng = getIntent().getDoubleExtra("endlng", 0.0);
		LatLng startLatLng = new LatLng(startlat,startlng);
		// Must run before getMap, because mapView is only looked up inside initUIView.
		initUIView();	
		mBaiduMap = mapView.getMap();
		mBaiduMap.setTrafficEnabled(true);
		// Centring and zooming are two separate status updates: first move to the start point,
		// then set zoom level 18.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(startLatLng));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		this.startNode = PlanNode.withLocation(startLatLng);
		this.endNode = PlanNode.withLocation(new LatLng(endlat,endlng));
		mSearch = RoutePlanSearch.newInstance();
		// The listener is in place before any query, since the first search is issued from
		// onResume, which runs after onCreate.
		mSearch.setOnGetRoutePlanResultListener(mOnGetRoutePlanResultListener);
		}
	/**
	 * 初始化UI
	 */
	public void initUIView() {
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		// Left button shows only a back icon; the right button gets its text but stays hidden here
		// and in every search method.
		navigation_bar.setLeftButtonParams(null,R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(getResources().getString(R.string.map), 0, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(false);
		navigation_bar.setTitle(getResources().getString(R.string.navigation_options));
		busRelLay = (RelativeLayout) findViewById(R.id.busRelLay);
		carRelLay = (RelativeLayout) findViewById(R.id.CarRelLay);
		walkRelLay = (RelativeLayout) findViewById(R.id.walkRelLay);
		mapRelLay = (RelativeLayout) findViewById(R.id.mapRelLay);
		mainRelay = (RelativeLayout) findViewById(R.id.mainRelLay);
		imageBusType = (ImageView) findViewById(R.id.imageBusType);
		imageCarType = (ImageView) findViewById(R.id.imageCarType);
		imageWalkType = (ImageView) findViewById(R.id.imageWalkType);
		mapView =(MapView) findViewById(R.id.bmapView);
		listBusLine = (ExpandableListView) findViewById(R.id.listBusLine);
		listBusLineDetail = (ListView) findViewById(R.id.listBusLineDetail);
		loading = (FrameLayout) findViewById(R.id.loading);
		// Each mode has a row and an icon; all six views share one listener that maps both views
		// of a pair to the same search.
		busRelLay.setOnClickListener(listener);
		carRelLay.setOnClickListener(listener);
		walkRelLay.setOnClickListener(listener);
		imageBusType.setOnClickListener(listener);
		imageCarType.setOnClickListener(listener);
		imageWalkType.setOnClickListener(listener);
	}
	
	/**
	 * 公交路线搜索
	 */
	public void busTypeSearch(){
		
		try 
		{
			// Sets the mode before the query so the result handler, the back button and
			// onActivityResult all see transit mode.
			searchType = 1;
			imageBusType.setImageResource(R.drawable.common_topbar_route_bus_pressed);
			imageCarType.setImageResource(R.drawable.common_topbar_route_car_normal);
			imageWalkType.setImageResource(R.drawable.common_topbar_route_foot_normal);
			// The overlay stays visible until the matching result handler hides it.
			loading.setVisibility(View.VISIBLE);
			// Transit results go to a list, so the route list and main panel are shown while the
			// detail list and the map are hidden.
			listBusLine.setVisibility(View.VISIBLE);	
			listBusLineDetail.setVisibility(View.GONE);
			mapRelLay.setVisibility(View.GONE);
			mainRelay.setVisibility(View.VISIBLE);
			navigation_bar.showRightButton(false);
			// Asynchronous; the answer arrives in onGetMassTransitRouteResult.
			mSearch.masstransitSearch(new MassTransitRoutePlanOption().from(startNode).to(endNode));
			
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());	
		}
	}
	
	/**
	 * 驾车/出租车路线搜索
	 */
	public void driveTypeSearch(){
		try 
		{
			searchType = 2;
			imageBusType.setImageResource(R.drawable.common_topbar_route_bus_normal);
			imageCarType.setImageResource(R.drawable.common_topbar_route_car_pressed);
			imageWalkType.setImageResource(R.drawable.common_topbar_route_foot_normal);
			loading.setVisibility(View.VISIBLE);
			// Driving results are drawn on the map, so the map panel replaces the list panel.
			mapRelLay.setVisibility(View.VISIBLE);
			mainRelay.setVisibility(View.GONE);
			navigation_bar.showRightButton(false);
			// Asynchronous; the answer arrives in onGetDrivingRouteResult.
			mSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
			
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());	
		}
	
	}
	
	/**
	 * 步行路线搜索
	 */
	public void walkTypeSearch(){
		try 
		{
			searchType = 3;
			imageBusType.setImageResource(R.drawable.common_topbar_route_bus_normal);
			imageCarType.setImageResource(R.drawable.common_topbar_route_car_normal);
			imageWalkType.setImageResource(R.drawable.common_topbar_route_foot_pressed);
			loading.setVisibility(View.VISIBLE);
			// Walking results are also drawn on the map, so the map panel replaces the list panel.
			mapRelLay.setVisibility(View.VISIBLE);
			mainRelay.setVisibility(View.GONE);
			navigation_bar.showRightButton(false);
			// Asynchronous; the answer arrives in onGetWalkingRouteResult.
			mSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
				
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());	
		}
	}
	/**
	 * Gives the driving overlay this screen's own start and end marker images; each call builds a
	 * new BitmapDescriptor from the drawable.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
		
	}
	
	/**
	 * Same marker images as the driving overlay, applied to walking routes.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}
		
	/**
	 * Receives the results of every query from mSearch; only the mass-transit, driving and walking
	 * handlers have bodies, matching the three searches this screen starts.
	 */
	OnGetRoutePlanResultListener mOnGetRoutePlanResultListener = new OnGetRoutePlanResultListener(){
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			try 
			{
				// Hidden first, so the overlay disappears on every outcome, including exceptions
				// thrown later in the handler.
				loading.setVisibility(View.GONE);
				// Only a non-null result with NO_ERROR is drawn; any other status, including an
				// ambiguous address, falls to the no-results toast.
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

					} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						// Removes the previous mode's overlay before drawing the new one.
						mBaiduMap.clear();
						// Only the first route line is drawn; an empty or null list makes this
						// throw, and the outer catch shows the no-results toast.
						WalkingRouteLine route = result.getRouteLines().get(0);
						MyWalkingRouteOverlay shortestWalkingRouteOverlay = new MyWalkingRouteOverlay(
								mBaiduMap);
						// The new overlay becomes the map's marker click listener, replacing the
						// one set for any earlier route.
						mBaiduMap.setOnMarkerClickListener(shortestWalkingRouteOverlay);
						shortestWalkingRouteOverlay.setData(route);
						shortestWalkingRouteOverlay.addToMap();
						// Called after addToMap so the view fits the drawn route's span.
						shortestWalkingRouteOverlay.zoomToSpan();
					}
					return;
				} else {
					Toast.makeText(
							SearchAroundNavigationTypeActivity.this,
							getResources().getString(
									R.string.no_results_found),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(SearchAroundNavigationTypeActivity.this,
						getResources().getString(R.string.no_results_found),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}
		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
			try 
			{
				loading.setVisibility(View.GONE);
				// A null result or any error status, ambiguous address included, ends here with
				// the no-results toast.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(SearchAroundNavigationTypeActivity.this,getResources().getString(R.string.no_results_found),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {						
					return;	
				} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					try 
					{
						mBaiduMap.clear();
						// Stored in the field so the adapter and later code share the same list.
						routeList = result.getRouteLines();
						if(routeList==null || routeList.size()==0){
							Toast.makeText(SearchAroundNavigationTypeActivity.this,getResources().getString(R.string.no_results_found),
									Toast.LENGTH_SHORT).show();
						}else
						{
							// The start and end names from the Intent are passed through for the
							// adapter to display with each line.
							TransportationExpandAdapter adapter = new TransportationExpandAdapter(getApplicationContext(),
									routeList,startName,endName);
							listBusLine.setAdapter(adapter);
							// A null indicator removes the default expand arrow from each group.
							listBusLine.setGroupIndicator(null);
							listBusLine.setVisibility(View.VISIBLE);
							listBusLineDetail.setVisibility(View.GONE);
						}
					} catch (Exception e) {}
				}
				} catch (Exception e) {
				Toast.makeText(SearchAroundNavigationTypeActivity.this,getResources().getString(R.string.no_results_found),
						Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			try {
				loading.setVisibility(View.GONE);
				// Same rule as mass transit: a null result or any error status shows the toast and
				// returns.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(
							SearchAroundNavigationTypeActivity.this,
							getResources().getString(
									R.string.no_results_found),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					return;
				} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					System.out.println("=============drive=================");
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						mBaiduMap.clear();
						// Only the first driving line is drawn; an empty or null list throws, and
						// the catch shows the toast.
						DrivingRouteLine route = result.getRouteLines().get(0);
						MyDrivingRouteOverlay shortestDrivingRouteOverlay = new MyDrivingRouteOverlay(
								mBaiduMap);
						mBaiduMap.setOnMarkerClickListener(shortestDrivingRouteOverlay);
						shortestDrivingRouteOverlay.setData(route);
						shortestDrivingRouteOverlay.addToMap();
						shortestDrivingRouteOverlay.zoomToSpan();
					}
					return;
				}
			} catch (Exception e) {
				Toast.makeText(
						SearchAroundNavigationTypeActivity.this,
						getResources().getString(
								R.string.no_results_found),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {			
		// An "old_location" option keeps the current start and skips the search; otherwise the
		// returned coordinates, 0.0 when absent from the Bundle, become the new start node.
		case START_LOCATION_CHOISE: {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String opt = bundle.getString("opt");
				if("old_location".equals(opt))
				{
					return ;
				}
				double new_start_lat = bundle.getDouble("new_start_lat");
				double new_start_lng = bundle.getDouble("new_start_lng");
				startlat = new_start_lat;
				startlng = new_start_lng;
				startNode = PlanNode.withLocation(new LatLng(startlat, startlng));
				System.out.println("onActivityResult====>"+"startlat"+startlat+"startlng"+startlng+"endlat"+endlat+"endlng"+endlng);
				// Reruns the search for the current mode with the new start; for example, if
				// searchType is 3, walkTypeSearch is called.
				switch (searchType) {
				case 1:
					busTypeSearch();
					break;
				case 2:
					driveTypeSearch();
					break;
				case 3:
					walkTypeSearch();
					break;
				default:
					break;
				}	
			}
		}
			break;
		}
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		// In driving or walking mode back leaves the screen. In transit mode it steps back: from
		// map plus detail to the detail list, from the detail list to the route list, and
		// otherwise leaves.
		if(searchType == 2||searchType == 3 )
		{
			finish();
		}else
		{
			if(isMapShow && isBusLineDetailShow){
				mapRelLay.setVisibility(View.GONE);
				mainRelay.setVisibility(View.VISIBLE);
				listBusLineDetail.setVisibility(View.VISIBLE);
				isMapShow = false;
			}else if(isBusLineDetailShow){
				listBusLine.setVisibility(View.VISIBLE);
				listBusLineDetail.setVisibility(View.GONE);
				navigation_bar.showRightButton(false);
				isBusLineDetailShow = false;
			}
			else
			{
				finish();
			}
		}
	}

	@Override
	public void OnTitleRightButtonClick() {

	}
	
	/**
	 * Checks the network first and, when offline, shows a toast and starts nothing. A search runs
	 * only if the tapped mode differs from searchType: on driving (2), the walk icon runs
	 * walkTypeSearch, while the car icon does nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!HCUtil.isNetworkAvailable(SearchAroundNavigationTypeActivity.this)) {
				Toast.makeText(SearchAroundNavigationTypeActivity.this,getResources().getString(R.string.there_is_currently_no_network),
						Toast.LENGTH_SHORT).show();
				return;
				}
			switch (v.getId()) 
			{
			case R.id.busRelLay:  
			case R.id.imageBusType:  
				if(searchType!=1)
					{
						busTypeSearch();
					}
			  break; 
			case R.id.CarRelLay:  
			case R.id.imageCarType:  
				 if(searchType!=2)
				{
					driveTypeSearch();
				}
			  break; 
			case R.id.walkRelLay:
			case R.id.imageWalkType:
				if(searchType!=3)
				{
					walkTypeSearch();
				}
				break; 
			}
		}
	};
}
