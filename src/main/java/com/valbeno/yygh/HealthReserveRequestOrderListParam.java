/*
 * Builds an order-list query from the shared fields plus patient id, id card and phone number.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestOrderListParam extends HealthReserveRequestParam {
	public String requestValue;
	
	public String mPatientId;
	public String mPatientIdCard;
	public String mPhoneNbr;
	
	public HealthReserveRequestOrderListParam(){
		super();
		requestValue=null;
		mPatientId=null;
		mPatientIdCard=null;
		mPhoneNbr=null;
	}
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsobj = super.toJSONObject();
		
		try {
			jsobj.put("PatientId", mPatientId);
			jsobj.put("PatientIdCard", mPatientIdCard);
			// PhoneNbr was already written by the base from phoneNbr; this put replaces it with
			// mPhoneNbr, and a null mPhoneNbr removes the key.
			jsobj.put("PhoneNbr", mPhoneNbr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsobj;
	}
}
