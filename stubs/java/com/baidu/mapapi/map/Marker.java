// Stand-in for Baidu's map marker: an overlay at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng mPosition;

	Marker(LatLng position) {
		mPosition = position;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
