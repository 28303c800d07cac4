/*
 * Holds one available number: NumId, ResNumber and ResTime. Its toJSONObject and fromJSONObject
 * use the same three keys in both directions.
 */
package com.valbeno.yygh;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HealthReserveValidONumberInfo extends HealthReserveObject {
	
	public String mNumId;
	public String mResNumber;
	public String mResTime;
	
	@Override
	public
	JSONObject toJSONObject() {
		Map<String, Object> tmpMap = new HashMap<String, Object>();
		putValueForMap("NumId", mNumId,tmpMap);
		putValueForMap("ResNumber",mResNumber,tmpMap);
		putValueForMap("ResTime",mResTime,tmpMap);
				
		return new JSONObject(tmpMap);
	}
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {
		HealthReserveValidONumberInfo objRet = new HealthReserveValidONumberInfo();
		// Each value is cast to String. A value of any other type makes the cast throw
		// ClassCastException, and the list parser then skips that entry.
		objRet.mNumId = (String) HealthReserveObject.getFieldFormJSONObject("NumId", objParam);
		objRet.mResNumber = (String) HealthReserveObject.getFieldFormJSONObject("ResNumber", objParam);
		objRet.mResTime = (String) HealthReserveObject.getFieldFormJSONObject("ResTime", objParam);
	
		return objRet;
	}
		
}
