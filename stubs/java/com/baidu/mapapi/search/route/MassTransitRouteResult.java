// Stand-in for Baidu's mass transit route result: the one straight-line route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class MassTransitRouteResult extends SearchResult {
	private final List<MassTransitRouteLine> mLines;

	MassTransitRouteResult(MassTransitRouteLine line) {
		mLines = Collections.singletonList(line);
	}

	public List<MassTransitRouteLine> getRouteLines() {
		return mLines;
	}
}
