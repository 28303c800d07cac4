/*
 * Adds the doctor id to the shared request fields for a doctor-detail request.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestDoctorDetailInfoParam extends HealthReserveRequestParam {
	public String mDocId;
	public HealthReserveRequestDoctorDetailInfoParam(){
		super();
		mDocId = null;
	}
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObj = super.toJSONObject();
		
		try {
			// A null mDocId drops DocId from the JSON instead of sending a null.
			jsonObj.put("DocId", mDocId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
}
