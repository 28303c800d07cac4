// Stand-in for Baidu's geocoder: answers reverse geocoding from the coordinates alone, via the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final OnGetGeoCoderResultListener listener = mListener;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.mLocation);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onGetReverseGeoCodeResult(result));
		}
		return true;
	}
}
