/*
 * Adds the phone number as CellPhone to the base request fields; when mPhone is null, org.json put
 * drops that key.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 会员查询/手机绑定的请求参数
 */
public class PersonalCenterRequestCheckIsVipParam extends PersonalCenterRequestParam {

	public String mPhone;			//手机号

	public JSONObject toJSONObject() {
		JSONObject json_object = super.toJSONObject();
		try {
			json_object.put("CellPhone", mPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_object;
	}
}
