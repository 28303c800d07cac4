/*
 * Base response holding a status code and message, read from and written to the "Code" and "Msg"
 * keys; subclasses build on both methods.
 */
package com.valbeno.smartqa;

import java.util.HashMap;

import org.json.JSONObject;

public class SQAResponseResult extends SQAObject {

	public String code = null;
	public String resultMessage =null;
	static public SQAObject fromJSONObject(JSONObject obj){
		SQAResponseResult result = new SQAResponseResult();
		// The integer "Code" is stored as text, so a code of 0 becomes "0".
		result.code = Integer.toString(SQAObject.getIntegerFromJSONObject("Code", obj));
		result.resultMessage = (String)SQAObject.getFieldFormJSONObject( "Msg", obj);
		return result;
	}
	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> hash = new HashMap<String, Object>();
		SQAObject.putValueForMap( "Code", code, hash);
		SQAObject.putValueForMap("Msg", resultMessage, hash);
		return new JSONObject(hash);
	}
	
}
