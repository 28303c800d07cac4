/*
 * Parses the detail talk-list reply: code and resultMessage are taken from a separate
 * HLResponseResult parse and copied over, and each object in TalksData becomes an
 * HLDetailRecommend. When TalksData is absent, not an array or empty, detailRecommendList stays
 * null.
 */
package com.valbeno.healthlisten;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HLResponseGetDetailRecommendListResult extends HLResponseResult{
	public List<HLDetailRecommend> detailRecommendList;
	public static HLObject fromJSONObject(JSONObject jasonObject){
		HLResponseResult tmp = (HLResponseResult)HLResponseResult.fromJSONObject(jasonObject);
		JSONArray ja = null;
		List<HLDetailRecommend> data = null;
		try {
			ja = jasonObject.getJSONArray("TalksData");
		} catch (Exception e) {
		}
		if(ja != null && ja.length()>0){
			data = new ArrayList<HLDetailRecommend>();
			for(int i=0;i<ja.length();i++){
				JSONObject j1 = null;
				try {
					// Elements that are not objects are dropped; for example, an array of three
					// entries with one number among them yields two items.
					j1 = ja.getJSONObject(i);
				} catch (Exception e) {
				}
				if(j1 != null){
					data.add((HLDetailRecommend) HLDetailRecommend.fromJSONObject(j1));
				}
			}
		}
		HLResponseGetDetailRecommendListResult msg = new HLResponseGetDetailRecommendListResult();
		msg.code = tmp.code;
		msg.resultMessage = tmp.resultMessage;
		msg.detailRecommendList = data;
		
		return msg;
	}
	@Override

	public JSONObject toJSONObject() {
		// The list is written under detailRecommendList; a null or empty list adds no key.
		JSONObject jo = super.toJSONObject();
		if(this.detailRecommendList!=null && this.detailRecommendList.size()>0){
			JSONArray ja = new JSONArray();
			for(int i=0;i<this.detailRecommendList.size();i++){
				ja.put(this.detailRecommendList.get(i).toJSONObject());
			}
			try {
				jo.put("detailRecommendList",ja );
			} catch (Exception e) {
			}
		}
		
		return jo;
	}
}
