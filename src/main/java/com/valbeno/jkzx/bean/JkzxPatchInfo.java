/*
 * Wraps a single name field, read from and written to the JSON key name; setName lets the page
 * build one locally, and JkzxImgAdapter uses the name both to load the picture and to ask for
 * deletion.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我上传的一张图片（附件），name 为图片地址
 */
public class JkzxPatchInfo extends HealthReserveObject {
	private String name;

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		JkzxPatchInfo info = new JkzxPatchInfo();
		info.name = (String) getFieldFormJSONObject("name", json);
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("name", name, map);
		return new JSONObject(map);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
