/*
 * Base for the JSON-mapped models. Subclasses build their JSONObject through putValueForMap, and
 * the static readers turn a missing or unreadable field into a fixed fallback value instead of an
 * exception.
 */
package com.valbeno.video;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public abstract class VideoObject {

	// Returns the named field, or null when it is missing or JSON null
	static public Object getFieldFormJSONObject(String fieldName, JSONObject obj) {
		if (fieldName == null) {
			return null;
		}
		if (obj.isNull(fieldName)) {
			return null;
		} else {
			Object field = null;
			try {
				field = obj.get(fieldName);
			} catch (Exception e) {
				;
			}

			if (field != null) {
				Log.d("dfff", field.toString());
				Log.d("dfff", field.getClass().toString());
				return field;
			} else {
				return null;
			}
		}
	}

	/**
	 * A missing key and a value getInt cannot read as an int both give -1, so callers that turn
	 * the result into text get "-1".
	 */
	static public int getIntegerFromJSONObject(String fieldName, JSONObject obj) {
		if (fieldName == null)
			return -1;
		int field = -1;
		try {
			field = obj.getInt(fieldName);
		} catch (Exception e) {
			;
		}
		return field;
	}

	static public boolean getBooleanFromJSONObject(String fieldName,
			JSONObject obj) {
		if (fieldName == null)
			return false;
		boolean field = false;
		try {
			field = obj.getBoolean(fieldName);
		} catch (Exception e) {
			;
		}
		return field;
	}

	/**
	 * Null values are skipped, so a null field leaves its key out of the built JSON instead of
	 * storing a null.
	 */
	static public void putValueForMap(String key, Object val,
			Map<String, Object> map) {
		if (val == null) {
			return;
		}
		map.put(key, val);
	}

	abstract public JSONObject toJSONObject();

	public String JSONRepresentation() {
		JSONObject ret = toJSONObject();
		return ret.toString();
	}
}
