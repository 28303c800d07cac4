// Stand-in for mapabc's geocoder: one address built from the coordinates (the stand-in knows no places but 南京).
package com.mapabc.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import com.mapabc.mapapi.core.MapAbcException;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Geocoder {
	public Geocoder(Context context, String key) {
	}

	/**
	 * maxResults is ignored.
	 */
	public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws MapAbcException {
		Address address = new Address(Locale.CHINA);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setAdminArea("江苏省");
		address.setLocality("南京市");
		address.setAddressLine(0, String.format(Locale.US, "江苏省南京市(%.5f,%.5f)", latitude, longitude));
		return Collections.singletonList(address);
	}
}
