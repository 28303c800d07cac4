// Stand-in for Baidu's walking route line: the straight line at 4.3 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
	WalkingRouteLine(LatLng from, LatLng to) {
		super(from, to, 1.2);
	}
}
