/*
 * Wraps a Baidu LocationClient. startListening configures GPS, bd09ll coordinates and the scan
 * interval, and each fix the client delivers is forwarded to the registered MyListener.
 */
package com.valbeno.position;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：把定位结果转给MyListener
 */
public class BDLocationListenerProxy extends BDAbstractLocationListener {

	public interface MyListener {
		void onLocationChanged(BDLocation location);
	}

	private int mMinTime;
	private MyListener mListener;
	private LocationClient mLocClient;

	/**
	 * minTime is passed to setScanSpan as the interval between location requests.
	 */
	public BDLocationListenerProxy(int minTime) {
		mMinTime = minTime;
	}

	public void registerReloadListener(MyListener listener) {
		mListener = listener;
	}

	/**
	 * Call stopListening before calling this again, because each call creates a new client and
	 * overwrites the field.
	 */
	public void startListening(Context context) {
		mLocClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(mMinTime);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(this);
		mLocClient.start();
	}

	/**
	 * Does nothing if the client was never started or is already stopped, because the reference is
	 * cleared here.
	 */
	public void stopListening() {
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient = null;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that arrive before a listener is registered are dropped.
		if (mListener != null) {
			mListener.onLocationChanged(location);
		}
	}
}
