/*
 * Builds a result carrying a list of JkzxMyStatusInfo from a response JSON. The status code and
 * message come from the base parser, and the list comes from the "Result" array.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxGetMyStatusResult extends HealthReserveResponseResult {

	public ArrayList<JkzxMyStatusInfo> myGetStatusList = null;

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveResponseResult base = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(json);
		JSONArray jsonArray = null;
		try {
			// A missing or non-array "Result" makes org.json throw. Swallowing that leaves
			// jsonArray null, so myGetStatusList is empty but still non-null.
			jsonArray = json.getJSONArray("Result");
		} catch (Exception e) {
		}
		ArrayList<JkzxMyStatusInfo> list = new ArrayList<JkzxMyStatusInfo>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// Bad elements are skipped one at a time instead of aborting the whole parse,
					// so the list holds only entries that converted and cast cleanly.
					JkzxMyStatusInfo info = (JkzxMyStatusInfo) JkzxMyStatusInfo.fromJSONObject(jsonArray
							.getJSONObject(i));
					list.add(info);
				} catch (Exception e) {
				}
			}
		}
		JkzxGetMyStatusResult queryList = new JkzxGetMyStatusResult();
		queryList.code = base.code;
		queryList.resultMessage = base.resultMessage;
		queryList.myGetStatusList = list;
		return queryList;
	}
}
