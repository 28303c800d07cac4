// Stand-in for Baidu's driving route line: the straight line at 36 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {
	DrivingRouteLine(LatLng from, LatLng to) {
		super(from, to, 10);
	}
}
