/*
 * Parses the home recommendation reply into code, resultMessage and a list of HLRecommend built
 * from TalksData. The base fields are parsed into a separate HLResponseResult and copied across.
 */
package com.valbeno.healthlisten;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HLResponseGetRecommendListResult extends HLResponseResult{
	public List<HLRecommend> recommendList;
	public static HLObject fromJSONObject(JSONObject jasonObject){
		HLResponseResult tmp = (HLResponseResult)HLResponseResult.fromJSONObject(jasonObject);
		JSONArray ja = null;
		List<HLRecommend> data = null;
		try {
			ja = jasonObject.getJSONArray("TalksData");
		} catch (Exception e) {
		}
		// An absent or empty TalksData leaves recommendList null, so callers must check for null
		// and not only for size zero.
		if(ja != null && ja.length()>0){
			data = new ArrayList<HLRecommend>();
			for(int i=0;i<ja.length();i++){
				JSONObject j1 = null;
				try {
					j1 = ja.getJSONObject(i);
				} catch (Exception e) {
				}
				if(j1 != null){
					data.add((HLRecommend) HLRecommend.fromJSONObject(j1));
				}
			}
		}
		HLResponseGetRecommendListResult msg = new HLResponseGetRecommendListResult();
		msg.code = tmp.code;
		msg.resultMessage = tmp.resultMessage;
		msg.recommendList = data;
		
		return msg;
	}
	@Override

	public JSONObject toJSONObject() {
		// Each item is serialized with HLRecommend.toJSONObject, so its numeric fields appear as
		// strings; the array key is recommendList.
		JSONObject jo = super.toJSONObject();
		if(this.recommendList!=null && this.recommendList.size()>0){
			JSONArray ja = new JSONArray();
			for(int i=0;i<this.recommendList.size();i++){
				ja.put(this.recommendList.get(i).toJSONObject());
			}
			try {
				jo.put("recommendList",ja );
			} catch (Exception e) {
			}
		}
		
		return jo;
	}
}
