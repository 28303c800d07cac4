/*
 * Holds one entry of my consultations, read from a server object by fromJSONObject and written
 * back by toJSONObject under the same keys, with imgs sent as a JSON array of strings.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的咨询的一条：问题、是否已回复、最后时间和附带图片
 */
public class JkzxMyStatusInfo extends HealthReserveObject {
	private int id;
	private String contx;
	private int answered;
	private String lDt;
	private List<String> imgs = new ArrayList<String>();

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		JkzxMyStatusInfo info = new JkzxMyStatusInfo();
		info.id = getIntegerFromJSONObject("id", json);
		info.contx = (String) getFieldFormJSONObject("contx", json);
		info.answered = getIntegerFromJSONObject("answered", json);
		// The JSON key is lower-case ldt although the field is lDt; toJSONObject writes the same
		// ldt key back.
		info.lDt = (String) getFieldFormJSONObject("ldt", json);
		JSONArray array = json.optJSONArray("imgs");
		// A missing imgs array leaves the list empty rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			info.imgs.add(array.optString(i));
		}
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("id", id, map);
		putValueForMap("contx", contx, map);
		putValueForMap("answered", answered, map);
		putValueForMap("ldt", lDt, map);
		putValueForMap("imgs", new JSONArray(imgs), map);
		return new JSONObject(map);
	}

	public int getId() {
		return id;
	}

	public String getContx() {
		return contx;
	}

	public int getAnswered() {
		return answered;
	}

	public String getlDt() {
		return lDt;
	}

	/**
	 * Returns the live list, so changes made by the caller show up in the next toJSONObject.
	 */
	public List<String> getImgs() {
		return imgs;
	}
}
