// Stand-in for Baidu's walking route result: the one straight-line route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> mLines;

	WalkingRouteResult(WalkingRouteLine line) {
		mLines = Collections.singletonList(line);
	}

	public List<WalkingRouteLine> getRouteLines() {
		return mLines;
	}
}
