/*
 * Parses an article response: the code and message come from HealthMmsResponseResult, and the item
 * is parsed from the same top-level JSON object by HealthMmsItemInfo.fromJSONObject.
 */
package com.valbeno.healthmms;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsResponseArticleResult extends HealthMmsResponseResult {
	public HealthMmsItemInfo mmsItem = null;
	
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{			
		HealthMmsResponseResult rpresult = (HealthMmsResponseResult) HealthMmsResponseResult.fromJSONObject(pjson);
		
		JSONArray mmsJSONAry = null;
		try {
			 mmsJSONAry = pjson.getJSONArray("Articles");
		} catch (Exception e) {
			 mmsJSONAry = null;
		}
		
		HealthMmsItemInfo mitem = new HealthMmsItemInfo();
		
		// Keys such as "Id" and "Title" are looked up on the response object itself, so an item
		// key missing there gives "-1" for integer fields and null for string fields.
		mitem = (HealthMmsItemInfo)HealthMmsItemInfo.fromJSONObject(pjson);
		
		HealthMmsResponseArticleResult mmsreprt = new HealthMmsResponseArticleResult();
		
		mmsreprt.code = rpresult.code;
		mmsreprt.resultMessage = rpresult.resultMessage;		
		mmsreprt.mmsItem = mitem;
		
		return mmsreprt;
	}
}
