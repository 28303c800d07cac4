/*
 * Adds department and doctor ids to the shared fields for an outcall-schedule request.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestOutCallListParam extends HealthReserveRequestParam {
	public String depcode;
	public String doctorcode;
	
	public HealthReserveRequestOutCallListParam(){
		depcode= null;
		doctorcode=null;
	}
	
	public JSONObject toJSONObject(){
		JSONObject jsobj = super.toJSONObject();
		
		try {
			// Each null id is left out of the JSON rather than sent as null.
			jsobj.put("DepId", depcode);
			jsobj.put("DocId", doctorcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsobj;
	}
}
