// Stand-in for Baidu's reverse geocode result: an address built from the coordinates (the stand-in knows no places but 南京).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng mLocation;
	private final AddressComponent mDetail = new AddressComponent();

	public static class AddressComponent {
		public String province = "江苏省";
		public String city = "南京市";
		public String district = "";
		public String street;
	}

	ReverseGeoCodeResult(LatLng location) {
		mLocation = location;
		mDetail.street = String.format(Locale.US, "(%.5f,%.5f)", location.latitude, location.longitude);
	}

	public String getAddress() {
		return mDetail.province + mDetail.city + mDetail.district + mDetail.street;
	}

	public AddressComponent getAddressDetail() {
		return mDetail;
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
