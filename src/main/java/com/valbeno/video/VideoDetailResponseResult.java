package com.valbeno.video;

import org.json.JSONArray;
import org.json.JSONObject;

// 视频详情应答，取 "TalksData" 的最后一项
public class VideoDetailResponseResult extends VideoResponseResult {
	public VideoDetailRecommnd detail = null;
	public String TalksContent;

	public static VideoObject fromJSONObject(JSONObject obj) {
		VideoResponseResult responseResult = (VideoResponseResult)VideoResponseResult.fromJSONObject(obj);
		VideoDetailResponseResult ret = new VideoDetailResponseResult();
		ret.code = responseResult.code;
		ret.resultMessage = responseResult.resultMessage;
		JSONArray array = obj.optJSONArray("TalksData");
		if (array != null && array.length() > 0) {
			JSONObject object = array.optJSONObject(array.length() - 1);
			ret.detail = (VideoDetailRecommnd)VideoDetailRecommnd.fromJSONObject(object);
			ret.TalksContent = (String) getFieldFormJSONObject("TalksContent", object);
		}
		return ret;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject object = super.toJSONObject();
		try {
			if (detail != null) {
				object.put("detail", detail.toJSONObject());
			}
			object.put("TalksContent", TalksContent);
		} catch (Exception e) {
		}
		return object;
	}
}
