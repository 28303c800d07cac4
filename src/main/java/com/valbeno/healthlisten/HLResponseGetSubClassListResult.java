/*
 * Parses the filtered talk-list reply into code, resultMessage and a list of HLSubClass built from
 * the TalksData elements.
 */
package com.valbeno.healthlisten;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HLResponseGetSubClassListResult extends HLResponseResult{
	public List<HLSubClass> subClassList;
	public static HLObject fromJSONObject(JSONObject jasonObject){
		HLResponseResult tmp = (HLResponseResult)HLResponseResult.fromJSONObject(jasonObject);
		JSONArray ja = null;
		// Stays null unless TalksData is a non-empty array; an error from getJSONArray is
		// swallowed.
		List<HLSubClass> data = null;
		try {
			ja = jasonObject.getJSONArray("TalksData");
		} catch (Exception e) {
		}
		if(ja != null && ja.length()>0){
			data = new ArrayList<HLSubClass>();
			for(int i=0;i<ja.length();i++){
				JSONObject j1 = null;
				try {
					// Unreadable elements are skipped without error, and the rest keep their
					// order.
					j1 = ja.getJSONObject(i);
				} catch (Exception e) {
				}
				if(j1 != null){
					data.add((HLSubClass) HLSubClass.fromJSONObject(j1));
				}
			}
		}
		HLResponseGetSubClassListResult msg = new HLResponseGetSubClassListResult();
		msg.code = tmp.code;
		msg.resultMessage = tmp.resultMessage;
		msg.subClassList = data;
		
		return msg;
	}
	@Override

	public JSONObject toJSONObject() {
		// Adds subClassList only when it has at least one item; the base fields come from the
		// superclass output.
		JSONObject jo = super.toJSONObject();
		if(this.subClassList!=null && this.subClassList.size()>0){
			JSONArray ja = new JSONArray();
			for(int i=0;i<this.subClassList.size();i++){
				ja.put(this.subClassList.get(i).toJSONObject());
			}
			try {
				jo.put("subClassList",ja );
			} catch (Exception e) {
			}
		}
		
		return jo;
	}
}
