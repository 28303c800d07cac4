/*
 * Extends the base request JSON with FType from projectKey, PrimaryKey from doctorID and Oper
 * (default 0); a JSONException is printed and the partly filled object returned.
 */
package com.valbeno.doctoronline;

import com.valbeno.healthmms.HealthMmsRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

public class DocOnlineRequestAddFavoriteParam extends HealthMmsRequestParam{
	public int projectKey;
	public String doctorID;
	public int Oper = 0;

	@Override
	public JSONObject toJSONObject(){
		JSONObject obj = super.toJSONObject();
		
		try {
			obj.put("FType", projectKey);
			obj.put("PrimaryKey", doctorID);
			obj.put("Oper", Oper);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    		
		return obj;
	}
}
