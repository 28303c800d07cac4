/*
 * Parses the reply that lists my uploaded images into a result that carries the base code and
 * message, plus one JkzxPatchInfo per Result entry in array order.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxGetMyPatchResult extends HealthReserveResponseResult {

	public ArrayList<JkzxPatchInfo> myGetStatusList = null;

	/**
	 * 我上传的图片：Result 数组，每项一个 name
	 */
	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveResponseResult base = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(json);
		JSONArray jsonArray = json.optJSONArray("Result");
		ArrayList<JkzxPatchInfo> list = new ArrayList<JkzxPatchInfo>();
		// A missing Result array gives an empty list, not null, so a parsed myGetStatusList can be
		// iterated right away.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			try {
				// Entries that are not JSON objects throw in getJSONObject and are skipped, so the
				// list can be shorter than the array.
				list.add((JkzxPatchInfo) JkzxPatchInfo.fromJSONObject(jsonArray.getJSONObject(i)));
			} catch (Exception e) {
			}
		}
		JkzxGetMyPatchResult queryList = new JkzxGetMyPatchResult();
		queryList.code = base.code;
		queryList.resultMessage = base.resultMessage;
		queryList.myGetStatusList = list;
		return queryList;
	}
}
