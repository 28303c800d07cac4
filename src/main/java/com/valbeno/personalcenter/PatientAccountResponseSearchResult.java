/*
 * Parses the reply to a patient or associate search into a list of PatientAccountInfo. Both public
 * entry points share one private parser. The flag only picks which item parser reads each array
 * element, because the two lists use different field names.
 */
package com.valbeno.personalcenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就诊人/关联人查询的结果
 */
public class PatientAccountResponseSearchResult extends PatientAccountResponseResult {
	/**
	 * Stays null when resultValue is absent or is not an array, so callers must check it before
	 * use.
	 */
	public List<PatientAccountInfo> patientList = null;

	// 预约挂号就诊人(PatientName...)
	public static PatientAccountObject fromJSONObject(JSONObject jsonObject) {
		return fromJSONObject(jsonObject, false);
	}

	// 个人中心关联人(ChildUserID, UserName...)
	public static PatientAccountObject fromJSONObject2(JSONObject jsonObject) {
		return fromJSONObject(jsonObject, true);
	}

	private static PatientAccountObject fromJSONObject(JSONObject jsonObject, boolean childUser) {
		PatientAccountResponseResult _result = (PatientAccountResponseResult) PatientAccountResponseResult.fromJSONObject(jsonObject);

		PatientAccountResponseSearchResult result = new PatientAccountResponseSearchResult();
		result.code = _result.code;
		result.resultMessage = _result.resultMessage;
		JSONArray array = jsonObject.optJSONArray("resultValue");
		if (array != null) {
			result.patientList = new ArrayList<PatientAccountInfo>();
			for (int i = 0; i < array.length(); i++) {
				// An element that fails to read or parse is skipped silently, so the list can be
				// shorter than the array.
				try {
					JSONObject item = array.getJSONObject(i);
					result.patientList.add((PatientAccountInfo) (childUser ? PatientAccountInfo.fromJSONObject2(item) : PatientAccountInfo.fromJSONObject(item)));
				} catch (Exception e) {
				}
			}
		}
		return result;
	}
}
