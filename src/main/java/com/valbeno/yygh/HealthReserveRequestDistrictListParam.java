/*
 * Adds the area id to the shared request fields for a district-list request.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestDistrictListParam extends HealthReserveRequestParam {
	
	public String areaCode;
	
	public HealthReserveRequestDistrictListParam(){
		areaCode = null;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsobj = super.toJSONObject();
		
		try {
			// A null areaCode leaves AreaId out, as put removes the key.
			jsobj.put("AreaId", areaCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsobj;
	}
}
