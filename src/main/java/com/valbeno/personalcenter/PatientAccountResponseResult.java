/*
 * Holds the result code and message of a server reply, with two parsers for two reply shapes.
 * fromJSONObject reads Code as an integer, keeps its decimal text and takes the message from Msg.
 * fromJSONObject2 takes Code as a string and the message from ResultMsg.
 */
package com.valbeno.personalcenter;

import java.util.HashMap;

import org.json.JSONObject;

public class PatientAccountResponseResult extends PatientAccountObject {
    
    public String code = null;					//处理结果代码
    public String resultMessage = null;			//处理结果描述信息
    
    public static PatientAccountObject fromJSONObject(JSONObject jsonObject) {
        
        PatientAccountResponseResult result = new PatientAccountResponseResult();
        
        // Integer.toString turns the parsed number into text, e.g. 200 becomes "200".
        result.code = 
                Integer.toString(PersonalCenterObject.getIntegerFromJSONObject("Code", 
                        jsonObject));
        result.resultMessage = 
                (String)PersonalCenterObject.getFieldFormJSONObject("Msg",
                        jsonObject);
        
        return result;
    }
    
    public static PatientAccountObject fromJSONObject2(JSONObject jsonObject) {
        
        PatientAccountResponseResult result = new PatientAccountResponseResult();
        
        result.code = 
                (String)PersonalCenterObject.getFieldFormJSONObject("Code", 
                        jsonObject);
        result.resultMessage = 
                (String)PersonalCenterObject.getFieldFormJSONObject("ResultMsg", 
                        jsonObject);
        
        return result;
    }
    
    @Override
    public JSONObject toJSONObject() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        // Always writes the message under Msg, even for objects parsed from ResultMsg.
        PersonalCenterObject.putValueForMap("Code", code, map);
        PersonalCenterObject.putValueForMap("Msg", resultMessage, map);
        return new JSONObject(map);
    }
    
}
