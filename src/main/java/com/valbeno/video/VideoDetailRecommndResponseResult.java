package com.valbeno.video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 视频详情页的相关推荐应答
public class VideoDetailRecommndResponseResult extends VideoResponseResult {
	public List<VideoDetailRecommnd> recommnds = null;
	public int DataCount;

	public static VideoObject fromJSONObject(JSONObject obj) {
		VideoResponseResult responseResult = (VideoResponseResult)VideoResponseResult.fromJSONObject(obj);
		JSONArray array = null;
		List<VideoDetailRecommnd> recommnds = null;
		int count = 0;
		try {
			array = obj.getJSONArray("TalksData");
			count = obj.getInt("DataCount");
		} catch (Exception e) {
		}
		
		if (array != null && array.length() > 0) {
			recommnds = new ArrayList<VideoDetailRecommnd>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = null;
				try {
					 object = array.getJSONObject(i);
				} catch (Exception e) {
				}
				if (object != null)
					recommnds.add((VideoDetailRecommnd)VideoDetailRecommnd.fromJSONObject(object));
			}
		}
		VideoDetailRecommndResponseResult ret = new VideoDetailRecommndResponseResult();
		ret.code = responseResult.code;
		ret.resultMessage = responseResult.resultMessage;
		ret.recommnds = recommnds;
		ret.DataCount = count;
		return ret;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject object = super.toJSONObject();
		if (recommnds != null && recommnds.size() > 0) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < recommnds.size(); i++) {
				array.put(recommnds.get(i).toJSONObject());
			}
			try {
				object.put("DataCount", DataCount);
				object.put("recommnds", array);
			} catch (Exception e) {
			}

		}
		return object;
	}


}
