/*
 * Parses the reply to a praise request: the code and message come from HealthMmsResponseResult,
 * and IsPraiseOK is read from the top-level "IsPraise".
 */
package com.valbeno.healthmms;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsResponseMmsZanResult extends HealthMmsResponseResult {
	public int IsPraiseOK = -1;
	
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{			
		HealthMmsResponseResult rpresult = (HealthMmsResponseResult) HealthMmsResponseResult.fromJSONObject(pjson);
		
		JSONArray mmsJSONAry = null;
		try {
			 mmsJSONAry = pjson.getJSONArray("result");
		} catch (Exception e) {
			 mmsJSONAry = null;
		}
		
		HealthMmsResponseMmsZanResult mmsreprt = new HealthMmsResponseMmsZanResult();
		
		mmsreprt.code = rpresult.code;
		mmsreprt.resultMessage = rpresult.resultMessage;		
		// An absent or non-integer "IsPraise" gives -1, which equals the field's initial value.
		mmsreprt.IsPraiseOK = HealthMmsObject.getIntegerFromJSONObject("IsPraise", pjson);
		
		return mmsreprt;
	}
}
