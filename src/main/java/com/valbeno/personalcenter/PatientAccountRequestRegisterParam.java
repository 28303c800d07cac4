/*
 * Builds the JSON body for registering or updating an appointment patient: it takes the object the
 * parent class produces and adds seven patient fields under their server keys.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号就诊人注册/修改
 */
public class PatientAccountRequestRegisterParam extends PatientAccountRequestParam {

	public String mPatientId;			// 就诊人ID
	public String mPatientName;			// 姓名
	public String mPatientIdCard;		// 身份证号
	public int mIdCardType;				// 证件类型
	public String mPhoneNbr;			// 电话号码
	public String mPatientAddr;			// 地址
	public int mSex;					// 性别

	@Override
	public JSONObject toJSONObject() {
		JSONObject _jsonObject = super.toJSONObject();
		try {
			_jsonObject.put("PatientId", mPatientId);
			_jsonObject.put("PatientName", mPatientName);
			_jsonObject.put("PatientIdCard", mPatientIdCard);
			_jsonObject.put("IdCardType", mIdCardType);
			_jsonObject.put("PhoneNbr", mPhoneNbr);
			// The address goes out under the key "Addr", not a key named after the field.
			_jsonObject.put("Addr", mPatientAddr);
			_jsonObject.put("Sex", mSex);
		} catch (JSONException e) {
			// A failed put is only printed, and the object is still returned with the keys added
			// before the failure.
			e.printStackTrace();
		}
		return _jsonObject;
	}
}
