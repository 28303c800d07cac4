/*
 * Builds a channel record from a server JSON object, together with the list of its articles, and
 * turns the channel's own fields back into a flat JSON object. Each article goes through
 * HealthMmsChannelItemInfo.fromJSONObject, and a bad entry is skipped rather than failing the
 * whole channel.
 */
package com.valbeno.healthmms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthMmsChannelInfo extends HealthMmsObject {
	public int mmsChannelId;
	public String mmsChannelName;
	public String mmsChannelPhotoUrl;
	
	public static HealthMmsObject fromJSONObject(JSONObject json_object)
	{
		HealthMmsChannelInfo cinfo = new HealthMmsChannelInfo();
		cinfo.mmsChannelId = getIntegerFromJSONObject("Id", json_object);
		cinfo.mmsChannelName =  (String)getFieldFormJSONObject("Name",json_object);
		cinfo.mmsChannelPhotoUrl = (String)getFieldFormJSONObject("Uri", json_object);
		//初始化频道item List
		List<HealthMmsChannelItemInfo> itemList = null;
		JSONArray array = null;
		// getJSONArray throws when "Articles" is absent or is not an array; the empty catch leaves
		// array null, so itemList stays null.
		try {
			array = json_object.getJSONArray("Articles");
		} catch (Exception e) {
		}
		if(array != null)
		{
			itemList = new ArrayList<HealthMmsChannelItemInfo>();
			for(int i=0;i<array.length();i++)
			{
				try {
					JSONObject obj = array.getJSONObject(i);
					// Entries whose parse throws are dropped and the rest keep server order, e.g.
					// 5 entries with one malformed give 4 items.
					HealthMmsChannelItemInfo itemInfo = (HealthMmsChannelItemInfo)(HealthMmsChannelItemInfo.fromJSONObject(obj));
					itemList.add(itemInfo);
				} catch (Exception e) {
				}
			}
		}
		// This replaces the field's initial empty list, so after parsing it is null whenever
		// "Articles" could not be read.
		cinfo.mmsChannelItemList = itemList;
		
		return (HealthMmsObject)cinfo;
	}
	/**
	 * Only the id, name and photo URL are written; the article list is not part of the output.
	 */
	public JSONObject toJSONObject()
	{
		HashMap<String,Object> infomap = new HashMap<String,Object>();
		putValueForMap("mmsChannelId", mmsChannelId, infomap);
		putValueForMap("mmsChannelName", mmsChannelName,infomap);
		putValueForMap("mmsChannelPhotoUrl",mmsChannelPhotoUrl,infomap);
		return (new JSONObject(infomap));
	}
	List<HealthMmsChannelItemInfo> mmsChannelItemList = new ArrayList<HealthMmsChannelItemInfo>();
}
