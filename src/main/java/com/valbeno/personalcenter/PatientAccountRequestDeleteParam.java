/*
 * Adds the ChildUserID of the patient to delete to the common request fields built by the parent.
 */
package com.valbeno.personalcenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除就诊人
 */

public class PatientAccountRequestDeleteParam extends PatientAccountRequestParam {
	public int ChildUserID = 0;								// 就诊人账户iD

     @Override
     public JSONObject toJSONObject() {
         JSONObject _jsonObject = super.toJSONObject();
         try{
        	 
        	 // Always written, so an unset value is sent as 0.
        	 _jsonObject.put("ChildUserID", ChildUserID);
         }catch(JSONException e){
        	 
        	 e.printStackTrace();
         }
         return _jsonObject;
     }
}
