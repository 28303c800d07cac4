// Stand-in for Baidu's biking route result: the app never asks for one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
	BikingRouteResult() {
	}
}
