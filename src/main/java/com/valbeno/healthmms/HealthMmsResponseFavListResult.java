/*
 * Parses a favourites list response. The code and message come from HealthMmsResponseResult, and
 * each element of "Articles" becomes a HealthMmsItemInfo. Elements that fail to parse are left
 * out.
 */
package com.valbeno.healthmms;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsResponseFavListResult extends HealthMmsResponseResult {
	public List<HealthMmsItemInfo> mmsList = null;
	
	public static HealthMmsObject fromJSONObject(JSONObject pjson)
	{			
		HealthMmsResponseResult rpresult = (HealthMmsResponseResult) HealthMmsResponseResult.fromJSONObject(pjson);
		
		JSONArray mmsJSONAry = null;
		try {
			 mmsJSONAry = pjson.getJSONArray("Articles");
		} catch (Exception e) {
			 mmsJSONAry = null;
		}
		
		// The list is created before the array check, so mmsList is empty rather than null when
		// "Articles" is missing, unlike the other list results.
		List<HealthMmsItemInfo> mmsList = new ArrayList<HealthMmsItemInfo>();
		
		if (mmsJSONAry != null) 
		{
			for (int i = 0; i < mmsJSONAry.length(); i++) {
				HealthMmsItemInfo mmsItem = null;
				try {
					// An element that throws while being parsed or cast ends up null and is
					// skipped by the check below.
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

		HealthMmsResponseFavListResult mmsreprt = new HealthMmsResponseFavListResult();
		
		mmsreprt.code = rpresult.code;
		mmsreprt.resultMessage = rpresult.resultMessage;		
		mmsreprt.mmsList = mmsList;
		
		return mmsreprt;
	}	

}
