// Stand-in for Baidu's geocoder, via the main thread: reverse geocoding from the coordinates alone; geocoding from the places
// of the portal stand-in's data (searcharound_places.json under System property standin.data), by name or address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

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

	public boolean geocode(GeoCodeOption option) {
		final OnGetGeoCoderResultListener listener = mListener;
		final GeoCodeResult result = new GeoCodeResult(option.mAddress, place(option.mAddress));
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onGetGeoCodeResult(result));
		}
		return true;
	}

	/**
	 * In this stub a place is found only by an exact Name or Address match in a local file, and a
	 * missing or unreadable file yields RESULT_NOT_FOUND just as no match does; Baidu's geocoder
	 * asks its online service.
	 */
	private static LatLng place(String address) {
		try {
			JSONArray places = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/server/data"),
					"searcharound_places.json")), StandardCharsets.UTF_8));
			for (int i = 0; i < places.length(); i++) {
				JSONObject p = places.getJSONObject(i);
				if (p.optString("Name").equals(address) || p.optString("Address").equals(address)) {
					return new LatLng(p.getDouble("Lat"), p.getDouble("Lng"));
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
