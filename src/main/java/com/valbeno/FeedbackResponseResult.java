/*
 * Adds a symptom GUID to the feedback reply. toJSONObject puts the GUID's JSON under "symptomGuid"
 * when a GUID is set. fromJSONObject first parses the base code and message, then reads a nested
 * "guide" object, and builds an SQAResponseGetSymptomDetailResult from all three.
 */
package com.valbeno;

import com.valbeno.smartqa.SQAGuid;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.smartqa.SQAResponseGetSymptomDetailResult;
import com.valbeno.smartqa.SQAResponseResult;

import org.json.JSONObject;

public class FeedbackResponseResult extends FeedbackResponse {
	public SQAGuid symptomGuid = null;

	@Override
	public JSONObject toJSONObject() {
		JSONObject j_obj = super.toJSONObject();
		// Any error from put is swallowed, and the base JSON is returned without the GUID.
		if (symptomGuid != null) {
			JSONObject tmp_obj = symptomGuid.toJSONObject();
			try {
				j_obj.put("symptomGuid", tmp_obj);
			} catch (Exception e) {
			}
		}

		return j_obj;
	}

	public static SQAObject fromJSONObject(JSONObject jobject) {
		SQAResponseResult base_result = (SQAResponseResult) SQAResponseResult
				.fromJSONObject(jobject);
		// Stays null if "guide" is missing or any parsing step throws, so callers must handle a
		// null result.
		SQAResponseGetSymptomDetailResult ret_result = null;
		try {
			JSONObject symptomObjet = jobject
					.getJSONObject("guide");
			SQAGuid guid = (SQAGuid) SQAGuid.fromJSONObject(symptomObjet);
			ret_result = new SQAResponseGetSymptomDetailResult();
			ret_result.code = base_result.code;
			ret_result.resultMessage = base_result.resultMessage;
			ret_result.symptomGuid = guid;

		} catch (Exception e) {
		}
		return ret_result;
	}

}
