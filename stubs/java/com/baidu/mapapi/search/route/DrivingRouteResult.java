// Stand-in for Baidu's driving route result: the one straight-line route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> mLines;

	DrivingRouteResult(DrivingRouteLine line) {
		mLines = Collections.singletonList(line);
	}

	public List<DrivingRouteLine> getRouteLines() {
		return mLines;
	}
}
