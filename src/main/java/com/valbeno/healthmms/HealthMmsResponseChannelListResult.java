/*
 * Parses a channel list response. The code and message come from HealthMmsResponseResult, and each
 * element of the "Channels" array becomes a HealthMmsChannelInfo. The result copies both parts
 * into a new instance.
 */
package com.valbeno.healthmms;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsResponseChannelListResult extends HealthMmsResponseResult {
	public List<HealthMmsChannelInfo> mmsList = null;
	
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{			
		HealthMmsResponseResult rpresult = (HealthMmsResponseResult) HealthMmsResponseResult.fromJSONObject(pjson);
		
		JSONArray mmsJSONAry = null;
		try {
			 // getJSONArray throws when "Channels" is missing or is not an array; the catch leaves
			 // mmsList null, so callers must tell null (no array) apart from an empty list.
			 mmsJSONAry = pjson.getJSONArray("Channels");
		} catch (Exception e) {
			 mmsJSONAry = null;
		}
		
		List<HealthMmsChannelInfo> mmsList = null;
		
		if (mmsJSONAry != null) 
		{
			mmsList = new ArrayList<HealthMmsChannelInfo>();
			for (int i = 0; i < mmsJSONAry.length(); i++) {
				// An element that fails to parse or cast is skipped without notice, so an array of
				// 3 elements with one bad element gives 2 entries.
				try {
					mmsList.add((HealthMmsChannelInfo)HealthMmsChannelInfo.fromJSONObject(mmsJSONAry.getJSONObject(i)));
				} catch (Exception e) {
				}
				
			}
		}
		
		HealthMmsResponseChannelListResult mmsreprt = new HealthMmsResponseChannelListResult();
		
		mmsreprt.code = rpresult.code;
		mmsreprt.resultMessage = rpresult.resultMessage;		
		mmsreprt.mmsList = mmsList;
		
		return mmsreprt;
	}
}
