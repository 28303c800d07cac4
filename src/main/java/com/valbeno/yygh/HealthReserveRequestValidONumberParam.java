/*
 * Builds the JSON request for available numbers: the parent's JSON object plus SchemeId, ResDate
 * and SchemeDaypart, each sent as a string.
 */
package com.valbeno.yygh;

import org.json.JSONObject;

public class HealthReserveRequestValidONumberParam extends HealthReserveRequestParam{
	
	public String requestValue = null;
	
	public String mSchemeId = "";
	public String mResDate = "";
	public String mSchemeDaypart = "";
	
	@Override
	public JSONObject toJSONObject() {
		
		JSONObject objParam = super.toJSONObject();
		
		try {
			objParam.put("SchemeId", mSchemeId);
			objParam.put("ResDate", mResDate);
			objParam.put("SchemeDaypart", mSchemeDaypart);
			
		} catch (Exception e) {
			// On failure the partly filled object is still returned, not null.
			e.printStackTrace();
		}
		
		return objParam;
	}

}
