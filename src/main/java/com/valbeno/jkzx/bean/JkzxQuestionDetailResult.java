/*
 * Parses the reply for one question into public fields: the question itself, its asker, follow
 * counts, image names and one JkzxFloorInfo per floor. The base code and message are copied first,
 * so they are set even when Result is missing and every other field keeps its default.
 */
package com.valbeno.jkzx.bean;

import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxQuestionDetailResult extends HealthReserveResponseResult {

	public int id;
	/** 提问者 */
	public int uid;
	public String contx;
	/** 1 男 0 女 */
	public int se;
	public String age;
	public String dt;
	public JkzxUserInfo user;
	public ArrayList<String> imgs = new ArrayList<String>();
	/** 同问（关注）人数，isFav 为 1 表示我已关注 */
	public int favNum;
	public int isFav;
	/** 被采纳的楼层编号 */
	public int cainaId;
	public ArrayList<JkzxFloorInfo> floorList = new ArrayList<JkzxFloorInfo>();

	/**
	 * 问题详情：Result 对象，含问题、提问者和各楼层
	 */
	public static HealthReserveObject fromJSONObject(JSONObject json) {
		HealthReserveResponseResult base = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(json);
		JkzxQuestionDetailResult result = new JkzxQuestionDetailResult();
		result.code = base.code;
		result.resultMessage = base.resultMessage;
		JSONObject o = json.optJSONObject("Result");
		if (o != null) {
			result.id = o.optInt("id");
			result.uid = o.optInt("uid");
			result.contx = o.optString("contx");
			result.se = o.optInt("se");
			result.age = o.optString("age");
			result.dt = o.optString("dt");
			result.user = (JkzxUserInfo) JkzxUserInfo.fromJSONObject(o.optJSONObject("user"));
			result.favNum = o.optInt("favNum");
			result.isFav = o.optInt("isFav");
			// A missing cainaId becomes -1, so 0 can still be a real floor id; when there is no
			// Result object at all, the field stays at the Java default 0 instead.
			result.cainaId = o.optInt("cainaId", -1);
			JSONArray imgs = o.optJSONArray("imgs");
			for (int i = 0; imgs != null && i < imgs.length(); i++) {
				result.imgs.add(imgs.optString(i));
			}
			JSONArray floors = o.optJSONArray("floors");
			// Floors that are not objects are skipped, so floorList may be shorter than the array.
			for (int i = 0; floors != null && i < floors.length(); i++) {
				try {
					result.floorList.add((JkzxFloorInfo) JkzxFloorInfo.fromJSONObject(floors.getJSONObject(i)));
				} catch (Exception e) {
				}
			}
		}
		return result;
	}
}
