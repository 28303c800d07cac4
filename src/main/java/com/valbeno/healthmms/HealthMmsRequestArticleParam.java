/*
 * Request parameters for fetching one article: the common client fields from HealthMmsRequestParam
 * plus the item id under "Id".
 */
package com.valbeno.healthmms;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthMmsRequestArticleParam extends HealthMmsRequestParam {
	public String requestValue = null;
	public String mmsId = null;
	public String channelId = null;
	
	public JSONObject toJSONObject() {
		JSONObject pobject;
		pobject = super.toJSONObject();
		try {
			// org.json's put with a null value removes the key, so a null mmsId leaves "Id" out.
			pobject.put("Id",mmsId);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return pobject;
		
	}

}
