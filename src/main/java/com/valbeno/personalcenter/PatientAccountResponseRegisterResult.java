/*
 * Parses the reply to a patient register or update. The parent parser supplies the code and
 * message, and then the patient ID and order ID are read from the nested resultValue object.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

/**
 * 就诊人注册/修改的结果
 */
public class PatientAccountResponseRegisterResult extends PatientAccountResponseResult {
	public int mPatientId;				// 就诊人ID
	public String mOrderId;				// 订单ID

	public static PatientAccountObject fromJSONObject(JSONObject jsonObject) {
		PatientAccountResponseResult _result = (PatientAccountResponseResult) PatientAccountResponseResult.fromJSONObject(jsonObject);

		PatientAccountResponseRegisterResult result = new PatientAccountResponseRegisterResult();
		result.code = _result.code;
		result.resultMessage = _result.resultMessage;
		JSONObject value = jsonObject.optJSONObject("resultValue");
		// When resultValue is missing or is not an object, the patient ID stays 0 and the order ID
		// stays null.
		if (value != null) {
			result.mPatientId = getIntegerFromJSONObject("PatientId", value);
			result.mOrderId = (String) getFieldFormJSONObject("OrderId", value);
		}
		return result;
	}
}
