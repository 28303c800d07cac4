/*
 * Holds one row of a question list with an optional answerer; fromJSONObject and toJSONObject use
 * the same keys, so a row survives a round trip.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 问题列表的一条：问题、最佳回答、回答时间和回答者
 */
public class JkzxQuestionInfo extends HealthReserveObject {
	private int id;
	private String contx;
	private String answer;
	private String adt;
	private JkzxUserInfo answerUser;

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		JkzxQuestionInfo info = new JkzxQuestionInfo();
		info.id = getIntegerFromJSONObject("id", json);
		info.contx = (String) getFieldFormJSONObject("contx", json);
		info.answer = (String) getFieldFormJSONObject("answer", json);
		info.adt = (String) getFieldFormJSONObject("adt", json);
		JSONObject user = json.optJSONObject("answerUser");
		// answerUser stays null when the object is absent, so callers of getAnswerUser must check
		// for null.
		if (user != null) {
			info.answerUser = (JkzxUserInfo) JkzxUserInfo.fromJSONObject(user);
		}
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("id", id, map);
		putValueForMap("contx", contx, map);
		putValueForMap("answer", answer, map);
		putValueForMap("adt", adt, map);
		// Omits the key when answerUser is null, matching how fromJSONObject leaves it null when
		// the key is absent.
		if (answerUser != null) {
			putValueForMap("answerUser", answerUser.toJSONObject(), map);
		}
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

	public String getAdt() {
		return adt;
	}

	public JkzxUserInfo getAnswerUser() {
		return answerUser;
	}
}
