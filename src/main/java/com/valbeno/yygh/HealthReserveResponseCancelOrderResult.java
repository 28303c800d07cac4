/*
 * Turns a cancel-order response into a typed result. It parses the shared fields with the base
 * parser and copies only the code and message onto a new instance.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveResponseCancelOrderResult extends HealthReserveResponseResult {
		
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {

		HealthReserveResponseResult objResult = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(objParam);
		
		HealthReserveResponseCancelOrderResult mRetResult = new HealthReserveResponseCancelOrderResult();
		mRetResult.code = objResult.code;
		mRetResult.resultMessage = objResult.resultMessage;
		return mRetResult;
	}

}
