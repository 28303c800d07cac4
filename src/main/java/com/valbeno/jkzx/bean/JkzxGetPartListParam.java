/*
 * Builds the request body for the body-part list: the base parameters plus uid, which is 0 unless
 * setUid was called.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxGetPartListParam extends JkzxRequestBaseParam {
	private int uid;

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
