/*
 * Maps a feedback reply between JSON and two fields: the integer "Code" key and the string "Msg"
 * key.
 */
package com.valbeno.set;

import com.valbeno.smartqa.SQAObject;
import com.valbeno.smartqa.SQAResponseResult;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackResponse extends SQAObject {
	public String code = null;
	public String resultMessage = null;
	
    /**
     * Returns an SQAResponseResult whose code is the decimal text of "Code", so a Code of 0 gives
     * "0".
     */
    static public SQAObject fromJSONObject(JSONObject object) {
        SQAResponseResult v = new SQAResponseResult();
        v.code = Integer.toString(SQAObject.getIntegerFromJSONObject("Code", object));
        v.resultMessage = (String)SQAObject.getFieldFormJSONObject("Msg", object);
        return v;
    }
    
    @Override
    public JSONObject toJSONObject() {
        HashMap<String, Object> dictionary = new HashMap<String, Object>();
        SQAObject.putValueForMap("Code", this.code, dictionary);
        SQAObject.putValueForMap("Msg", this.resultMessage, dictionary);
        return new JSONObject(dictionary);
    }
}
