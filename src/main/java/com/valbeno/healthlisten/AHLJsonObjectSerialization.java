/*
 * Builds an object from a JSON string by reflection: fill creates an instance, then sets each
 * declared field whose name is a non-null key. List fields are built by recursing into each array
 * element with the list's element class. Every other field is set from getString.
 */
package com.valbeno.healthlisten;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// JSON 与对象的转换：按字段名取值，支持 String 字段与对象列表字段
public class AHLJsonObjectSerialization {

	public static Object json2Object(String json, Class<?> cls) {
		try {
			return fill(new JSONObject(json), cls);
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or reflection error is printed and comes back as null, so callers must
			// check for null.
			return null;
		}
	}

	private static Object fill(JSONObject jo, Class<?> cls) throws Exception {
		Object obj = cls.newInstance();
		for (Field f : cls.getDeclaredFields()) {
			if (jo.isNull(f.getName())) {
				continue;
			}
			f.setAccessible(true);
			if (f.getType() == List.class) {
				// List fields must declare a concrete element class, such as
				// List<HLDetailItemModel>; a raw List fails this ParameterizedType cast.
				Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
				JSONArray ja = jo.getJSONArray(f.getName());
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < ja.length(); i++) {
					list.add(fill(ja.getJSONObject(i), item));
				}
				f.set(obj, list);
			} else {
				f.set(obj, jo.getString(f.getName()));
			}
		}
		return obj;
	}
}
