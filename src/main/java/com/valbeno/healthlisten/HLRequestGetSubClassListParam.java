/*
 * Builds the paged talk-list request that can be filtered by keyword: the base keys plus PageSize,
 * Page, TalksType, TalksClassID and OrderBy as JSON numbers, and TalksKey as text.
 */
package com.valbeno.healthlisten;

import org.json.JSONException;
import org.json.JSONObject;

public class HLRequestGetSubClassListParam extends HLRequestParam{
	public String mDeviceID = null;
	public String mUserID = null;
	public int mPageSize;
	public int mPageIndex;
	public int mFileType;
	public int mClassID;
	public int mOrderBy;
	public String mKeyWord;

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		
		try {
			jo.put("ClientGuid",mDeviceID);
			jo.put("UserId",mUserID);
			jo.put("PageSize", mPageSize);
			jo.put("Page", mPageIndex);
			jo.put("TalksType", mFileType);
			jo.put("TalksClassID", mClassID);
			jo.put("OrderBy",mOrderBy);
			// A null mKeyWord leaves TalksKey out of the body, because in org.json putting a null
			// value removes the key.
			jo.put("TalksKey",mKeyWord);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
