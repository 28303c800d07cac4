/*
 * Shows one medical facility picked from a shared search result list, with its name, grade, phone
 * and address, plus a map marker. From it the user can call the facility, report a problem, book
 * an appointment or plan a route. onCreate reads the search type and list index from the launching
 * intent, then takes the record from SearchAroundConstant.lastInfoList and the user's position
 * from SearchAroundConstant.myLocationLL. A route popup lets the user swap direction or pick
 * another start on a map; the pick comes back through onActivityResult. The IsTarget flag, shared
 * by the popup and the result handler, decides which end of the route is the user's place and
 * which is the facility.
 */
package com.valbeno.searcharound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.yygh.HospitalDetailActivity;

import java.util.ArrayList;

public class SearchAroundMedicalInfoActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, BaiduMap.OnMapLoadedCallback {

	private HCNavigationTitleView navigation_bar;

	private TextView textMedicalName;
	private TextView textGradeValue;
	private TextView textTelNo;
	private TextView textAddNo;

	private RelativeLayout telRelLay;
	private RelativeLayout addRelLay;
	private RelativeLayout navigateRelLay;
	private RelativeLayout bugRelLay;
	private Button btnreserve;

	private MapView mapView;
	private BaiduMap mBaiduMap;

	/**
	 * Compared case-insensitively with the hospital, clinic and pharmacy strings to choose the
	 * title, and inserted into the call dialog's title.
	 */
	private String searchType = null;
	/**
	 * Index into geoInfoList for the shown facility; it is 0 when the intent carries no
	 * "list_position" extra.
	 */
	private int list_position = 0;
	private ArrayList<GeoInfo> geoInfoList;

	private int medicalId;

	private String medicalName;
	private String medicalGrade;
	/**
	 * Only a value above 0 shows the reserve button; it stays -1 until onCreate reads the record.
	 */
	private int hosReserveId = -1;
	private String hoscity = "";

	/**
	 * Marker position, used again by showMarkerName; null until onCreate sets it.
	 */
	private LatLng medicalLL;

    private View popview;
    private PopupWindow popupwindow;
    private ImageView imgarrow, imgmap;
    private TextView txtposition1, txtposition2;
    private Button btnstart, btncancel;
    /**
     * False means the route runs from the user's place (txtposition1) to the facility
     * (txtposition2); true means the reverse. It starts as false.
     */
    private boolean IsTarget;
    /**
     * The user's end of the route, seeded from myLocationLL and replaced when a new start is
     * picked while IsTarget is false.
     */
    private double currentlat, currentlng;
    private double endlat, endlng;
    private double hospitallat, hospitallng;
    private double startlat, startlng;
    private String hospitalname;
    private String hospitaltel;
    private String hospitaladd;
    /**
     * Coordinates of the last place picked on the map; they stay 0 until a pick arrives.
     */
    private double selectlat = 0,selectlng = 0;
    /**
     * Label for the user's end in the popup, set to the "my position" string in onCreate and
     * replaced by a picked address.
     */
    private String selectadd = null;

	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mMapView. onPause ()
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mMapView. onResume ()，重新绘制加载地图
		mapView.onResume();
		// The label is placed through the map projection, so it waits until the map has loaded;
		// the callback is set again on every resume, and mBaiduMap is already set because onCreate
		// runs first.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				showMarkerName();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searcharound_medical_info);

		Intent it = getIntent();
		searchType = it.getStringExtra("search_type");
		list_position = it.getIntExtra("list_position", 0);
		// The record comes from the static list left by the previous search, not from the intent,
		// so that list must still be filled when this screen opens.
		geoInfoList = SearchAroundConstant.lastInfoList;

		// Views must exist before the type branches below set the title and button. The three
		// known types replace the provisional title set in initUIView; any other type keeps it.
		initUIView();
		
