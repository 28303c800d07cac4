/*
 * Holds the status part of every response, "Code" and "Msg". Each response subclass calls this
 * fromJSONObject first and copies both fields into its own result.
 */
package com.valbeno.healthmms;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HealthMmsResponseResult extends HealthMmsObject {
	public String code = null;
	public String resultMessage = null;

	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{
		HealthMmsResponseResult result = new HealthMmsResponseResult();
		// A missing or non-integer "Code" becomes "-1", so code is never null after parsing; a
		// Code of 0 becomes "0".
		result.code = Integer.toString(HealthMmsObject.getIntegerFromJSONObject("Code", pjson));
		result.resultMessage = (String) HealthMmsObject.getFieldFormJSONObject("Msg", pjson);
		return result;
	}
	
	public JSONObject toJSONObject()
	{
		Map<String, Object> parmMap = new HashMap<String, Object>();
		// Code is written back as a string, not a number, because it is stored as text.
		HealthMmsObject.putValueForMap("Code", code, parmMap);
		HealthMmsObject.putValueForMap("Msg", resultMessage, parmMap);
		return new JSONObject(parmMap);
	}
}
