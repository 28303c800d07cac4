/*
 * Parses a paged list response. The shared code and message come from VideoResponseResult, and
 * each object in TalksData becomes a VideoSubClass.
 */
package com.valbeno.video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSubClassResponseResult extends VideoResponseResult {
	public List<VideoSubClass> subClasses = null;
	public int DataCount;

	public static VideoObject fromJSONObject(JSONObject obj) {
		VideoResponseResult responseResult = (VideoResponseResult)VideoResponseResult.fromJSONObject(obj);
		JSONArray array = null;
		List<VideoSubClass> subClasses = null;
		int count = 0;
		// Both reads share one try, so if TalksData is missing, the DataCount read is skipped and
		// count stays 0.
		try {
			array = obj.getJSONArray("TalksData");
			count = obj.getInt("DataCount");
		} catch (Exception e) {
		}
		
		// subClasses stays null, not empty, when TalksData is missing or has no items; entries
		// that are not objects are skipped.
		if (array != null && array.length() > 0) {
			subClasses = new ArrayList<VideoSubClass>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = null;
				try {
					 object = array.getJSONObject(i);
				} catch (Exception e) {
				}
				if (object != null)
					subClasses.add((VideoSubClass)VideoSubClass.fromJSONObject(object));
			}
		}
		VideoSubClassResponseResult ret = new VideoSubClassResponseResult();
		ret.code = responseResult.code;
		ret.resultMessage = responseResult.resultMessage;
		ret.subClasses = subClasses;
		ret.DataCount = count;
		return ret;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject object = super.toJSONObject();
		// With no items, only Code and Msg are written; DataCount and the item array, stored under
		// the key subClasses, are added only when the list is non-empty.
		if (subClasses != null && subClasses.size() > 0) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < subClasses.size(); i++) {
				array.put(subClasses.get(i).toJSONObject());
			}
			try {
				object.put("DataCount", DataCount);
				object.put("subClasses", array);
			} catch (Exception e) {
			}

		}
		return object;
	}


}
