/*
 * Request body for cancelling an order: the shared client fields from HealthReserveRequestParam
 * plus OrderId, Reserve and Remark.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestCancelOrderParam extends HealthReserveRequestParam {
	public String mOrderId;
	public String mReserve;
	public String mRemark;
	
	public HealthReserveRequestCancelOrderParam(){
		mOrderId = null;
		mReserve = null;
		mRemark = null;
	}
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsobj = super.toJSONObject();
		
		try {
			// A null field is dropped, since org.json's put removes the key for a null value.
			jsobj.put("OrderId", mOrderId);
			jsobj.put("Reserve", mReserve);
			jsobj.put("Remark", mRemark);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsobj;
	}
}
