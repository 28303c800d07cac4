/*
 * Shows a driving route; call setData with the line before addToMap or zoomToSpan, or both do
 * nothing.
 */
package com.valbeno.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 显示一条驾车路线
 */
public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}
}
