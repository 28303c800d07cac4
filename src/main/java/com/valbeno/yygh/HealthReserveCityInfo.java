/*
 * Maps one city entry between server JSON and Java fields, storing numeric ids as strings.
 */
package com.valbeno.yygh;

import java.util.HashMap;

import org.json.JSONObject;

public class HealthReserveCityInfo extends HealthReserveObject {
	public String mProviceId;
	public String mCityId;
	public String mCityName;
	
	
	/**
	 * A missing or non-numeric ProviceID or CityID is stored as "-1"; a missing CityName stays
	 * null.
	 */
	public static HealthReserveObject fromJSONObject(JSONObject jsObject){
		HealthReserveCityInfo cityinfo = new HealthReserveCityInfo();
		
		cityinfo.mProviceId = Integer.toString(getIntegerFromJSONObject("ProviceID", jsObject));
		cityinfo.mCityId = Integer.toString(getIntegerFromJSONObject("CityID", jsObject));
		cityinfo.mCityName = (String)getFieldFormJSONObject("CityName", jsObject);		
		
		return cityinfo;
	}

	/**
	 * Writes the ids back as strings under the same keys, so an id read as 5 is written as "5".
	 */
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("ProviceID", mProviceId, map);
		putValueForMap("CityID", mCityId, map);
		putValueForMap("CityName", mCityName, map);
		return new JSONObject(map);
	}
}
