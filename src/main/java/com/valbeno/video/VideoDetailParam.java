package com.valbeno.video;

import org.json.JSONException;
import org.json.JSONObject;

// 视频详情请求
public class VideoDetailParam extends VideoRequestParam {

	public String ClientGuid;
	public String UserId;
	public String TalksID;

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		try {
			jsonObject.put("ClientGuid", ClientGuid);
			jsonObject.put("UserId", UserId);
			jsonObject.put("TalksID", TalksID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
