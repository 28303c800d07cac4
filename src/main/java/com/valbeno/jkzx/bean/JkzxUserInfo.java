/*
 * Holds a user shown with a question or a floor, read from and written to the keys name, degree
 * and img. JkzxFloorInfo, JkzxQuestionInfo and JkzxQuestionDetailResult build their nested users
 * with fromJSONObject, which always returns a new instance.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 回答者/楼层用户：姓名、职称、头像
 */
public class JkzxUserInfo extends HealthReserveObject {
	private String name;
	private String degree;
	private String img;

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		JkzxUserInfo info = new JkzxUserInfo();
		info.name = (String) getFieldFormJSONObject("name", json);
		info.degree = (String) getFieldFormJSONObject("degree", json);
		info.img = (String) getFieldFormJSONObject("img", json);
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("name", name, map);
		putValueForMap("degree", degree, map);
		putValueForMap("img", img, map);
		return new JSONObject(map);
	}

	public String getName() {
		return name;
	}

	public String getDegree() {
		return degree;
	}

	public String getImg() {
		return img;
	}
}
