// Stand-in for Baidu's info window: a view shown over the map at a position.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View mView;
	final LatLng mPosition;
	final int mYOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		mView = view;
		mPosition = position;
		mYOffset = yOffset;
	}
}
