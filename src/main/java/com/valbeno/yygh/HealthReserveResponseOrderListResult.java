/*
 * Parses an order-list response. Code and message come from the base parser, then each object in
 * "Items" is converted with ReserveOrderInfo.fromJSONObject.
 */
package com.valbeno.yygh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthReserveResponseOrderListResult extends HealthReserveResponseResult {

	/**
	 * Null when "Items" is missing or is not an array, and an empty list when the array is empty.
	 */
	public List<ReserveOrderInfo> orderList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {

		HealthReserveResponseResult retResult = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(objParam);

		JSONArray objArray = null;
		List<ReserveOrderInfo> tmporderList = null;

		try {
			objArray = objParam.getJSONArray("Items");
		} catch (Exception e) {
			// Any failure to fetch the array, including a missing key, is treated as having no
			// list at all.
			objArray = null;
		}

		if (objArray != null) {
			tmporderList = new ArrayList<ReserveOrderInfo>();
			for (int i = 0; i < objArray.length(); i++) {
				try {
					JSONObject objInfo = objArray.getJSONObject(i);
					ReserveOrderInfo tmpInfo = (ReserveOrderInfo) ReserveOrderInfo
							.fromJSONObject(objInfo);
					tmporderList.add(tmpInfo);
				} catch (Exception e) {
					// An entry that throws is skipped without logging, so four entries with one
					// bad one give three.
					continue;
				}
			}
		}

		HealthReserveResponseOrderListResult mRetResult = new HealthReserveResponseOrderListResult();
		mRetResult.code = retResult.code;
		mRetResult.resultMessage = retResult.resultMessage;
		mRetResult.orderList = tmporderList;

		return mRetResult;
	}

}
