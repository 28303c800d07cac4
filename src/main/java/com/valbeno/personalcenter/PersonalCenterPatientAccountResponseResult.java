/*
 * Holds a personal-center reply's code and message and converts them to and from JSON. It calls
 * the PersonalCenterObject helpers by class name because it extends PatientAccountObject.
 */
package com.valbeno.personalcenter;

import java.util.HashMap;

import org.json.JSONObject;

public class PersonalCenterPatientAccountResponseResult extends PatientAccountObject {
	
	public String code = null;					//返回值
	public String resultMessage = null;         //返回结果描述
	
	public static PatientAccountObject fromJSONObject(JSONObject json_value)
	{
		PersonalCenterPatientAccountResponseResult ret_object = new PersonalCenterPatientAccountResponseResult();
		
		// The numeric Code is stored as text, so a missing or unreadable Code becomes "-1".
		ret_object.code = Integer.toString(PersonalCenterObject.getIntegerFromJSONObject("Code", json_value));
		ret_object.resultMessage = (String)PersonalCenterObject.getFieldFormJSONObject("Msg", json_value);
		
		return ret_object;
	}
	
	public JSONObject toJSONObject()
	{
		HashMap<String, Object> dic = new HashMap<String, Object>();		

		// The code is written back as a string, and a null code or message is left out.
		PersonalCenterObject.putValueForMap("Code", this.code, dic);
		PersonalCenterObject.putValueForMap("Msg", resultMessage, dic);
		
		return new JSONObject(dic);
	}
}
