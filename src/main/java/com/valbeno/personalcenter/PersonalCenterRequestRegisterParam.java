/*
 * Request body shared by register, password reset and code check: the base fields plus Account,
 * CellPhone, Password and ValidCode. The code check in UserVerifycodeReconfirmActivity leaves
 * mPassword null, so Password is omitted there.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 注册/重置密码/校验验证码的请求参数
 */
public class PersonalCenterRequestRegisterParam extends PersonalCenterRequestParam {

	public String mAccount;			//账号
	public String mPhone;			//手机号
	public String mPassword;		//密码
	public String ValidCode;		//验证码

	public JSONObject toJSONObject() {
		JSONObject json_object = super.toJSONObject();
		try {
			json_object.put("Account", mAccount);
			json_object.put("CellPhone", mPhone);
			json_object.put("Password", mPassword);
			json_object.put("ValidCode", ValidCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_object;
	}
}
