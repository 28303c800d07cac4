/*
 * Converts a response JSON into a result whose myGetQuestionList holds a JkzxQuestionInfo for each
 * readable entry of "Result". The code and resultMessage fields are copied from whatever the base
 * parser reads from the same JSON.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxGetMyQuestionListResult extends HealthReserveResponseResult  {
	
	public ArrayList<JkzxQuestionInfo> myGetQuestionList = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveResponseResult base = (HealthReserveResponseResult) HealthReserveResponseResult
				.fromJSONObject(json);
		JSONArray jsonArray = null;
		try {
			// If the key is absent or holds a non-array, the exception is discarded and the loop
			// below is skipped, which yields an empty list.
			jsonArray = json.getJSONArray("Result");
		} catch (Exception e) {
		}
		ArrayList<JkzxQuestionInfo> list = new ArrayList<JkzxQuestionInfo>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// Any failure on one entry, including the cast, is caught per element. For
					// example, three entries with one malformed give a list of two.
					JkzxQuestionInfo info = (JkzxQuestionInfo) JkzxQuestionInfo.fromJSONObject(jsonArray.getJSONObject(i));
					list.add(info);
				} catch (Exception e) {
				}
			}
		}
		// A fresh instance is built because the base parser returns a HealthReserveResponseResult,
		// not this subclass.
		JkzxGetMyQuestionListResult queryList = new JkzxGetMyQuestionListResult();
		queryList.code = base.code;
		queryList.resultMessage = base.resultMessage;
		queryList.myGetQuestionList = list;
		return queryList;
	}
}
