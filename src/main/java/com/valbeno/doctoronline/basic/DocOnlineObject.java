/*
 * Base class for models stored as JSON. Its static helpers read org.json fields and swallow every
 * failure, returning null, -1 or false instead. Subclasses supply toJSONObject, which
 * JSONRepresentation turns into text.
 */
package com.valbeno.doctoronline.basic;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public abstract class DocOnlineObject {
	
	/**
	 * Returns null for a null key, a missing key or a JSON null; otherwise it logs the key and the
	 * value's class.
	 */
	public static Object getFieldFormJSONObject(String key, JSONObject json) {
        if (null == key)
            return null;
        if (json.isNull(key))
            return null;
        Object result = null;
        try {
            result = json.get(key);
        } catch (Exception ex) {
        }
        if (result != null) {
        	Log.d("dfff", key);
        	Log.d("dfff", result.getClass().toString());
            return result;
        } else
            return null;
    }
    /**
     * Returns -1 when the key is missing or the value can't be read as an int, so a stored -1 is
     * indistinguishable from a missing field.
     */
    public static int getIntegerFromJSONObject(String key, JSONObject json) {
        if (null == key)
            return -1;

        int result = -1;
        try {
            result = json.getInt(key);
        } catch (Exception ex) {
        }

        return result;
    }

    public static boolean getBooleanFromJSONObject(String key,
            JSONObject json) {
        if (null == key)
            return false;

        boolean result = false;
        try {
            result = json.getBoolean(key);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Null values are skipped, so those keys are left out of the map and of any JSON built from
     * it.
     */
    public static void putValueForMap(String key, Object value,
            Map<String, Object> map) {
        if (null == value)
            return;
        map.put(key, value);

    }

    /**
     * The base version returns null; subclasses declare their own static fromJSONObject, which
     * hides this one.
     */
    public static DocOnlineObject fromJSONObject(JSONObject jsonObejct) {
        return null;
    }
	
    public abstract JSONObject toJSONObject();
    
    public String JSONRepresentation() {
        JSONObject obj = this.toJSONObject();
        return obj.toString();
    }

}
