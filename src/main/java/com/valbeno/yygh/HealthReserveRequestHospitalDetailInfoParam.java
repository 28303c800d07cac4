/*
 * Adds the hospital id for a hospital-detail request.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestHospitalDetailInfoParam extends HealthReserveRequestParam {

	public String mHosId;
	
	public HealthReserveRequestHospitalDetailInfoParam() {
		mHosId = null;
	}
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonobj = super.toJSONObject();
		
		try {
			// Replaces the base int HospitalId with mHosId; a null mHosId removes the key
			// altogether.
			jsonobj.put("HospitalId", mHosId);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return jsonobj;
	}

}
