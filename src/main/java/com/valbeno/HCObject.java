/*
 * Null-tolerant helpers for moving values between maps and org.json JSONObjects, plus the
 * serialization contract subclasses implement. Getters fall back to null, 0, 0.0f or false instead
 * of throwing, so partial JSON can be read without guarding each key.
 */
package com.valbeno;

import java.util.Map;

import org.json.JSONObject;

public abstract class HCObject {
	public static void map_setObjectOrNull(final Map<String, Object> dict, final String key, final Object value) {
		// A null key or value is skipped, so absent fields are left out of the map rather than
		// stored as null.
		if (key == null || value == null) {
			return;
		} else {
			dict.put(key, value);
		}
	}
	
	public static Object json_getObjectOrNull(final JSONObject dict, final String key) {
		if (dict == null) {
			return null;
		} else if (dict.isNull(key)) {
			return null;
		} else {
			Object obj = null;
			
			try {
				obj = dict.get(key);
			} catch (Exception e) {
				
			}
			
			if (obj != null) {
				return obj;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Yields 0 for a null object, a missing or null key, or a value getInt cannot convert, such as
	 * "abc".
	 */
	public static int json_getIntOr999(final JSONObject dict, final String key) {
		if (dict == null) {
			return 0;
		} else if (dict.isNull(key)) {
			return 0;
		} else {
			try {
				return dict.getInt(key);
			} catch (Exception e) {
				return 0;
			}
		}
	}
	
	public static boolean json_getBooleanOrFalse(final JSONObject dict, final String key) {
		if (dict == null) {
			return false;
		} else if (dict.isNull(key)) {
			return false;
		} else {
			try {
				return dict.getBoolean(key);
			} catch (Exception e) {
				return false;
			}
		}
	}
	
	public static float json_getFloatOr999(final JSONObject dict, final String key) {
		if (dict == null) {
			return 0.0f;
		} else if (dict.isNull(key)) {
			return 0.0f;
		} else {
			try {
				return (float)dict.getDouble(key);
			} catch (Exception e) {
				return 0.0f;
			}
		}
	}
	
	public static void json_pubObjectOrNull(final JSONObject dict, final String key, final Object value) {
		// Does nothing for a null object or value, and any exception from put is ignored.
		if (dict == null || value == null) {
			return;
		} else {
			try {
				dict.put(key, value);
			} catch (Exception e) {
				
			}
		}
	}

	//序列化，作为成员函数提供
	public abstract JSONObject toJSONObject();
	public abstract boolean initFromJSONObject(final JSONObject jsonObject);
		
	public String JSONRepresentation() {
		return toJSONObject().toString();
	}
}
