/*
 * Parses an outcall-schedule response. Code and message come from the base parser, then each
 * object in "Items" is converted with DoctorOutcallDate.fromJSONObject.
 */
package com.valbeno.yygh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveResponseOutcallListResult extends HealthReserveResponseResult {

	/**
	 * Declared as ArrayList, not List. Null when "Items" is missing or is not an array, and empty
	 * when the array is empty.
	 */
	public ArrayList<DoctorOutcallDate> outcallList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {

		HealthReserveResponseResult retResult = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(objParam);

		JSONArray objArray = null;
		ArrayList<DoctorOutcallDate> tmpocallList = null;

		try {
			objArray = objParam.getJSONArray("Items");
		} catch (Exception e) {
			// Any failure to fetch the array, including a missing key, is treated as having no
			// list at all.
			objArray = null;
		}

		if (objArray != null) {
			tmpocallList = new ArrayList<DoctorOutcallDate>();
			for (int i = 0; i < objArray.length(); i++) {
				try {
					JSONObject objInfo = objArray.getJSONObject(i);
					DoctorOutcallDate tmpInfo = (DoctorOutcallDate) DoctorOutcallDate
							.fromJSONObject(objInfo);
					tmpocallList.add(tmpInfo);
				} catch (Exception e) {
					// An entry that throws is skipped without logging, so the list can be shorter
					// than the array.
					continue;
				}
			}
		}

		HealthReserveResponseOutcallListResult mRetResult = new HealthReserveResponseOutcallListResult();
		mRetResult.code = retResult.code;
		mRetResult.resultMessage = retResult.resultMessage;
		mRetResult.outcallList = tmpocallList;

		return mRetResult;
	}

}
