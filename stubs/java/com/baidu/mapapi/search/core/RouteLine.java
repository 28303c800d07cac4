// Stand-in for Baidu's route line: the straight line from start to end, its length by the haversine formula.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
	private final int mDistance;
	private final int mDuration;
	private final LatLng mStarting;
	private final LatLng mTerminal;

	// speed: 米/秒
	protected RouteLine(LatLng from, LatLng to, double speed) {
		mStarting = from;
		mTerminal = to;
		double dLat = Math.toRadians(to.latitude - from.latitude);
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
				* Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		mDistance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
		mDuration = (int) Math.round(mDistance / speed);
	}

	// 米
	public int getDistance() {
		return mDistance;
	}

	// 秒
	public int getDuration() {
		return mDuration;
	}

	public LatLng getStarting() {
		return mStarting;
	}

	public LatLng getTerminal() {
		return mTerminal;
	}
}
