/*
 * Request parameters for the favourites list: the common client fields plus a numeric "Page".
 */
package com.valbeno.healthmms;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthMmsRequestFavListParam extends HealthMmsRequestParam {
	public String requestValue = null;
	public String pageSize = null;
	public String pageIndex = null;
	
	public JSONObject toJSONObject() {
		JSONObject pobject;
		pobject = super.toJSONObject();
		try {
			// The text is parsed as an int, so "2" becomes 2; null or non-numeric text throws
			// NumberFormatException, which the JSONException catch does not handle.
			pobject.put("Page",Integer.parseInt(pageSize));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return pobject;

	}	

}