		if (searchType != null && !searchType.equalsIgnoreCase("")) {
			if (searchType.equalsIgnoreCase(getResources().getString(R.string.hospital))) {
				navigation_bar.setTitle(getResources().getString(R.string.hospital_details));
				btnreserve.setVisibility(View.VISIBLE);
			} else if (searchType.equalsIgnoreCase(getResources().getString(R.string.clinic))) {
				navigation_bar.setTitle(getResources().getString(R.string.clinic_details));
				btnreserve.setVisibility(View.GONE);
			} else if (searchType.equalsIgnoreCase(getResources().getString(R.string.pharmacy))) {
				navigation_bar.setTitle(getResources().getString(R.string.pharmacy_details));
				btnreserve.setVisibility(View.GONE);
			}

		}

		selectadd = getString(R.string.my_position);
		//获取医院的详细信息
		medicalId = geoInfoList.get(list_position).mhosId;
		medicalName = geoInfoList.get(list_position).mhosName;
		medicalGrade = geoInfoList.get(list_position).mhosDegree;
		hosReserveId = geoInfoList.get(list_position).mhosReserveId;
		hoscity = geoInfoList.get(list_position).mhosCity;
		hospitaltel = geoInfoList.get(list_position).mhosTel;
		hospitaladd = geoInfoList.get(list_position).mhosAddress;

		textAddNo.setText(hospitaladd);
		textGradeValue.setText(medicalGrade);
		textMedicalName.setText(medicalName);
		textTelNo.setText(hospitaltel);
		hospitalname = medicalName;

		//导航
		hospitallat = geoInfoList.get(list_position).mhoslat;
		hospitallng = geoInfoList.get(list_position).mhoslng;
		// myLocationLL must already be set by the search screen, or this line fails.
		currentlat = SearchAroundConstant.myLocationLL.latitude;
	    currentlng = SearchAroundConstant.myLocationLL.longitude;
	    // The initial route runs from the user to the facility, which matches IsTarget's default
	    // of false.
	    endlat = hospitallat;
	    endlng = hospitallng;
	    startlat = currentlat;
	    startlng = currentlng;

		// 初始化地图
		mBaiduMap = mapView.getMap();
		// Zooms to level 15 first, then centres on the marker once it is added.
		MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(mapstatusupdate);

