// Stand-in for Baidu's geocode result: the app asks for no forward geocoding, so none is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult() {
	}

	public String getAddress() {
		return null;
	}
}
