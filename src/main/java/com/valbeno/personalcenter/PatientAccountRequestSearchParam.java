/*
 * Builds the JSON body for a patient or associate search by adding the phone number to whatever
 * the parent class puts in the object.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊人/关联人查询
 */
public class PatientAccountRequestSearchParam extends PatientAccountRequestParam {

	public String mPhoneNbr;			// 电话号码

	@Override
	public JSONObject toJSONObject() {
		JSONObject _jsonObject = super.toJSONObject();
		try {
			_jsonObject.put("PhoneNbr", mPhoneNbr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _jsonObject;
	}
}
