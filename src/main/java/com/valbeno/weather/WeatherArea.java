/*
 * Shows a compact weather badge: an icon, a city name and a temperature, stacked vertically and
 * centered. init builds the child views, settles the city name from stored preferences and starts
 * a background thread that fills the shared info object; that thread then posts message 200 to
 * mHandler, which writes info into the views. enableMyLocation, disableMyLocation and
 * getBestProvider manage location updates, which only record the position as scaled integer
 * coordinates. A touch opens WeatherActivity, so setActivity must be called before any touch or
 * any enableMyLocation call.
 */
package com.valbeno.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.mapabc.mapapi.geocoder.Geocoder;
import com.mapabc.mapapi.location.LocationManagerProxy;

import java.util.Date;

public class WeatherArea extends LinearLayout {
	private WeatherInfo info = new WeatherInfo();
	private Context context;
	private Activity activity;
	private String cityname;
	private TextView city;
	private TextView temper;
	private ImageView icon;
	private LinearLayout.LayoutParams params;
	private LocationManagerProxy locationManager;
	/**
	 * Receives the updates registered by enableMyLocation; each fix is kept as the last location
	 * and as coordinates scaled by one million.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Log.d("Location", "onLocationChanged");
			currentLocation = location;
			double geoLat = location.getLatitude();
			double geoLng = location.getLongitude();
			// Scaling keeps six decimal places in an int; for example a latitude of 32.06 becomes
			// 32060000, and the cast drops any further digits.
			currentLat = (int)(geoLat*1E6);
			currentLng = (int)(geoLng*1E6);
			Log.i("WeatherArea",currentLat+" "+currentLng);
			getCityName();
			Log.d("Location", "onLocationChanged Latitude" + location.getLatitude());
			Log.d("Location", "onLocationChanged location" + location.getLongitude());
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.d("Location", "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.d("Location", "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d("Location", "onStatusChanged");
		}
	};
	private LinearLayout.LayoutParams icon_params;
	private Location currentLocation=null;
	private Geocoder coder=null;
	private int currentLat=0;
	private int currentLng=0;;
	/**
	 * Created as a field, so it is bound to the thread that constructs this view, and
	 * AsyncThread's message 200 is handled there rather than on the worker. Only index 0 of the
	 * descriptions and temperatures in info is shown, and the icon is chosen by day or night from
	 * the current time.
	 */
	private Handler mHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {  
			switch(msg.what){
			case 200:
				Log.i("WeatherArea","REQ_INFO_OK");
				Date curDate = new Date(); 
				Bitmap bitmap = SQAObject.readBitMap(context,
				Utils.getWeatherIconResId(info.getWeatherDes()[0],Utils.getDayOrNight(context, curDate)));
				icon.setImageBitmap(bitmap);
				city.setText(cityname);
				temper.setText(info.getTemps()[0]);
			}
		}
	};
	public WeatherArea(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Must run before message 200 arrives, since it creates the views the handler writes to.
	 * removeAllViews lets a repeated call rebuild the children, and each call starts another fetch
	 * thread.
	 */
	public void init(){		
        removeAllViews();
        icon = new ImageView(context);
        city = new TextView(context);
        temper = new TextView(context);
        city.setTextColor(Color.BLACK);
        temper.setTextColor(Color.BLACK);
        city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        temper.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // 大图标的宽
        int iDW = (int) (dm.widthPixels * 0.1875);
        // 大图标的高
        int iDH = (int) (dm.widthPixels * 0.1875);
        SQAObject.convertDipOrPx(context, iDW);
        SQAObject.convertDipOrPx(context, iDH);
        icon_params = new LinearLayout.LayoutParams(iDW,iDH);
        icon_params.gravity = Gravity.CENTER_HORIZONTAL;
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        addView(icon, icon_params);
        addView(city, params);
        addView(temper, params);
        // An empty stored name is replaced by a default city and saved back; a null name is passed
        // to setCityNameBySPF as it is.
        cityname=Utils.getCityNameBySPF(context);
        if((cityname!=null)&&(cityname.equals("")))
        	cityname="南京";
		Utils.setCityNameBySPF(context, cityname);
        new AsyncThread().start();
	}
	
	// Retries until the weather request succeeds, then notifies the UI thread
	private class AsyncThread extends Thread {
		public void run( ) {
			super.run();
                	int ret=-1;
                	while(ret!=200){
                		ret=Utils.getWeatherInfoByJK(cityname, info);
                	}
                	mHandler.sendEmptyMessage(200);
        }
}

	/**
	 * Updates are requested only when the stored city name is empty, so a saved city turns off
	 * locating; the result is true in every case.
	 */
	public boolean enableMyLocation(){
		Log.i("WeatherArea","enableMyLocation");
		boolean isSuccess = true;
		String temp=Utils.getCityNameBySPF(context);
		if((temp!=null)&&(temp.equals("")))
		{
		    locationManager = LocationManagerProxy.getInstance(activity);
	        // locationManager has to be assigned on the line before, because getBestProvider reads
	        // it.
	        locationManager.requestLocationUpdates(getBestProvider(), 600000, 0, locationListener);
		}
		return isSuccess;
	}
	
	/**
	 * Does nothing when enableMyLocation has not created a location manager.
	 */
	public void disableMyLocation() {
		 Log.i("WeatherArea","disableMyLocation");
		 if (this.locationManager != null)
			 this.locationManager.removeUpdates(locationListener);
	}
	
	/**
	 * Asks for a coarse-accuracy provider that needs no altitude, no bearing and no cost, choosing
	 * among enabled providers only. It reads locationManager, so it works only after
	 * enableMyLocation has set it.
	 */
	public  String getBestProvider() {
	        Criteria cri = new Criteria();
	        cri.setAccuracy(Criteria.ACCURACY_COARSE);
	        cri.setAltitudeRequired(false);
	        cri.setBearingRequired(false);
	        cri.setCostAllowed(false);
	        String bestProvider = this.locationManager
	                .getBestProvider(cri, true);
	        return bestProvider;
	    }
	
	private void getCityName()
	{
		double geoLat = currentLat/1E6;
		double geoLng = currentLng/1E6;	
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each touch event, down and up alike, starts WeatherActivity with a slide transition run on
	 * the stored activity; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
 		Intent intentweather=new Intent(context,WeatherActivity.class);
		intentweather.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(intentweather);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		return false;
	}
}
