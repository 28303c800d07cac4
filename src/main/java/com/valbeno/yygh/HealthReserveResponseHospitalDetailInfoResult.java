/*
 * Parses a hospital-detail response. The hospital fields are read from the same top-level object
 * that carries Code and ResultMsg, not from a nested object.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveResponseHospitalDetailInfoResult extends HealthReserveResponseResult {
	
	/**
	 * Public, unlike the doctor detail field, so callers in any package can read the parsed
	 * hospital.
	 */
	public HospitalBriefInfoR tmpHosBInfo = null;
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {
		
		HealthReserveResponseResult pResult = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(objParam);

		HealthReserveResponseHospitalDetailInfoResult mRetResult = new HealthReserveResponseHospitalDetailInfoResult();
		mRetResult.code = pResult.code;
		mRetResult.resultMessage = pResult.resultMessage;
		
		// A null input leaves the hospital null instead of calling the converter.
		mRetResult.tmpHosBInfo = (objParam!=null)?(HospitalBriefInfoR) HospitalBriefInfoR.fromJSONObject(objParam):null;
		
		return mRetResult;
	}
}
