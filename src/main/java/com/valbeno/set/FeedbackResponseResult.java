/*
 * Extends the feedback reply with a guide record. Parsing reads the base Code and Msg fields, then
 * the nested "guide" object, and packs both into an SQAResponseGetSymptomDetailResult. Serializing
 * adds the guide under "symptomGuid".
 */
package com.valbeno.set;

import com.valbeno.smartqa.SQAGuid;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.smartqa.SQAResponseGetSymptomDetailResult;
import com.valbeno.smartqa.SQAResponseResult;

import org.json.JSONObject;

public class FeedbackResponseResult extends FeedbackResponse {
	public SQAGuid symptomGuid;
	
    /**
     * Any exception, including a missing or malformed "guide" object, skips the construction of r,
     * so the method then returns null and callers must check for it.
     */
    static public SQAObject fromJSONObject(JSONObject object) {
        SQAResponseResult v = (SQAResponseResult)SQAResponseResult.fromJSONObject(object);
        
        SQAResponseGetSymptomDetailResult r = null;
        
        try {
        	SQAGuid guid = (SQAGuid) SQAGuid.fromJSONObject(object.getJSONObject("guide"));
	        
        	r = new SQAResponseGetSymptomDetailResult();
			r.code = v.code;
			r.resultMessage = v.resultMessage;
			
			r.symptomGuid = guid;
		} catch (Exception e) {
		}
        
        return r;
    }
    
    @Override
    public JSONObject toJSONObject() {
        JSONObject v = super.toJSONObject();
        
        // The guide is added only when it is set; a failed put is ignored, leaving only the Code
        // and Msg entries.
        if (this.symptomGuid != null) {
            JSONObject guidObject = this.symptomGuid.toJSONObject();
            
            try {
        		v.put("symptomGuid", guidObject);
			} catch (Exception e) {
			}
        }
        
        return v;
    }
}
