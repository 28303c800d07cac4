/*
 * Base type for this module's JSON-mapped objects, with static helpers that read a field from an
 * org.json object and return a fallback value when it can't be read, and that copy only non-null
 * values into a map. Subclasses implement toJSONObject, and JSONRepresentation turns its result
 * into a string.
 */
package com.valbeno.healthmms;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public abstract class HealthMmsObject {
	/**
	 * Returns the raw value for the key, or null when the key is null, absent, JSON null, or when
	 * get throws.
	 */
	public static Object getFieldFormJSONObject(String field, JSONObject jsonObj) {
		if (field == null) {
			return null;
		}

		if (jsonObj.isNull(field)) {
			return null;
		}

		Object obj = null;
		try {
			obj = jsonObj.get(field);
		} catch (Exception e) {
			obj = null;
		}

		// Before a found value is returned, it and its runtime class are written to the debug log.
		if (obj != null) {
			Log.d("dfff",obj.toString());
			Log.d("dfff",obj.getClass().toString());
			return obj;
		}

		return null;
	}
	
	/**
	 * Returns -1 when the key is null, absent, or not convertible by getInt, so a stored -1 looks
	 * the same as a missing value.
	 */
	public static int getIntegerFromJSONObject(String field, JSONObject jsonObj) {
		if (field == null) {
			return -1;
		}
		int nintValue = -1;		
		try {
			nintValue = jsonObj.getInt(field);
			} catch (Exception e) {
			nintValue = -1;
		}
		return nintValue;
	}
	
	/**
	 * Falls back to false in the same cases in which the integer helper falls back to -1.
	 */
	public static boolean getBooleanFromJSONObject(String field, JSONObject jsonObj) {
		if (field == null) {
			return false;
		}
		boolean blnValue = false;		
		try {
			blnValue = jsonObj.getBoolean(field);
			} catch (Exception e) {
				blnValue = false;
		}
		return blnValue;
	}
	
	/**
	 * A null value is dropped rather than stored, so a JSONObject built from the map has no such
	 * key.
	 */
	public static void putValueForMap(String field, Object obj, Map<String, Object> map)
	{
		if (obj != null)
		{
			map.put(field, obj);
		}
	}
	
	public String JSONRepresentation()
	{
		return this.toJSONObject().toString();
		
	}
	
	/**
	 * Static methods are not overridden: each subclass declares its own static fromJSONObject that
	 * hides this one, so a caller has to name the subclass to parse anything.
	 */
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{	
		return null;
	}
	
	public abstract JSONObject toJSONObject();
}
