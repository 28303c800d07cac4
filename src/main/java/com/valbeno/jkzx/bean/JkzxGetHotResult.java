/*
 * Parses a response JSON into a result holding a list of JkzxNewInfo items. The status fields come
 * from the shared base parser, and the items come from the "Result" array.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxGetHotResult extends HealthReserveResponseResult {

	public ArrayList<JkzxNewInfo> hotList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveResponseResult base = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(json);
		JSONArray jsonArray = null;
		try {
			// org.json throws here when "Result" is missing or is not an array. The catch leaves
			// jsonArray null, so hotList comes back as an empty list, never null.
			jsonArray = json.getJSONArray("Result");
		} catch (Exception e) {
		}
		ArrayList<JkzxNewInfo> list = new ArrayList<JkzxNewInfo>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// An element that fails to convert or cast is dropped silently, so hotList can
					// be shorter than the array.
					JkzxNewInfo info = (JkzxNewInfo) JkzxNewInfo.fromJSONObject(jsonArray.getJSONObject(i));
					list.add(info);
				} catch (Exception e) {
				}
			}
		}
		JkzxGetHotResult query = new JkzxGetHotResult();
		query.code = base.code;
		query.resultMessage = base.resultMessage;
		query.hotList = list;
		return query;
	}
}
