/*
 * Parses a hospital-list response. Code and message come from the base parser, then each object in
 * "Items" is converted with HospitalBriefInfoR.fromJSONObject.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveResponseHosListResult extends HealthReserveResponseResult {

	/**
	 * Null when "Items" is missing or is not an array, and an empty list when the array is empty.
	 */
	public List<HospitalBriefInfoR> hosList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {

		HealthReserveResponseResult retResult = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(objParam);

		JSONArray objArray = null;
		List<HospitalBriefInfoR> tmphosList = null;

		try {
			objArray = objParam.getJSONArray("Items");
		} catch (Exception e) {
			// Any failure to fetch the array, including a missing key, is treated as having no
			// list at all.
			objArray = null;
		}

		if (objArray != null) {
			tmphosList = new ArrayList<HospitalBriefInfoR>();
			for (int i = 0; i < objArray.length(); i++) {
				try {
					JSONObject objInfo = objArray.getJSONObject(i);
					HospitalBriefInfoR tmpInfo = (HospitalBriefInfoR) HospitalBriefInfoR
							.fromJSONObject(objInfo);
					tmphosList.add(tmpInfo);
				} catch (Exception e) {
					// An entry that throws is skipped without logging, so five entries with two
					// bad ones give three.
					continue;
				}
			}
		}

		HealthReserveResponseHosListResult mRetResult = new HealthReserveResponseHosListResult();
		mRetResult.code = retResult.code;
		mRetResult.resultMessage = retResult.resultMessage;
		mRetResult.hosList = tmphosList;

		return mRetResult;
	}
}
