/*
 * Holds one hot question with its answer; fromJSONObject and toJSONObject use the same three keys,
 * id, contx and answer. JkzxNewsItem shows contx and answer, and sends id when the item is tapped.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 热点问答的一条：问题编号、问题、回答
 */
public class JkzxNewInfo extends HealthReserveObject {
	private int id;
	private String contx;
	private String answer;

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		JkzxNewInfo info = new JkzxNewInfo();
		info.id = getIntegerFromJSONObject("id", json);
		info.contx = (String) getFieldFormJSONObject("contx", json);
		info.answer = (String) getFieldFormJSONObject("answer", json);
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("id", id, map);
		putValueForMap("contx", contx, map);
		putValueForMap("answer", answer, map);
		return new JSONObject(map);
	}

	public int getId() {
		return id;
	}

	public String getContx() {
		return contx;
	}

	public String getAnswer() {
		return answer;
	}
}
