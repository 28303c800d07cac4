/*
 * Parses the reply to a favourite set request: the code and message come from
 * HealthMmsResponseResult, and isFavOK is read from the top-level "IsFav".
 */
package com.valbeno.healthmms;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsResponseMmsFavResult extends HealthMmsResponseResult {
	public int isFavOK = -1;
	
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{			
		HealthMmsResponseResult rpresult = (HealthMmsResponseResult) HealthMmsResponseResult.fromJSONObject(pjson);
		
		JSONArray mmsJSONAry = null;
		try {
			 mmsJSONAry = pjson.getJSONArray("result");
		} catch (Exception e) {
			 mmsJSONAry = null;
		}

		HealthMmsResponseMmsFavResult mmsreprt = new HealthMmsResponseMmsFavResult();
		
		mmsreprt.code = rpresult.code;
		mmsreprt.resultMessage = rpresult.resultMessage;		
		// getIntegerFromJSONObject returns -1 for an absent or non-integer "IsFav", which equals
		// the field's initial value.
		mmsreprt.isFavOK = HealthMmsObject.getIntegerFromJSONObject("IsFav", pjson);
		
		return mmsreprt;
	}

}
