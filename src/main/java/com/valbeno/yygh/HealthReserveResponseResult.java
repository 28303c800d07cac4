/*
 * Holds the fields shared by every response. fromJSONObject reads "Code" and "ResultMsg", and each
 * subclass parser here calls it. fromJSONObject2 reads "Msg" and a boolean "Result" instead.
 * toJSONObject writes the message under "Msg", so a message parsed from "ResultMsg" is written
 * back under a different key.
 */
package com.valbeno.yygh;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HealthReserveResponseResult extends HealthReserveObject {
	
	public String code = null;
	public String resultMessage = null;
	/**
	 * Defaults to false and is set only by fromJSONObject2.
	 */
	public Boolean Result=false;
	
	public HealthReserveResponseResult(){
		super();
	}
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {
		HealthReserveResponseResult objRet = new HealthReserveResponseResult();
		// The integer is stored as text, so a Code of 0 becomes "0".
		objRet.code = Integer.toString(getIntegerFromJSONObject("Code", objParam));
		objRet.resultMessage = (String) getFieldFormJSONObject("ResultMsg",objParam);
		return objRet;
	}
	public static HealthReserveObject fromJSONObject2(JSONObject objParam) {
		HealthReserveResponseResult objRet = new HealthReserveResponseResult();
		objRet.code = Integer.toString(getIntegerFromJSONObject("Code", objParam));
		objRet.resultMessage = (String) getFieldFormJSONObject("Msg",objParam);
		// Result is cast to Boolean, so a value of any other type makes the cast throw
		// ClassCastException.
		objRet.Result = (Boolean) getFieldFormJSONObject("Result",objParam);
		return objRet;
	}
	
	@Override
	public JSONObject toJSONObject() {

		Map<String, Object> tmpMap = new HashMap<String, Object>();

		putValueForMap("Code", code, tmpMap);
		putValueForMap("Msg", resultMessage, tmpMap);

		// Only code and message are written; Result is left out.
		return new JSONObject(tmpMap);
	}
}
