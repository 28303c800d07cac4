/*
 * Base type for objects that convert to JSON, with lenient static readers that return defaults
 * instead of throwing.
 */
package com.valbeno.personalcenter;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public abstract class PersonalCenterObject
{
	public String JSONRepresentation()
	{
		JSONObject json_object = toJSONObject();
		
		return json_object.toString();
	}
	
	public abstract JSONObject toJSONObject();
	/**
	 * Static, so subclasses hide it rather than override it; this base version returns null.
	 */
	public static PersonalCenterObject fromJSONObject(JSONObject json_object)
	{
		return null;
	}
	
	/**
	 * Returns null for a null name, a missing key or a JSON null, because isNull covers both of
	 * the last two. It logs the key and the value's class on each hit.
	 */
	public static Object getFieldFormJSONObject(String field_name, JSONObject json_object)
	{
		if(field_name == null)
			return null;
		
		if(json_object.isNull(field_name) == true)
			return null;
		
		Object ret_obj = null;
		
		try
		{
			ret_obj = json_object.get(field_name);
		}
		catch(Exception ex)
		{
			;
		}
		
		if(ret_obj != null)
		{
			Log.d("dfff", field_name);
			Log.d("dfff", ret_obj.getClass().toString());
			return ret_obj;
		}
		else
			return null;
	}
	
	/**
	 * Returns -1 when the key is missing or cannot be read as an int, so a stored -1 cannot be
	 * told apart from an absent value.
	 */
	public static int getIntegerFromJSONObject(String field_name, JSONObject json_object)
	{
		if(field_name == null)
			return -1;
		
		int ret_int = -1;
		
		try
		{
			ret_int = json_object.getInt(field_name);
		}
		catch(Exception ex)
		{
			;
		}

		
		return ret_int;
	}
	
	/**
	 * A missing or unreadable value gives false.
	 */
	public static boolean getBooleanFromJSONObject(String field_name, JSONObject json_object)
	{
		if(field_name == null)
			return false;
		
		boolean ret_boolean = false;
		
		try
		{
			ret_boolean = json_object.getBoolean(field_name);
		}
		catch(Exception ex)
		{
			;
		}

		
		return ret_boolean;
	}
	
	/**
	 * A null value is skipped, so its key is left out of the JSON rather than written as null.
	 */
	public static void putValueForMap(String key, Object value, Map <String, Object> map)
	{
		if(value != null)
		{
			map.put(key, value);
		}
	}
}
