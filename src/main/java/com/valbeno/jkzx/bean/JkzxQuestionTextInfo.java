/*
 * Holds one line of a floor's exchange, built either directly by the constructor or from a server
 * object with direc and contx, and written back under the same two keys.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 楼层里的一句话：direc 为 0 是楼主说的，1 是楼层作者说的
 */
public class JkzxQuestionTextInfo extends HealthReserveObject {
	private int direc;
	private String contx;

	/**
	 * Lets the page create a line locally, for example new JkzxQuestionTextInfo(0, text).
	 */
	public JkzxQuestionTextInfo(int direc, String contx) {
		this.direc = direc;
		this.contx = contx;
	}

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		return new JkzxQuestionTextInfo(getIntegerFromJSONObject("direc", json), (String) getFieldFormJSONObject("contx", json));
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("direc", direc, map);
		putValueForMap("contx", contx, map);
		return new JSONObject(map);
	}

	public int getDirec() {
		return direc;
	}

	public String getContx() {
		return contx;
	}
}
