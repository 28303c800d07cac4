// Stand-in for Baidu's reverse geocode request: the point to describe.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng mLocation;

	public ReverseGeoCodeOption location(LatLng location) {
		mLocation = location;
		return this;
	}
}
