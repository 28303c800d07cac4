/*
 * Parses the reply holding the exchange inside one floor into talkList, keeping the base code and
 * message, with one JkzxQuestionTextInfo per Result entry in array order.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxQuestionCengResult extends HealthReserveResponseResult {

	private ArrayList<JkzxQuestionTextInfo> talkList = new ArrayList<JkzxQuestionTextInfo>();

	/**
	 * 楼层里的对话：Result 数组，每项 direc 和 contx
	 */
	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveResponseResult base = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(json);
		JkzxQuestionCengResult result = new JkzxQuestionCengResult();
		result.code = base.code;
		result.resultMessage = base.resultMessage;
		JSONArray jsonArray = json.optJSONArray("Result");
		// A missing Result leaves talkList empty; entries that are not objects are skipped.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			try {
				result.talkList.add((JkzxQuestionTextInfo) JkzxQuestionTextInfo.fromJSONObject(jsonArray.getJSONObject(i)));
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<JkzxQuestionTextInfo> getTalkList() {
		return talkList;
	}
}
