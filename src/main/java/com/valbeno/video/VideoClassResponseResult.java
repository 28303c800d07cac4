/*
 * Parses a talk-class list response into a code, a message, a VideoClass list and DataCount, and
 * can write it back as JSON. Code and message come from VideoResponseResult.fromJSONObject; the
 * array and the count are read here.
 */
package com.valbeno.video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoClassResponseResult extends VideoResponseResult {

	public List<VideoClass> classes;
	public int DataCount;

	public static VideoObject fromJSONObject(JSONObject json) {
		VideoResponseResult responseResult = (VideoResponseResult) VideoResponseResult
				.fromJSONObject(json);

		JSONArray jsonArray = null;
		int dataCount = 0;
		// Both reads share one try: if "TalksClassData" is missing, "DataCount" is never read and
		// stays 0.
		try {

			jsonArray = json.getJSONArray("TalksClassData");

			dataCount = json.getInt("DataCount");

		} catch (Exception e) {

		}

		// Stays null when the array is absent or empty; entries that are not JSON objects are
		// skipped.
		List<VideoClass> classes = null;

		if (jsonArray != null && jsonArray.length() > 0) {
			classes = new ArrayList<VideoClass>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonResult = null;

				try {

					jsonResult = jsonArray.getJSONObject(i);

				} catch (Exception e) {

				}

				if (jsonResult != null) {
					VideoClass hcclass = (VideoClass) VideoClass
							.fromJSONObject(jsonResult);
					classes.add(hcclass);
				}
			}
		}

		VideoClassResponseResult sqaResponseResult = new VideoClassResponseResult();
		sqaResponseResult.code = responseResult.code;
		sqaResponseResult.resultMessage = responseResult.resultMessage;
		sqaResponseResult.classes = classes;
		sqaResponseResult.DataCount = dataCount;

		return sqaResponseResult;
	}

	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();

		// Nothing extra is written for a null or empty list, not even DataCount; the array goes
		// under "classes", not under "TalksClassData", the key fromJSONObject reads.
		if (classes != null && classes.size() > 0) {
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < classes.size(); i++) {

				jsonArray.put(classes.get(i).toJSONObject());
			}

			try {
				json.put("DataCount", DataCount);
				json.put("classes", jsonArray);
			} catch (Exception e) {

			}
		}
		return json;
	}
}
