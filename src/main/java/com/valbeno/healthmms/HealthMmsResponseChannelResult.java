/*
 * Parses one channel's page of items. The code and message come from HealthMmsResponseResult, and
 * each element of "Articles" becomes a HealthMmsItemInfo. The list stays null when the array is
 * missing.
 */
package com.valbeno.healthmms;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsResponseChannelResult extends HealthMmsResponseResult {
	public List<HealthMmsItemInfo> mmsList = null;
	
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{			
		HealthMmsResponseResult rpresult = (HealthMmsResponseResult) HealthMmsResponseResult.fromJSONObject(pjson);
		
		JSONArray mmsJSONAry = null;
		try {
			 // A missing or non-array "Articles" makes getJSONArray throw; the catch keeps the
			 // array null, so mmsList is null rather than empty.
			 mmsJSONAry = pjson.getJSONArray("Articles");
		} catch (Exception e) {
			 mmsJSONAry = null;
		}
		
		List<HealthMmsItemInfo> mmsList = null;
		
		if (mmsJSONAry != null) 
		{
			mmsList = new ArrayList<HealthMmsItemInfo>();
			for (int i = 0; i < mmsJSONAry.length(); i++) {
				HealthMmsItemInfo mmsItem = null;
				// A failed parse sets the item to null and the check below skips it; for example,
				// an element whose "Title" is a number fails the String cast and is left out.
				try {
					mmsItem = (HealthMmsItemInfo)HealthMmsItemInfo.fromJSONObject(mmsJSONAry.getJSONObject(i));
				} catch (Exception e) {
					mmsItem = null;
				}
				if (mmsItem != null)
				{
					mmsList.add(mmsItem);
				}
				
			}
		}
		
		HealthMmsResponseChannelResult mmsreprt = new HealthMmsResponseChannelResult();
		
		mmsreprt.code = rpresult.code;
		mmsreprt.resultMessage = rpresult.resultMessage;		
		mmsreprt.mmsList = mmsList;
		
		return mmsreprt;
	}
}
