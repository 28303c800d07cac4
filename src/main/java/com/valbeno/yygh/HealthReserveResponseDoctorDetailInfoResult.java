/*
 * Parses a doctor-detail response. The doctor fields are read from the same top-level object that
 * carries Code and ResultMsg, not from a nested object.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveResponseDoctorDetailInfoResult extends HealthReserveResponseResult {
	
	/**
	 * Package-private, so only code in com.valbeno.yygh can read the parsed doctor.
	 */
	DoctorBriefInfo tmpDocBInfo = null;	
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {
		
		HealthReserveResponseResult pResult = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(objParam);

		HealthReserveResponseDoctorDetailInfoResult mRetResult = new HealthReserveResponseDoctorDetailInfoResult();
		mRetResult.code = pResult.code;
		mRetResult.resultMessage = pResult.resultMessage;
		
		// A null input leaves the doctor null instead of calling the converter.
		mRetResult.tmpDocBInfo = (objParam!=null)?(DoctorBriefInfo) DoctorBriefInfo.fromJSONObject(objParam):null;
		
		return mRetResult;
	}
	
}
