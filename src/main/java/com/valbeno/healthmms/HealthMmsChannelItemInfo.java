/*
 * Holds one article from a channel list, filled from server JSON by fromJSONObject and written out
 * again by toJSONObject. Numeric server fields (Id, IsFav, IsPraise, PraiseCount) are read as
 * integers and kept as decimal strings, which is the form the list screens show and change.
 */
package com.valbeno.healthmms;

import java.util.HashMap;

import org.json.JSONObject;

public class HealthMmsChannelItemInfo extends HealthMmsObject {
 public String mmsId;
 public String mChannelItemName;
 public String mmsUrl;
 public String mms_img_url;
 public String mms_text_url;
 public String mmsContent_Info;
 public String mmsItemType;
 public String mmsItemGood;
 public String mmsItemGoodNum;
 public String mmsItemFav;
 public int mmsItemLength;
 public String mmsVideoUrl;
 
	public static HealthMmsObject fromJSONObject(JSONObject json_object)
	{
		HealthMmsChannelItemInfo iteminfo = new HealthMmsChannelItemInfo();
		// Integer.toString turns the parsed id into text, e.g. 1024 becomes "1024".
		iteminfo.mmsId = Integer.toString(getIntegerFromJSONObject("Id", json_object));
		iteminfo.mChannelItemName = (String)getFieldFormJSONObject("Title",json_object);
		iteminfo.mmsUrl = (String)getFieldFormJSONObject("Uri", json_object);
		iteminfo.mms_img_url =  (String)getFieldFormJSONObject("PicUri",json_object);
		iteminfo.mmsContent_Info = (String)getFieldFormJSONObject("Desc", json_object);
		iteminfo.mmsVideoUrl =  (String)getFieldFormJSONObject("VideoUri",json_object);
		iteminfo.mmsItemFav = Integer.toString(getIntegerFromJSONObject("IsFav", json_object));
		// IsPraise and PraiseCount are stored as mmsItemGood and mmsItemGoodNum, e.g. a count of 7
		// becomes "7".
		iteminfo.mmsItemGood = Integer.toString(getIntegerFromJSONObject("IsPraise", json_object));
		iteminfo.mmsItemGoodNum = Integer.toString(getIntegerFromJSONObject("PraiseCount", json_object));
		return (HealthMmsObject)iteminfo;
	}
 
	/**
	 * Output keys are this class's own names, such as "mmsTitle" for the item name, not the server
	 * keys fromJSONObject reads, so the result cannot be passed back through fromJSONObject
	 * unchanged.
	 */
	public JSONObject toJSONObject()
	{
		HashMap<String,Object> infomap = new HashMap<String,Object>();
		putValueForMap("mmsId", mmsId, infomap);
		putValueForMap("mmsTitle", mChannelItemName,infomap);
		putValueForMap("mmsUrl",mmsUrl,infomap);
		putValueForMap("mms_img_url",mms_img_url,infomap);
		putValueForMap("mmsContent_Info",mmsContent_Info,infomap);
		putValueForMap("mmsItemGood",mmsItemGood,infomap);
		putValueForMap("mmsItemGoodNum",mmsItemGoodNum,infomap);
		putValueForMap("mmsVideoUrl",mmsVideoUrl,infomap);
		putValueForMap("mmsItemFav",mmsItemFav,infomap);
		return (new JSONObject(infomap));
	}
}
