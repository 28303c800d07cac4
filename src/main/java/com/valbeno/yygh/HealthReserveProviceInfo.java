/*
 * Parses a province entry and its nested city list from server JSON, handing each city to
 * HealthReserveCityInfo.fromJSONObject.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveProviceInfo extends HealthReserveObject {
	public String mProviceId;
	public String mProviceName;
	public List<HealthReserveCityInfo> mCityList;
	
	public static HealthReserveObject fromJSONObject(JSONObject jsObject){
		HealthReserveProviceInfo proviceinfo = new HealthReserveProviceInfo();
		
		proviceinfo.mProviceId = Integer.toString(getIntegerFromJSONObject("ProviceID", jsObject));
		proviceinfo.mProviceName = (String)getFieldFormJSONObject("ProviceName", jsObject);
		
		JSONArray jCityList = null;
		
		// getJSONArray throws when CityList is absent or not an array, which leaves mCityList null
		// rather than empty.
		try {
			jCityList = jsObject.getJSONArray("CityList");
		} catch (Exception e) {	}
		
		
		List<HealthReserveCityInfo> cityList = null;
		if(jCityList != null){
			cityList = new ArrayList<HealthReserveCityInfo>();
			
			for(int i=0; i< jCityList.length(); i++){
				JSONObject jCity = null;
				// An element that is not a JSON object, or fails to parse, is skipped, so a
				// three-entry array with one bad entry gives a two-item list.
				try {
					jCity = jCityList.getJSONObject(i);
					cityList.add((HealthReserveCityInfo)HealthReserveCityInfo.fromJSONObject(jCity));
				} catch (Exception e) {
				}
			}
		} else {
			cityList = null;
		}
		proviceinfo.mCityList = cityList;
		return proviceinfo;
	}

	/**
	 * Writes only the id and name; the city list is not serialized.
	 */
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("ProviceID", mProviceId, map);
		putValueForMap("ProviceName", mProviceName, map);
		return new JSONObject(map);
	}
}
