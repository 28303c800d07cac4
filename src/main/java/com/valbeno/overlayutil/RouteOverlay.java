/*
 * Draws a route's start and end markers on a Baidu map and centres the view on them. Subclasses
 * store the route through setData and choose icons by overriding the two marker getters. Both
 * drawing methods do nothing until a route is stored.
 */
package com.valbeno.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

/**
 * 在地图上标出一条路线的起点和终点
 */
abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	protected RouteLine mRouteLine;

	RouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	// 起点图标，子类可替换
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	// 终点图标，子类可替换
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public void addToMap() {
		if (mRouteLine == null) {
			return;
		}
		BitmapDescriptor startIcon = getStartMarker();
		// The base getters return null, so without an override no marker is added.
		if (startIcon != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getStarting()).icon(startIcon).zIndex(10));
		}
		BitmapDescriptor terminalIcon = getTerminalMarker();
		if (terminalIcon != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getTerminal()).icon(terminalIcon).zIndex(10));
		}
	}

	// 地图移到起点和终点的中间
	public void zoomToSpan() {
		if (mRouteLine == null) {
			return;
		}
		LatLng start = mRouteLine.getStarting();
		LatLng end = mRouteLine.getTerminal();
		// Only moves the centre to the midpoint and keeps the zoom: a start at (39.9, 116.3) and
		// an end at (40.1, 116.5) give (40.0, 116.4).
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((start.latitude + end.latitude) / 2,
				(start.longitude + end.longitude) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
