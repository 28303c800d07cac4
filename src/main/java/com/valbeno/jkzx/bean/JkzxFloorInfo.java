/*
 * Holds one answer floor of a question, read from a server object by fromJSONObject and written
 * back by toJSONObject under the same keys, so a floor survives a round trip. The nested user and
 * wz objects are built by JkzxUserInfo and JkzxQuestionTextInfo.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 问题详情的一层回答：作者、首句、时间、赞数，zaned 为 1 表示我已赞过
 */
public class JkzxFloorInfo extends HealthReserveObject {
	private int id;
	private int uid;
	private String dt;
	private int zanNum;
	private int zaned;
	private JkzxUserInfo user;
	private JkzxQuestionTextInfo wz;

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		JkzxFloorInfo info = new JkzxFloorInfo();
		info.id = getIntegerFromJSONObject("id", json);
		info.uid = getIntegerFromJSONObject("uid", json);
		info.dt = (String) getFieldFormJSONObject("dt", json);
		// optInt gives 0 when zanNum or zaned is missing or not a number, so a missing zaned reads
		// as not liked.
		info.zanNum = json.optInt("zanNum");
		info.zaned = json.optInt("zaned");
		info.user = (JkzxUserInfo) JkzxUserInfo.fromJSONObject(json.optJSONObject("user"));
		info.wz = (JkzxQuestionTextInfo) JkzxQuestionTextInfo.fromJSONObject(json.optJSONObject("wz"));
		return info;
	}

	@Override
	public JSONObject toJSONObject() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		putValueForMap("id", id, map);
		putValueForMap("uid", uid, map);
		putValueForMap("dt", dt, map);
		putValueForMap("zanNum", zanNum, map);
		putValueForMap("zaned", zaned, map);
		// user and wz are dereferenced here, so both must be set; fromJSONObject fills them with
		// new objects whenever it returns.
		putValueForMap("user", user.toJSONObject(), map);
		putValueForMap("wz", wz.toJSONObject(), map);
		return new JSONObject(map);
	}

	public int getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getDt() {
		return dt;
	}

	public int getZanNum() {
		return zanNum;
	}

	public int getZaned() {
		return zaned;
	}

	public JkzxUserInfo getUser() {
		return user;
	}

	public JkzxQuestionTextInfo getWz() {
		return wz;
	}
}
