/*
 * Adds the hospital code for a sector-list request.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestSectorListParam extends HealthReserveRequestParam {
	public String hospitalCode;
	
	public HealthReserveRequestSectorListParam(){
		hospitalCode = null;
	}
	
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsobj = super.toJSONObject();
		
		try {
			// Overwrites the base int HospitalId with hospitalCode; a null code removes the key.
			jsobj.put("HospitalId", hospitalCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsobj;
	}

}
