/*
 * Lets the user enter a new place (name, address, optional remark and phone) and submit it to a
 * remote service, with a map panel for picking the address. The activity switches between the form
 * layout and the map layout and records which one is showing in isMapVisible, so the back button
 * and the title bar's left button first return from the map to the form. Tapping the map shows a
 * button at that point; pressing it starts a reverse geocode whose result later fills the address
 * field. Submitting goes through an HCRemoteEngine whose callbacks return to this activity, which
 * closes when the server answers with code "0".
 */
package com.valbeno.searcharound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

public class AddNewPositionActivity extends Activity implements OnGetGeoCoderResultListener, 
HCNavigationTitleView.HCNavigationTitleViewListener,HCRemoteEngine.HCRemoteEngineListener {
	private EditText editName;
	private EditText editAdd;
	private EditText editGrade;
	private EditText editTel;
	
	private HCNavigationTitleView navigation_bar = null;   //主标题栏
	private HCRemoteEngine addposition_remoteEngine = null;
	private String url = "http://api.example/lbs/app.ashx";
	
	private ImageView imageMapAdd;
	private RelativeLayout mainRelLay;
	private LinearLayout mapLinLay;
	private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Starting map centre, read from the launching intent; both stay 0.0 when the extras are
     * absent or the intent is null.
     */
    private double currentLat;
    private double currentLng;
    private GeoCoder mSearch;
    private InfoWindow mInfoWindow;
    
    /**
     * True while the map panel replaces the form; both back handlers read it to choose between
     * hiding the map and leaving the activity.
     */
    private boolean isMapVisible = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The title feature has to be requested before setContentView, otherwise Android throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.searcharound_addnewposition);
    	Intent intent = getIntent();
    	if (intent != null) {
    		currentLat = intent.getDoubleExtra("currentlat", 0.0);
    		currentLng = intent.getDoubleExtra("currentlng", 0.0);
    	}
    	initUIView();
	}
	
    private void initUIView() {
    	navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
    	navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
    	navigation_bar.setRightButtonParams(getString(R.string.main_navigator_submit), 0, 57);
    	navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(true);
		navigation_bar.setTitle(getResources().getString(R.string.add_location));
		
		mainRelLay = (RelativeLayout) findViewById(R.id.mainRelLay);
		
		editName = (EditText) findViewById(R.id.edit_name_id);
		editAdd = (EditText) findViewById(R.id.edit_add_id);
		editGrade = (EditText) findViewById(R.id.edit_grade_id);
		editTel = (EditText) findViewById(R.id.edit_tel_id);
		
		imageMapAdd = (ImageView) findViewById(R.id.image_map_add);
		imageMapAdd.setOnClickListener(listener);
		
		mapLinLay = (LinearLayout) findViewById(R.id.mainMapLinLay);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Zoom 17 is set once here; the map-image listener later only recentres with newLatLng,
		// which keeps this zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		mSearch = GeoCoder.newInstance();
		// Results of the reverseGeoCode calls made from the map prompt arrive at
		// onGetReverseGeoCodeResult on this activity.
		mSearch.setOnGetGeoCodeResultListener(this);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			
			@Override
			public void onMapClick(final LatLng point) {
				// Removes overlays left by an earlier tap before the new prompt is built for this
				// point.
				mBaiduMap.clear();
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.tip_pointer_button);
				button.setText(getResources().getString(R.string.click_add_this_address));
				button.setTextSize(20);
				
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The lookup runs asynchronously: the form is shown at once and the
						// address field changes only when the result arrives with a non-null
						// address, so a failed lookup keeps what the user typed.
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
						mBaiduMap.hideInfoWindow();
						mainRelLay.setVisibility(View.VISIBLE);
						mapLinLay.setVisibility(View.GONE);
						isMapVisible = false;
					}
				});

				if (mInfoWindow != null)
					mInfoWindow = null;
				// The info window anchors the button at the tapped coordinates with a vertical
				// offset of 0.
				mInfoWindow = new InfoWindow(button, point, 0);

				mBaiduMap.showInfoWindow(mInfoWindow);				
			}		
		});
    }
    
    /**
     * Only the map image is registered with this listener; it swaps the form for the map and
     * recentres on the intent's coordinates, which are 0.0/0.0 if none were passed.
     */
    View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.image_map_add) {
				mainRelLay.setVisibility(View.GONE);
				mapLinLay.setVisibility(View.VISIBLE);
				MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(
						new LatLng(currentLat, currentLng));
				mBaiduMap.setMapStatus(mapUpdate);
				isMapVisible = true;
			}

		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view needs the activity lifecycle forwarded to it; destroy, pause and resume
		// each pass it on here.
		mMapView.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
    
   /**********************
    *主标题栏所有者实现父接口
    ***********************/
	@Override
	public void OnTitleRightButtonClick() {
		// Name and address are required; comparing with "" rejects only empty text, so a field
		// holding spaces passes.
		if (editName.getEditableText().toString().equalsIgnoreCase("") ||
			editAdd.getEditableText().toString().equalsIgnoreCase("")) {
			Toast.makeText(this, getResources().getString(R.string.please_fill_in_complete_information), Toast.LENGTH_SHORT).show();
		} else {
			addPosition();
		}
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		if (isMapVisible) {
			isMapVisible = false;
			mainRelLay.setVisibility(View.VISIBLE);
			mapLinLay.setVisibility(View.GONE);
		} else {
			// Leaving opens SearchAroundActivity explicitly and then finishes this one, instead of
			// relying on the back stack.
			Intent intent = new Intent(AddNewPositionActivity.this, SearchAroundActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {		
		if (isMapVisible) {
			isMapVisible = false;
			mainRelLay.setVisibility(View.VISIBLE);
			mapLinLay.setVisibility(View.GONE);
		} else {
			Intent intent = new Intent(AddNewPositionActivity.this, SearchAroundActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	public void addPosition() {
		// Replacing the engine field means only the newest request matches the engine ==
		// addposition_remoteEngine checks in the callbacks, so replies for an earlier submit are
		// ignored if they still arrive.
		if (addposition_remoteEngine != null) {
			addposition_remoteEngine.cancel();
			addposition_remoteEngine = null;
		}
		// 当前登录账号
		String mUserName = ((ValbeNoApplication) getApplication())
				.getStringValue("account");
		// 调用网络引擎提交数据
		HCRequestParam requestParam = new HCRequestParam();
		requestParam.addKeyValue("Name", editName.getText().toString());
		requestParam.addKeyValue("Address", editAdd.getText().toString());
		// Remark and Tel are optional and are left out of the request entirely when empty, rather
		// than sent as empty strings.
		if (!editGrade.getText().toString().equalsIgnoreCase((""))) {
			requestParam.addKeyValue("Remark", editGrade.getText().toString());
		}
		if (mUserName.length() > 0) {
			requestParam.addKeyValue("Author", mUserName);
		}
		if (!editTel.getText().toString().equalsIgnoreCase((""))) {
			requestParam.addKeyValue("Tel", editTel.getText().toString());
		}
		HCResponseParser responseParser = new HCResponseParser();
		// The operation name "ZBC_AddHosp" selects the server action; the parsed reply reaches
		// onHCHCRemoteEngineOK or onHCRemoteEngineFalied.
		addposition_remoteEngine = new HCRemoteEngine(getApplicationContext(),
				"ZBC_AddHosp", requestParam, this, responseParser);
		addposition_remoteEngine.setInterfaceURL(url);
		addposition_remoteEngine.excuteSA();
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
		// A failure keeps the activity and its filled form open so the user can submit again.
		if (engine == addposition_remoteEngine) {
			Toast toast = Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.submit_failed_please_try_again),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo responseInfo) {
		if (engine == addposition_remoteEngine) {
			// Only code "0" is handled; any other code shows nothing and leaves the activity open.
			// Result is cast to Boolean, and true and false both show a toast and close the
			// activity, differing only in the message.
			if ((responseInfo.code).equalsIgnoreCase("0")) {
				boolean result = (Boolean)responseInfo.optKeyValues.get("Result");
				if (result) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.submitted_to_the_background),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					finish();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.submit_failed_please_try_again_later),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					finish();
				}		
			} 
		}
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {		
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or address means the lookup found nothing; otherwise the found address
		// overwrites the address field.
		if (result != null && result.getAddress() != null) {
			editAdd.setText(result.getAddress());
		}
	}
}