		//显示图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.search_detail_mark);
		//游览医院详细信息
		medicalLL = new LatLng(geoInfoList.get(list_position).mhoslat, geoInfoList.get(list_position).mhoslng);
		MarkerOptions option = new MarkerOptions().position(
				medicalLL).icon(bitmap).zIndex(7);
		mBaiduMap.addOverlay(option);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(medicalLL));
		// Removes the map view's child at index 2, which depends on the child order MapView
		// builds.
		mapView.removeViewAt(2);

		// This overrides the type-based choice above. For example, a hospital whose reserve id is
		// -1 still has its button hidden.
		if (hosReserveId > 0) {
			btnreserve.setVisibility(View.VISIBLE);
		} else {
			btnreserve.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a white-text button reading the facility name followed by "    >", and shows it as an
	 * info window above the marker.
	 */
	private void showMarkerName() {
		Button btntext;
	      btntext = new Button(getApplicationContext());
	      btntext.setBackgroundResource(R.drawable.searcharound_tip);
	      btntext.setText(medicalName+"    >");
	      btntext.setTextColor(Color.WHITE);
	  	if(mBaiduMap!=null&&medicalLL!=null)
	    {
	    	// Screen y grows downward, so subtracting 45 moves the point up. For example, (300,
	    	// 500) becomes (300, 455), which is converted back to a LatLng so the label sits above
	    	// the icon.
	    	Point p = mBaiduMap.getProjection().toScreenLocation(medicalLL);
	    	p.y -= 45;
	        LatLng l = mBaiduMap.getProjection().fromScreenLocation(p);
	        // The offset is 0 because the shift is already built into the position.
	        InfoWindow infoWindow = new InfoWindow(btntext, l, 0);
	        mBaiduMap.showInfoWindow(infoWindow);
	    }

	}

	/**
	 * Binds all views and registers this activity for title bar events. All four rows and the
	 * reserve button share one click listener; the right title button is hidden.
	 */
	private void initUIView() {
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(null, R.drawable.sqa_text_mode_new_1, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(false);
		// Provisional title, built by joining the search type with the "details" string.
		navigation_bar.setTitle(searchType + getResources().getString(R.string.details));
		mapView = (MapView) findViewById(R.id.bmapView);

		textMedicalName = (TextView) findViewById(R.id.textMedicalName);
		textGradeValue = (TextView) findViewById(R.id.textGradeValue);
		textTelNo = (TextView) findViewById(R.id.textTelNo);
		textAddNo = (TextView) findViewById(R.id.textAddNo);

		telRelLay = (RelativeLayout) findViewById(R.id.telRelLay);
		addRelLay = (RelativeLayout) findViewById(R.id.addRelLay);
		navigateRelLay = (RelativeLayout) findViewById(R.id.navigateRelLay);
		bugRelLay = (RelativeLayout) findViewById(R.id.bugRelLay);
		telRelLay.setOnClickListener(listener);
		addRelLay.setOnClickListener(listener);
		navigateRelLay.setOnClickListener(listener);
		bugRelLay.setOnClickListener(listener);

		btnreserve = (Button) findViewById(R.id.btnRegisterMedical);
		btnreserve.setOnClickListener(listener);
	}

	/**
	 * OnClickListener listener
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnRegisterMedical:{
				// Hands the booking screen the city code, the reserve id as a string, and the
				// facility's name, phone, address and list position.
				Intent it = new Intent(getApplicationContext(), HospitalDetailActivity.class);
				it.putExtra("cityCode", hoscity);
				it.putExtra("code", String.valueOf(hosReserveId));
				it.putExtra("name", medicalName);
				it.putExtra("tel",hospitaltel);
				it.putExtra("address", hospitaladd);
				it.putExtra("medical_position", list_position);
				startActivity(it);
				break;
			}

			case R.id.telRelLay: {

				// ACTION_CALL dials at once without the dialer's confirmation, so this dialog is
				// the only confirmation; the call needs the CALL_PHONE permission.
				new AlertDialog.Builder(SearchAroundMedicalInfoActivity.this)
						.setTitle(
								getResources().getString(R.string.whether_the_line)
										+ searchType
										+ getResources().getString(R.string.customer_service))
						.setMessage(
								getResources().getString(R.string.telephone)
										+ geoInfoList.get(list_position).mhosTel)
						.setPositiveButton(getResources().getString(R.string.yygh_dialog_button_text_yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									Intent it = new Intent(Intent.ACTION_CALL,
											Uri.parse("tel:"
													+ geoInfoList
															.get(list_position).mhosTel));
									startActivity(it);
								}
						}).setNegativeButton(getResources().getString(R.string.yygh_patient_list_view_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
						}).show();

				break;
			}
			// The address row and the navigation row open the same route popup.
			case R.id.addRelLay:
			case R.id.navigateRelLay:
			{
				showWindow(v);
				break;
			}

			case R.id.bugRelLay: {
				// The report screen receives the facility id, name and grade.
				Intent it = new Intent(SearchAroundMedicalInfoActivity.this, SearchAroundDebugActivity.class);
				it.putExtra("hosid", medicalId);
				it.putExtra("hosname", medicalName);
				it.putExtra("hosdegree", medicalGrade);
				startActivity(it);
				break;
			}
			
			default:
				break;
			}

		}
	};

	/**
	 * Shows the full-screen route popup. The popup is inflated only when none exists, but its
	 * views and listeners are bound again on every call. Start and cancel set popupwindow to null,
	 * so the next call inflates a fresh view whose labels follow the current direction.
	 */
	private void showWindow(View parent) {

        if (popupwindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popview = layoutInflater.inflate(R.layout.searcharound_navigation_popup, (ViewGroup) findViewById(R.id.searcharound_navigation_popup));

            popupwindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // These settings are applied again on each call, even when the popup is reused.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        //设置弹出窗体的背景
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

        popupwindow.showAtLocation((View) findViewById(R.id.hosinfomain), Gravity.CENTER,
                0, 0);
        imgarrow = (ImageView) popview.findViewById(R.id.imgarrow);
        imgmap = (ImageView) popview.findViewById(R.id.btnmap);

        txtposition1 = (TextView) popview.findViewById(R.id.txtposition1);
        // With IsTarget false, the user's label is the start and the facility is the end; true
        // swaps them.
        txtposition1.setText(IsTarget ? hospitalname : selectadd);
        txtposition2 = (TextView) popview.findViewById(R.id.txtposition2);
        txtposition2.setText(IsTarget ? selectadd : hospitalname);

        btnstart = (Button) popview.findViewById(R.id.btnstart);
        btncancel = (Button) popview.findViewById(R.id.btncancel);

        imgarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the two labels and flips the route coordinates. For example, with IsTarget
                // false (start = user, end = facility), a tap makes start = facility, end = user
                // and sets IsTarget true.
                String temppos = txtposition1.getText().toString();
                txtposition1.setText(txtposition2.getText().toString());
                txtposition2.setText(temppos);
                if(IsTarget==false)
                {
                	//反方向
                	startlat = hospitallat;
                	startlng = hospitallng;
                	endlat = currentlat;
                	endlng = currentlng;
                	IsTarget = true;
                }
                else
                {
                	//正方向
                	startlat = currentlat;
                	startlng = currentlng;
                	endlat = hospitallat;
                	endlng = hospitallng;
                	IsTarget = false;
                }
            }
        });

        imgmap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Request code 0 is the one onActivityResult handles.
            	Toast.makeText(SearchAroundMedicalInfoActivity.this, "请在地图上选择您的起点", Toast.LENGTH_LONG).show();
            	Intent it = new Intent(SearchAroundMedicalInfoActivity.this, SearchAroundStartLocationChoiseActivity.class);
            	startActivityForResult(it, 0);
            }
        });
        btnstart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// Sends the label texts as names along with the current coordinates. The popup is
				// then dismissed and nulled, so the next showWindow inflates a new one.
				Intent it = new Intent(SearchAroundMedicalInfoActivity.this, SearchAroundNavigationTypeActivity.class);
				it.putExtra("startname", txtposition1.getText().toString());
				it.putExtra("endname", txtposition2.getText().toString());
				it.putExtra("startlat", startlat);
				it.putExtra("startlng", startlng);
				it.putExtra("endlat", endlat);
				it.putExtra("endlng", endlng);
				startActivity(it);
				popupwindow.dismiss();
				popupwindow = null;
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                popupwindow = null;
            }
        });
    }
	
	/**
	 * Back button in the title bar closes the screen.
	 */
	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	/**
	 * Nothing to do; initUIView hides the right button.
	 */
	@Override
	public void OnTitleRightButtonClick() {
	}
	/**
	 * Only request 0, the start picker, is handled. An "old_location" answer keeps everything as
	 * it is. The picked coordinates are stored before the address check, but an empty or null
	 * address stops before the route changes.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        case 0:
            if(resultCode == RESULT_OK && data != null)
            {
                Bundle b = data.getExtras();
                if("old_location".equals(b.getString("opt"))) {
                    break;
                }
                selectlat = b.getDouble("new_start_lat");
                selectlng = b.getDouble("new_start_lng");
                selectadd = data.getExtras().getString("address");
                if(selectadd == null || selectadd.equalsIgnoreCase(""))
                {
                	break;
                }
                // The pick always becomes the start label. Its coordinates replace whichever
                // endpoint is the start: the user's point when IsTarget is false, the facility's
                // when true. For example, with IsTarget true, a pick at (a, b) sets
                // hospitallat/hospitallng and startlat/startlng to (a, b), and the end stays the
                // user's point.
                txtposition1.setText(selectadd);
                if(IsTarget == false)
                {  
                	currentlat = selectlat;
                	currentlng = selectlng;
                	startlat = selectlat;
                	startlng = selectlng;
                }
                else
                {
                	hospitallat = selectlat;
                	hospitallng = selectlng;
                	startlat = selectlat;
                	startlng = selectlng;    	
                }
            }
        }
    }
	/**
	 * Left empty; the marker label is drawn by the callback registered in onResume.
	 */
	@Override
	public void onMapLoaded() {
	}

}
