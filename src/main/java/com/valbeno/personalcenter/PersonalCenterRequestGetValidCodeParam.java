/*
 * Adds Account, CellPhone and the two integer settings to the base request fields. The ints are
 * always sent, as 0 if unset, while null strings drop their keys.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取验证码的请求参数
 */
public class PersonalCenterRequestGetValidCodeParam extends PersonalCenterRequestParam {

	public String mAccount;			//账号
	public String mPhone;			//手机号
	public int mType;				//发送方式
	public int mValidCodeType;		//验证码类型 1注册 2找回密码

	public JSONObject toJSONObject() {
		JSONObject json_object = super.toJSONObject();
		try {
			json_object.put("Account", mAccount);
			json_object.put("CellPhone", mPhone);
			json_object.put("Type", mType);
			json_object.put("ValidCodeType", mValidCodeType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_object;
	}
}
