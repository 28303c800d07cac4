/*
 * Request parameters for a paged channel list: the common client fields plus "pageSize" and
 * "page", both sent as strings.
 */
package com.valbeno.healthmms;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthMmsRequestChannelListParam extends HealthMmsRequestParam{
	public String requestValue = null;
	public String pageSize = null;
	public String pageIndex = null;
	
	public JSONObject toJSONObject() {
		JSONObject pobject;
		pobject = super.toJSONObject();
		try {
			// When one of these values is null, put removes its key instead of storing JSON null.
			pobject.put("pageSize",pageSize);
			pobject.put("page", pageIndex);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return pobject;
		
	}

}
