/*
 * Parses the single-talk reply: code and resultMessage are read as in the list results, and one
 * HLDetail is taken from the TalksData array.
 */
package com.valbeno.healthlisten;

import org.json.JSONArray;
import org.json.JSONObject;

public class HLResponseGetTalksDetailResult extends HLResponseResult{
	public HLDetail talksDetail;
	public static HLObject fromJSONObject(JSONObject jasonObject){
		HLResponseResult tmp = (HLResponseResult)HLResponseResult.fromJSONObject(jasonObject);
		JSONArray ja = null;
		HLDetail data = null;
		try {
			ja = jasonObject.getJSONArray("TalksData");
		} catch (Exception e) {
		}
		// Each readable element replaces data, so the last one wins; if the array has entries but
		// none is a JSON object, talksDetail is a new empty HLDetail rather than null.
		if(ja != null && ja.length()>0){
			data = new HLDetail();
			for(int i=0;i<ja.length();i++){
				JSONObject j1 = null;
				try {
					j1 = ja.getJSONObject(i);
				} catch (Exception e) {
				}
				if(j1 != null){
					data = (HLDetail) HLDetail.fromJSONObject(j1);
				}
			}
		}
		HLResponseGetTalksDetailResult msg = new HLResponseGetTalksDetailResult();
		msg.code = tmp.code;
		msg.resultMessage = tmp.resultMessage;
		msg.talksDetail = data;
		
		return msg;
	}
	@Override

	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		if(this.talksDetail!=null){
			// Written as a nested object under talksDetail, not as an array.
			JSONObject ja = this.talksDetail.toJSONObject();
			try {
				jo.put("talksDetail",ja);
			} catch (Exception e) {
			}
		}
		return jo;
	}
}
