/*
 * Parses a personal-center register reply: the common code and message, plus the new associate's
 * id.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

public class PersonalCenterPatientAccountResponseRegisterResult extends PatientAccountResponseResult {
	public int mPatientId;			//关联人ID

	public static PatientAccountObject fromJSONObject(JSONObject json_value)
	{
		// The base parser supplies code and resultMessage, which are copied across, because it
		// returns a different type.
		PatientAccountResponseResult temp_result = (PatientAccountResponseResult) PatientAccountResponseResult.fromJSONObject(json_value);
		
		PersonalCenterPatientAccountResponseRegisterResult ret_object = new PersonalCenterPatientAccountResponseRegisterResult();
	
		ret_object.code = temp_result.code;
		ret_object.resultMessage = temp_result.resultMessage;
		
		// The id is read from the resultValue key as an integer.
		ret_object.mPatientId = getIntegerFromJSONObject("resultValue", json_value);

		return ret_object;
	}
}
