/*
 * Parses an available-number response. Code and message come from the base parser, then each
 * object in "Items" is converted with HealthReserveValidONumberInfo.fromJSONObject.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveResponseValidONumberResult extends HealthReserveResponseResult {

	/**
	 * Null when "Items" is missing or is not an array, and an empty list when the array is empty,
	 * so callers can tell a missing list from a list with no numbers.
	 */
	public List<HealthReserveValidONumberInfo> onumberList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {

		HealthReserveResponseResult retResult = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(objParam);

		JSONArray objArray = null;
		List<HealthReserveValidONumberInfo> tmponumberList = null;

		try {
			objArray = objParam.getJSONArray("Items");
		} catch (Exception e) {
			// Any failure to fetch the array, including a missing key, is treated as having no
			// list at all.
			objArray = null;
		}

		if (objArray != null) {
			tmponumberList = new ArrayList<HealthReserveValidONumberInfo>();
			for (int i = 0; i < objArray.length(); i++) {
				try {
					JSONObject objInfo = objArray.getJSONObject(i);
					HealthReserveValidONumberInfo tmpInfo = (HealthReserveValidONumberInfo) HealthReserveValidONumberInfo
							.fromJSONObject(objInfo);
					tmponumberList.add(tmpInfo);
				} catch (Exception e) {
					// An entry whose conversion throws, such as a ClassCastException on a
					// non-string field, is skipped without logging.
					continue;
				}
			}
		}

		HealthReserveResponseValidONumberResult mRetResult = new HealthReserveResponseValidONumberResult();
		mRetResult.code = retResult.code;
		mRetResult.resultMessage = retResult.resultMessage;
		mRetResult.onumberList = tmponumberList;

		return mRetResult;
	}

}
