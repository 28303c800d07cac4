/*
 * Parses a list of items, which the listener receives for both the top list and the plain list.
 * The code and message come from HealthMmsResponseResult, and each element of "Articles" becomes a
 * HealthMmsItemInfo. The list is null when the array is missing.
 */
package com.valbeno.healthmms;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsResponseMmsListResult extends HealthMmsResponseResult {
	public List<HealthMmsItemInfo> mmsList = null;
	
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{			
		HealthMmsResponseResult rpresult = (HealthMmsResponseResult) HealthMmsResponseResult.fromJSONObject(pjson);
		
		JSONArray mmsJSONAry = null;
		try {
			 // A missing or non-array "Articles" makes getJSONArray throw; the catch keeps the
			 // array null, so mmsList stays null rather than empty.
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
				try {
					// A failed parse sets the item to null and the check below skips it, so the
					// list can be shorter than the array.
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
		
		HealthMmsResponseMmsListResult mmsreprt = new HealthMmsResponseMmsListResult();
		
		mmsreprt.code = rpresult.code;
		mmsreprt.resultMessage = rpresult.resultMessage;		
		mmsreprt.mmsList = mmsList;
		
		return mmsreprt;
	}
}
