/*
 * Request parameters to praise an item: the common client fields plus a numeric "Id" and
 * "Operate".
 */
package com.valbeno.healthmms;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthMmsRequestMmsZanParam extends HealthMmsRequestParam{
	public String deviceId = null;
	public String mmsId = null;
	public String isZan = null;
	public int ioperate = -1;
	
	public JSONObject toJSONObject(){
		JSONObject mpjsonobj;
		mpjsonobj = super.toJSONObject();
		try{
			// mmsId must hold decimal text, since parseInt throws NumberFormatException on null.
			// Operate goes out unchanged, as -1 if it was never assigned.
			mpjsonobj.put("Id",Integer.parseInt(mmsId));
			mpjsonobj.put("Operate", ioperate);
			
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return mpjsonobj;
	}
	
}
