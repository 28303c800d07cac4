/*
 * Sent by PatientAccountRemoteEngine.personalCenterPatientAccountRegister as the action of
 * GRZX_SaveChildUser, on top of the fields from PatientAccountRequestParam.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心关联人添加/修改(ChildUserID为0时添加)
 */
public class PatientAccountPersonalRequestRegisterParam extends PatientAccountRequestParam {

	public int ChildUserID = 0;			// 关联人ID
	public String UserName;				// 姓名
	public String IDCard;				// 身份证号
	public int MedicareCardType;		// 医保卡类别
	public String MedicareCard;			// 医保卡号
	public String TelePhone;			// 联系电话
	public String Address;				// 联系地址
	public String sex;					// 性别

	@Override
	public JSONObject toJSONObject() {
		JSONObject _jsonObject = super.toJSONObject();
		// Unset String fields are null, and put with a null value leaves that key out.
		try {
			_jsonObject.put("ChildUserID", ChildUserID);
			_jsonObject.put("UserName", UserName);
			_jsonObject.put("IDCard", IDCard);
			_jsonObject.put("MedicareCardType", MedicareCardType);
			_jsonObject.put("MedicareCard", MedicareCard);
			_jsonObject.put("TelePhone", TelePhone);
			_jsonObject.put("Address", Address);
			// The field is sex, but the key sent is Sex, capitalised like the others.
			_jsonObject.put("Sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _jsonObject;
	}
}
