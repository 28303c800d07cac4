/*
 * Response for one symptom's guide: fromJSONObject reads the code, the message and the "guide"
 * object as an SQAGuid, and toJSONObject writes the guide back under "symptomGuid".
 */
package com.valbeno.smartqa;

import org.json.JSONObject;

public class SQAResponseGetSymptomDetailResult extends SQAResponseResult{
	public SQAGuid symptomGuid;
	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		if(symptomGuid != null){
			JSONObject symptomGuidObj = symptomGuid.toJSONObject();
			try {
				json.put("symptomGuid", symptomGuidObj);
			} catch ( Exception exp ){
			}
		}
		return json;
	}
	
	public static SQAObject fromJSONObject(JSONObject obj) {

		SQAResponseResult tmpResult = (SQAResponseResult) SQAResponseResult.fromJSONObject(obj);

		JSONObject guideObject = null;
		SQAGuid guide = null;
		try {
			guideObject = obj.getJSONObject("guide");
			guide = (SQAGuid) SQAGuid.fromJSONObject(guideObject);
		} catch (Exception e) {
			// Any failure reading or parsing "guide" discards the whole result, so the method
			// returns null rather than a response without a guide.
			tmpResult = null;
		}

		SQAResponseGetSymptomDetailResult resp = null;
		if (tmpResult != null) {
			resp = new SQAResponseGetSymptomDetailResult();
			resp.code = tmpResult.code;
			resp.resultMessage = tmpResult.resultMessage;
			resp.symptomGuid = guide;
		}

		return resp;
	}
}
