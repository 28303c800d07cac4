/*
 * Adds the login credentials, the image-code pair, the profile fields and En to the common base
 * fields.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录/注销的请求参数
 */
public class PersonalCenterRequestLoginParam extends PersonalCenterRequestParam {

	public String mLoginType;		//登录方式 1手机 2邮箱 5QQ 114电信
	public String macount;			//账号
	public String mpassword;		//密码
	public String stamp;			//图形验证码标识
	public String imageCode;		//图形验证码
	public String avatarUrl;		//头像
	public String nickName;			//昵称
	public String En;				//加密方式

	public JSONObject toJSONObject() {
		JSONObject json_object = super.toJSONObject();
		try {
			// Each put with a null value removes that key, so fields the caller does not set never
			// appear in the body; LoginType is sent as a string, not a number.
			json_object.put("LoginType", mLoginType);
			json_object.put("Account", macount);
			json_object.put("Password", mpassword);
			json_object.put("Stamp", stamp);
			json_object.put("ImageCode", imageCode);
			json_object.put("AvatarUrl", avatarUrl);
			json_object.put("NickName", nickName);
			json_object.put("En", En);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_object;
	}
}
