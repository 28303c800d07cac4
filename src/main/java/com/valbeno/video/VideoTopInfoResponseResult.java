/*
 * Converts a server response between JSON and this result type. fromJSONObject uses the parent
 * parser for code and resultMessage, then reads DataCount and turns each object in the TalksData
 * array into a VideoRecommnd. toJSONObject starts from the parent's JSON and adds the count and
 * the serialized list.
 */
package com.valbeno.video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoTopInfoResponseResult extends VideoResponseResult {
	public int DataCount;
	public List<VideoRecommnd> recommendList;
	
	public static VideoObject fromJSONObject(JSONObject object)
	{
		VideoResponseResult result =  (VideoResponseResult)VideoResponseResult.fromJSONObject(object);
		
		
		int dataCount = 0;
		JSONArray talks = null;
		// TalksData is read before DataCount, so a missing array also leaves the count at 0 even
		// when DataCount is present.
		try{
			talks = object.getJSONArray("TalksData");
			dataCount = object.getInt("DataCount");
		}catch(Exception e)
		{
			dataCount = 0;
		}
		
		List<VideoRecommnd> recommendList = null;
		// recommendList stays null rather than empty when the array is missing or has no items.
		if(talks != null && talks.length() > 0)
		{
			recommendList = new ArrayList<VideoRecommnd>();
			for(int i = 0; i < talks.length(); i++)
			{
				JSONObject photoObject = null;
				// An element that is not a JSON object leaves photoObject null and is skipped.
				try {
					photoObject = talks.getJSONObject(i);
				} catch (Exception e) {
				}
				if(photoObject != null)
				{
					//每条记录解析成VideoRecommnd，放到结果列表中
					recommendList.add((VideoRecommnd)VideoRecommnd.fromJSONObject(photoObject));
				}
			}
		}
		
		VideoTopInfoResponseResult videoResult = new VideoTopInfoResponseResult();
		videoResult.code = result.code;
		videoResult.resultMessage = result.resultMessage;
		videoResult.recommendList = recommendList;
		videoResult.DataCount = dataCount;
		
		return videoResult;
		
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
        // DataCount and recommendList are only added when the list has items, so an empty result
        // serializes as just the parent's fields.
        if (this.recommendList != null && this.recommendList.size() > 0) {
            JSONArray recArray = new JSONArray();
            for (int i = 0; i < this.recommendList.size(); i ++) {
                JSONObject obj = this.recommendList.get(i).toJSONObject();
                recArray.put(obj);
            }
            try {
                jsonObject.put("DataCount", this.DataCount);
            	jsonObject.put("recommendList", recArray);
            }catch (Exception e) {
			
		}
        }

        return jsonObject;
	}

}
