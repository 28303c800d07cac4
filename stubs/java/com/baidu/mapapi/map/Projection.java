// Stand-in for Baidu's map projection: linear degrees-to-pixels around the map centre at the map's zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus mStatus;
	private final int mWidth;
	private final int mHeight;
	private final double mPixelsPerDegree;

	Projection(MapStatus status, int width, int height) {
		mStatus = status;
		mWidth = width;
		mHeight = height;
		mPixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		// Latitude is scaled like longitude, unlike on a Mercator map, where a degree of latitude
		// spans more pixels away from the equator.
		return new Point((int) Math.round(mWidth / 2 + (latLng.longitude - mStatus.target.longitude) * mPixelsPerDegree),
				(int) Math.round(mHeight / 2 - (latLng.latitude - mStatus.target.latitude) * mPixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(mStatus.target.latitude - (point.y - mHeight / 2) / mPixelsPerDegree,
				mStatus.target.longitude + (point.x - mWidth / 2) / mPixelsPerDegree);
	}
}
