// Stand-in for Baidu's geocode request: the address (or place name) to locate.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String mAddress;

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}
}
