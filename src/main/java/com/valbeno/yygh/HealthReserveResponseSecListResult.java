/*
 * Parses a department-list response. Code and message come from the base parser, then each object
 * in "Items" is converted with SectorBriefInfoR.fromJSONObject.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveResponseSecListResult extends HealthReserveResponseResult {

	/**
	 * Null when "Items" is missing or is not an array, and an empty list when the array is empty.
	 */
	public List<SectorBriefInfoR> secList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {

		HealthReserveResponseResult retResult = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(objParam);

		JSONArray objArray = null;
		List<SectorBriefInfoR> tmpsecList = null;

		try {
			objArray = objParam.getJSONArray("Items");
		} catch (Exception e) {
			// Any failure to fetch the array, including a missing key, is treated as having no
			// list at all.
			objArray = null;
		}

		if (objArray != null) {
			tmpsecList = new ArrayList<SectorBriefInfoR>();
			for (int i = 0; i < objArray.length(); i++) {
				try {
					JSONObject objInfo = objArray.getJSONObject(i);
					SectorBriefInfoR tmpInfo = (SectorBriefInfoR) SectorBriefInfoR
							.fromJSONObject(objInfo);
					tmpsecList.add(tmpInfo);
				} catch (Exception e) {
					// An entry that throws is skipped without logging, so three entries with one
					// bad one give two.
					continue;
				}
			}
		}

		HealthReserveResponseSecListResult mRetResult = new HealthReserveResponseSecListResult();
		mRetResult.code = retResult.code;
		mRetResult.resultMessage = retResult.resultMessage;
		mRetResult.secList = tmpsecList;

		return mRetResult;
	}
}
