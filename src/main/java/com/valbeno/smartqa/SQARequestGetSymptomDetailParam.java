/*
 * Request parameters for fetching one symptom's guide: the base client fields, plus "guideId" only
 * when it is set.
 */
package com.valbeno.smartqa;

import org.json.JSONObject;

public class SQARequestGetSymptomDetailParam extends SQARequestParam{
	public String guideId;

	@Override
	public JSONObject toJSONObject() {
		JSONObject param = super.toJSONObject();
		try{
			if(guideId != null){
				param.put("guideId", guideId == null? null : guideId);
			}
		} catch ( Exception exp ){
		}
		return param;
	}
}
