/*
 * Adds the area id to the shared fields for a hospital-list request.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestHospitalListParam extends HealthReserveRequestParam {
	public String areaCode;
	
	public HealthReserveRequestHospitalListParam(){
		areaCode = null;
	}
	
	public JSONObject toJSONObject(){
		JSONObject jsonobj = super.toJSONObject();
		
		try {
			jsonobj.put("AreaId", areaCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonobj;
	}
	
}
