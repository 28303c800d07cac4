/*
 * Request parameters for one page of a channel: the common client fields plus "Page" and
 * "ChannelId", both sent as strings; pageSize is not sent.
 */
package com.valbeno.healthmms;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthMmsRequestChannelParam extends HealthMmsRequestParam {
	public String requestValue = null;
	public String pageSize = null;
	public String pageIndex = null;
	public String channelId = null;
	
	public JSONObject toJSONObject() {
		JSONObject pobject;
		pobject = super.toJSONObject();
		// "Page" takes pageIndex.
		try {
			// When either value is null, org.json drops that key from the request.
			pobject.put("Page",pageIndex);
			pobject.put("ChannelId", channelId);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return pobject;
		
	}
	
}
