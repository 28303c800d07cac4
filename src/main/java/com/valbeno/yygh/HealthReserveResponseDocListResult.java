/*
 * Parses a doctor-list response. Code and message come from the base parser, then each object in
 * "Items" is converted with DoctorBriefInfo.fromJSONObject.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveResponseDocListResult extends HealthReserveResponseResult {

	/**
	 * Null when "Items" is missing or is not an array, and an empty list when the array is empty.
	 */
	public List<DoctorBriefInfo> docList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {

		HealthReserveResponseResult retResult = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(objParam);

		JSONArray objArray = null;
		List<DoctorBriefInfo> tmpdocList = null;

		try {
			objArray = objParam.getJSONArray("Items");
		} catch (Exception e) {
			objArray = null;
		}

		if (objArray != null) {
			tmpdocList = new ArrayList<DoctorBriefInfo>();
			for (int i = 0; i < objArray.length(); i++) {
				try {
					JSONObject objInfo = objArray.getJSONObject(i);
					DoctorBriefInfo tmpInfo = (DoctorBriefInfo) DoctorBriefInfo
							.fromJSONObject(objInfo);
					tmpdocList.add(tmpInfo);
				} catch (Exception e) {
					// An entry that throws is skipped, so the position of an item in docList need
					// not match its index in the array.
					continue;
				}
			}
		}

		HealthReserveResponseDocListResult mRetResult = new HealthReserveResponseDocListResult();
		mRetResult.code = retResult.code;
		mRetResult.resultMessage = retResult.resultMessage;
		mRetResult.docList = tmpdocList;

		return mRetResult;
	}

}
