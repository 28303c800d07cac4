/*
 * Parses a response whose "resultValue" array holds province entries. The entries become a list of
 * HealthReserveProviceInfo, next to the code and message read by the base parser.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveResponseCityListResult extends HealthReserveResponseResult {
	
	/**
	 * Stays null when the response has no "resultValue" array, and becomes an empty list when the
	 * array is empty, so callers can tell the two cases apart.
	 */
	public List<HealthReserveProviceInfo> proviceList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {
		
		HealthReserveResponseResult retResult = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(objParam);
		
		JSONArray objArray = null;
		List<HealthReserveProviceInfo> tmpProviceList = null;
		
		try {
			objArray = objParam.getJSONArray("resultValue");
		} catch(Exception e) {
			// A missing key or a non-array value lands here and leaves the list null.
			objArray = null; 
		}
		
		if(objArray != null) {
			tmpProviceList = new ArrayList<HealthReserveProviceInfo>();
			for(int i = 0; i< objArray.length(); i ++) {
				try {
					JSONObject objInfo = objArray.getJSONObject(i);
					HealthReserveProviceInfo tmpInfo = (HealthReserveProviceInfo) HealthReserveProviceInfo.fromJSONObject(objInfo);
					tmpProviceList.add(tmpInfo);
				} catch(Exception e) {
					// An entry that fails to read or convert is dropped without logging. Three
					// entries with one bad one give a list of two.
					continue;
				}
			}
		}
		
		HealthReserveResponseCityListResult mRetResult = new HealthReserveResponseCityListResult();
		mRetResult.code = retResult.code;
		mRetResult.resultMessage = retResult.resultMessage;
		mRetResult.proviceList = tmpProviceList;
		
		return mRetResult;
	}

}
