package com.valbeno.video;

import org.json.JSONException;
import org.json.JSONObject;

// 视频详情页的相关推荐请求
public class VideoDetailRecommndParam extends VideoRequestParam {

	public String ClientGuid;
	public String UserId;
	public int PageSize;
	public int Page;
	public int TalksType;
	public int TalksClassID;
	public int OrderBy;
	public int TalksID;
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		try {
			jsonObject.put("ClientGuid", ClientGuid);
			jsonObject.put("UserId", UserId);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("Page", Page);
			jsonObject.put("TalksType", TalksType);
			jsonObject.put("TalksClassID", TalksClassID);
			jsonObject.put("OrderBy", OrderBy);
			jsonObject.put("TalksID", TalksID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
