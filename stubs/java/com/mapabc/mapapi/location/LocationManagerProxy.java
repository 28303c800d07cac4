// Stand-in for mapabc's location manager: each request delivers one fix, from System property standin.location "lat,lng" (default 南京新街口), via the main thread.
package com.mapabc.mapapi.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> mListeners = new ArrayList<LocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public static LocationManagerProxy getInstance(Context context, String key) {
		return new LocationManagerProxy();
	}

	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		return "lbs";
	}

	/**
	 * minTime and minDistance are ignored in this stub: one fix is posted and no further updates
	 * follow, unlike a real location manager.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final LocationListener listener) {
		mListeners.add(listener);
		String[] ll = System.getProperty("standin.location", "32.0415,118.7784").split(",");
		final Location location = new Location(provider);
		location.setLatitude(Double.parseDouble(ll[0].trim()));
		location.setLongitude(Double.parseDouble(ll[1].trim()));
		location.setTime(System.currentTimeMillis());
		mHandler.post(() -> {
			if (mListeners.contains(listener)) {
				listener.onLocationChanged(location);
			}
		});
	}

	public void removeUpdates(LocationListener listener) {
		mListeners.remove(listener);
	}

	public void destory() {
		mListeners.clear();
	}
}
