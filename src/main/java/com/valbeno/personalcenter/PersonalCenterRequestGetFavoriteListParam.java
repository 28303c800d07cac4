/*
 * Puts mUserId as UserId, replacing the base userId value already in the object; a null mUserId
 * removes UserId entirely.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的收藏的请求参数
 */
public class PersonalCenterRequestGetFavoriteListParam extends PersonalCenterRequestParam {

	public String mUserId;			//用户ID

	public JSONObject toJSONObject() {
		JSONObject json_object = super.toJSONObject();
		try {
			json_object.put("UserId", mUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_object;
	}
}
