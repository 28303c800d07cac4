// Stand-in for Baidu's location client: each start delivers one fix, from System property standin.location "lat,lng" (default 南京新街口), via the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();

	public LocationClient(Context context) {
	}

	/**
	 * Options are ignored here, so a scan span gives no repeated fixes, unlike Baidu's client.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		String[] ll = System.getProperty("standin.location", "32.0415,118.7784").split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
		mHandler.post(() -> {
			for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
