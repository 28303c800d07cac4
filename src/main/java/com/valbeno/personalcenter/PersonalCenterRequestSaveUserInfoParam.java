/*
 * Adds five profile fields to the base request fields, all as strings, including height and
 * weight. A field left null is omitted from the body instead of being sent as null, so only set
 * fields reach the request.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 保存用户信息的请求参数
 */
public class PersonalCenterRequestSaveUserInfoParam extends PersonalCenterRequestParam {

	public String mUserName;		//真实姓名
	public String mSex;				//性别 0男 1女
	public String mBirthday;		//生日
	public String mHeight;			//身高
	public String mWeight;			//体重

	public JSONObject toJSONObject() {
		JSONObject json_object = super.toJSONObject();
		try {
			json_object.put("UserName", mUserName);
			json_object.put("Sex", mSex);
			json_object.put("Birthday", mBirthday);
			json_object.put("Height", mHeight);
			json_object.put("Weight", mWeight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_object;
	}
}
