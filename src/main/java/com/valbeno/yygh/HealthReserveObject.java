/*
 * Base for the JSON-mapped models. Its static helpers read typed values from an org.json object,
 * each falling back to a default instead of throwing, and putValueForMap builds the maps that
 * subclasses turn into JSON in toJSONObject, leaving out null values.
 */
package com.valbeno.yygh;

import java.util.Map;

import org.json.JSONObject;

public abstract class HealthReserveObject {	
	/**
	 * Returns null for a null key, an absent key or a JSON null.
	 */
	public static Object getFieldFormJSONObject(String key, JSONObject jsObj){
		if(key == null){
			return null;
		}
		
		if(jsObj.isNull(key)){
			return null;
		}
		
		Object objRet = null;
		try {
			objRet = jsObj.get(key);
		} catch (Exception e) {
		}
		
		if(objRet != null){
			return objRet;
		}
		return null;
	}
	
	/**
	 * A null key, a missing key or a value getInt rejects all yield -1.
	 */
	public static int getIntegerFromJSONObject(String key, JSONObject jsonObject){
		if(key == null){
			return -1;
		}
		
		int retInt = -1;
		try {
			retInt = jsonObject.getInt(key);
		} catch (Exception e) {
		}
		
		return retInt;
	}
	
	public static boolean getBooleanFromJSONObject(String key, JSONObject jsonObject){
		if(key == null){
			return false;
		}
		
		boolean ret = false;
		
		try {
			ret = jsonObject.getBoolean(key);
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	/**
	 * Unlike the other readers, this prints the stack trace on failure before returning 0.0f.
	 */
	public static float getFloatFromJSONObject(String key, JSONObject jsonObject){
		if(key == null){
			return 0.0f;
		}
		
		float value = 0.0f;
		
		try{
			value = (float)jsonObject.getDouble(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Static, so it is hidden rather than overridden: subclasses declare their own, and a call
	 * must name the concrete class.
	 */
	public static HealthReserveObject fromJSONObject(JSONObject jsObject){
		return null;
	}
	
	public static void putValueForMap(String key, Object value, Map<String, Object> map){
		if(value != null){
			map.put(key, value);
		}
	}
	
	
	public abstract JSONObject toJSONObject();
	
	public String JSONRepresentation(){
		return this.toJSONObject().toString();
	}
}
