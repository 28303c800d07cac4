/*
 * Serializes an object's own non-static fields into a JSON string by reflection, with each field's
 * name as its key.
 */
package com.valbeno.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把实体的字段转成JSON字符串, 键为字段名
 */
public class AJsonObjectSerialization {

	public static String object2JsonStr(Object obj) throws JSONException {
		JSONObject json = new JSONObject();
		// getDeclaredFields excludes inherited fields; setAccessible lets private fields be read.
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				json.put(field.getName(), field.get(obj));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}
}
