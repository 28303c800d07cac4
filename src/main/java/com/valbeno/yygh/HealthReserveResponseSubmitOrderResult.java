/*
 * Parses a submit-order response: code and message come from the base parser, plus the "OrderId"
 * field.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveResponseSubmitOrderResult extends HealthReserveResponseResult {
	
	/**
	 * Package-private, so only code in com.valbeno.yygh can read it. The empty default is always
	 * replaced by the parsed value.
	 */
	String mOrderId = "";
	
	public static HealthReserveObject fromJSONObject(JSONObject objParam) {
		
		HealthReserveResponseResult pResult = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(objParam);

		HealthReserveResponseSubmitOrderResult mRetResult = new HealthReserveResponseSubmitOrderResult();
		mRetResult.code = pResult.code;
		mRetResult.resultMessage = pResult.resultMessage;
		
		// The value is cast to String, so a non-string order id makes the cast throw
		// ClassCastException.
		mRetResult.mOrderId = (String) HealthReserveObject.getFieldFormJSONObject("OrderId", objParam);

		return mRetResult;
	}
	

}
