/*
 * Builds the paged talk-list request tied to one talk: the base keys plus paging, type, class,
 * order and TalksID. Every int is sent as a JSON number, and an unset int field goes out as 0.
 */
package com.valbeno.healthlisten;

import org.json.JSONException;
import org.json.JSONObject;

public class HLRequestGetDetailRecommendListParam extends HLRequestParam{
	public String mDeviceID = null;
	public String mUserID = null;
	public int mPageSize;
	public int mPageIndex;
	public int mFileType;
	public int mClassID;
	public int mOrderBy;
	public int mTalksID;
	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		
		try {
			jo.put("ClientGuid",mDeviceID);
			jo.put("UserId",mUserID);
			jo.put("PageSize", mPageSize);
			// mPageIndex is sent under the key Page.
			jo.put("Page", mPageIndex);
			jo.put("TalksType", mFileType);
			jo.put("TalksClassID", mClassID);
			jo.put("OrderBy", mOrderBy);
			jo.put("TalksID", mTalksID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
