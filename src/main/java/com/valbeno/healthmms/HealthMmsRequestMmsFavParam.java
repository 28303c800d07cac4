/*
 * Request parameters to set a favourite: the common client fields plus a numeric "Id" and
 * "Operate".
 */
package com.valbeno.healthmms;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthMmsRequestMmsFavParam extends HealthMmsRequestParam {
	public String deviceId = null;
	public String mmsId = null;
	public String isZan = null;
	public int ioperate = -1;

	public JSONObject toJSONObject(){
		JSONObject mpjsonobj1;
		mpjsonobj1 = super.toJSONObject();
		try{
			// mmsId must hold decimal text, since parseInt throws NumberFormatException on null.
			// Operate goes out unchanged, as -1 if it was never assigned.
			mpjsonobj1.put("Id",Integer.parseInt(mmsId));
			mpjsonobj1.put("Operate",ioperate);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return mpjsonobj1;
	}

}
