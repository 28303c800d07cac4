/*
 * Adds the department id, taken from sectorcode, to the shared request fields.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestDocListParam extends HealthReserveRequestParam {
	public String sectorcode;
	
	public HealthReserveRequestDocListParam(){
		sectorcode = null;
	}
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsObj = super.toJSONObject();
		
		try {
			// If put throws, the error is printed and the base fields are still returned.
			jsObj.put("DepId", sectorcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsObj;
	}
}
