/*
 * Holds one content item's fields, read from a server JSON object and written back out as JSON
 * under a different set of key names. fromJSONObject reads keys such as "Id", "Title", "PicUri"
 * and the praise and favourite counters through the helpers in HealthMmsObject, and turns the
 * integer values into decimal strings. toJSONObject writes keys such as "mmsId" and "mmsTitle",
 * and leaves out any field that is still null. The response classes in this package build these
 * items, and the getters return a subset of the fields.
 */
package com.valbeno.healthmms;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HealthMmsItemInfo extends HealthMmsObject {
	public String mmsId;
	public String mChannelItemName;
	public int mmsItemLength;
	public String mmsContent_Info;
	public String mmsItemGood;
	public String mmsItemGoodNum;
	public String mmsUrl;
	public String mms_img_url;
	public String mmsVideoUrl;
	public String mmsItemType;
	public String mms_text_url;
	public String mmsItemFav;

	public HealthMmsItemInfo() {

	}

	/**
	 * Sets only these four fields; every other String field stays null until assigned.
	 */
	public HealthMmsItemInfo(String mmsid, String mmsitname, int mmsitlen,
			String mmsitinfo) {
		mmsId = mmsid;
		mChannelItemName = mmsitname;
		mmsItemLength = mmsitlen;
		mmsContent_Info = mmsitinfo;
	}

	public static HealthMmsObject fromJSONObject(JSONObject jsobj) {
		HealthMmsItemInfo hmmsii = new HealthMmsItemInfo();
		// getIntegerFromJSONObject returns -1 when the key is absent or not an int, so a missing
		// "Id" yields the string "-1" rather than null.
		hmmsii.mmsId = Integer.toString(getIntegerFromJSONObject("Id", jsobj));
		// An absent or JSON-null key gives null; a value of another type, such as a number, makes
		// the String cast throw ClassCastException out of this method.
		hmmsii.mChannelItemName = (String) getFieldFormJSONObject("Title",
				jsobj);
		hmmsii.mmsUrl = (String) getFieldFormJSONObject("Uri", jsobj);
		hmmsii.mms_img_url = (String) getFieldFormJSONObject("PicUri", jsobj);
		hmmsii.mmsContent_Info = (String) getFieldFormJSONObject("Desc", jsobj);
		hmmsii.mmsVideoUrl = (String) getFieldFormJSONObject("VideoUri", jsobj);
		// "IsFav", "IsPraise" and "PraiseCount" take the same integer path: a PraiseCount of 12
		// becomes "12", and an absent one becomes "-1".
		hmmsii.mmsItemFav = Integer.toString(getIntegerFromJSONObject("IsFav",
				jsobj));
		hmmsii.mmsItemGood = Integer.toString(getIntegerFromJSONObject(
				"IsPraise", jsobj));
		hmmsii.mmsItemGoodNum = Integer.toString(getIntegerFromJSONObject(
				"PraiseCount", jsobj));

		return hmmsii;
	}

	public JSONObject toJSONObject() {
		// putValueForMap skips null fields, so those keys are absent from the result rather than
		// holding JSON null; mmsItemLength is not written at all.
		Map<String, Object> parmMap = new HashMap<String, Object>();

		putValueForMap("mmsId", mmsId, parmMap);
		putValueForMap("mmsTitle", mChannelItemName, parmMap);
		putValueForMap("mmsUrl", mmsUrl, parmMap);
		putValueForMap("mms_img_url", mms_img_url, parmMap);
		putValueForMap("mmsContent_Info", mmsContent_Info, parmMap);
		putValueForMap("mmsItemGood", mmsItemGood, parmMap);
		putValueForMap("mmsItemGoodNum", mmsItemGoodNum, parmMap);
		putValueForMap("mmsVideoUrl", mmsVideoUrl, parmMap);
		putValueForMap("mmsItemFav", mmsItemFav, parmMap);

		return new JSONObject(parmMap);
	}

	public String getMmsId() {
		return mmsId;
	}

	public String getMmsTitle() {
		return mChannelItemName;
	}

	public int getMmsLength() {
		return mmsItemLength;
	}

	public String getMmsInfo() {
		return mmsContent_Info;
	}

	public String getMmsGood() {
		return mmsItemGood;
	}

	public String getMmsGoodNum() {
		return mmsItemGoodNum;
	}

	public String getMmsUrl() {
		return mmsUrl;
	}
}
