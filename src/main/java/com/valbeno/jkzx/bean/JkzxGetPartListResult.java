/*
 * Parses the body-part reply, whose Result object maps each part name to an array of illness
 * names, into partbodyList, next to the base code and message copied from the common parse.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxGetPartListResult extends HealthReserveResponseResult {

	/** 部位 -> 该部位的疾病，按服务器给的顺序 */
	public Map<String, String[]> partbodyList = new LinkedHashMap<String, String[]>();

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveResponseResult base = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(json);
		JkzxGetPartListResult result = new JkzxGetPartListResult();
		result.code = base.code;
		result.resultMessage = base.resultMessage;
		JSONObject parts = json.optJSONObject("Result");
		if (parts != null) {
			Iterator<String> keys = parts.keys();
			while (keys.hasNext()) {
				String part = keys.next();
				JSONArray ills = parts.optJSONArray(part);
				// A part whose value is not an array gets a zero-length array, so the loop below
				// never touches a null ills; for example {"A":["x","y"],"B":1} gives A → [x, y]
				// and B → [].
				String[] names = new String[ills == null ? 0 : ills.length()];
				for (int i = 0; i < names.length; i++) {
					names[i] = ills.optString(i);
				}
				result.partbodyList.put(part, names);
			}
		}
		return result;
	}
}
