/*
 * Response for a symptom list. It parses code and message through the base class, turns each
 * object in "symptomList" into an SQASymptom, and writes the list back under the same key.
 */
package com.valbeno.smartqa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SQAResponseGetSymptomListResult extends SQAResponseResult{
	public List<SQASymptom> symptomList;
	
	public static SQAObject fromJSONObject(JSONObject obj) {
		SQAResponseResult tmpResult= (SQAResponseResult)SQAResponseResult.fromJSONObject(obj);
		JSONArray symptomListArray = null;
		List<SQASymptom> tmpSymptomList = null;
		try {
			symptomListArray = obj.getJSONArray("symptomList");
		} catch (Exception e) {
		}
		
		// An absent or empty array leaves symptomList null rather than an empty list, and
		// toJSONObject then omits the key.
		if(symptomListArray!=null && symptomListArray.length()> 0){
			tmpSymptomList = new ArrayList<SQASymptom>();
			for (int i=0; i< symptomListArray.length(); i++) {
				JSONObject subS = null;
				try {			
					subS = symptomListArray.getJSONObject(i);
				} catch (Exception e) {
				}
				// Non-object entries are skipped, so the list can be shorter than the array; for
				// an array of three whose second entry is a number, two symptoms result.
				if(subS!=null){
					SQASymptom symptom = (SQASymptom)SQASymptom.fromJSONObject(subS);
					tmpSymptomList.add(symptom);
				}
			}	
		}
		
		SQAResponseGetSymptomListResult response = new SQAResponseGetSymptomListResult();
		response.code= tmpResult.code;
		response.resultMessage= tmpResult.resultMessage;
		response.symptomList = tmpSymptomList;
		return response;
	}
	
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		
		if(symptomList!=null && symptomList.size()>0){
			JSONArray symptomListArray = new JSONArray();
			for(int i=0;i<symptomList.size();i++){
				symptomListArray.put(symptomList.get(i).toJSONObject());
			}
			try {
				json.put("symptomList", symptomListArray);
			} catch (Exception e) {
			}
		}
		return json;
	}
}
