/*
 * Parses the class-list reply: the shared code and resultMessage come from
 * HLResponseResult.fromJSONObject, and each object in TalksClassData becomes an HLClass. A missing
 * or empty array leaves classList null rather than empty.
 */
package com.valbeno.healthlisten;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HLResponseGetClassListResult  extends HLResponseResult{

	public List<HLClass> classList;
	public static HLObject fromJSONObject(JSONObject jasonObject){
		HLResponseResult tmp = (HLResponseResult)HLResponseResult.fromJSONObject(jasonObject);
		JSONArray ja = null;
		List<HLClass> data = null;
		try {
			ja = jasonObject.getJSONArray("TalksClassData");
		} catch (Exception e) {
		}
		if(ja != null && ja.length()>0){
			data = new ArrayList<HLClass>();
			for(int i=0;i<ja.length();i++){
				JSONObject j1 = null;
				try {
					// An element that is not a JSON object is skipped, so the list can be shorter
					// than the array.
					j1 = ja.getJSONObject(i);
				} catch (Exception e) {
				}
				if(j1 != null){
					data.add((HLClass) HLClass.fromJSONObject(j1));
				}
			}
		}
		HLResponseGetClassListResult msg = new HLResponseGetClassListResult();
		msg.code = tmp.code;
		msg.resultMessage = tmp.resultMessage;
		msg.classList = data;
		
		return msg;
	}
	@Override

	public JSONObject toJSONObject() {
		// Writes the list under classList, not TalksClassData, and only when it has at least one
		// item.
		JSONObject jo = super.toJSONObject();
		if(this.classList!=null && this.classList.size()>0){
			JSONArray ja = new JSONArray();
			for(int i=0;i<this.classList.size();i++){
				ja.put(this.classList.get(i).toJSONObject());
			}
			try {
				jo.put("classList",ja );
			} catch (Exception e) {
			}
		}
		
		return jo;
	}

}
