/*
 * Builds the request body for deleting a question: the base parameters plus uid and zid, each 0
 * unless its setter was called.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxGetDelQuestionParam extends JkzxRequestBaseParam {
	private int uid;
	private int zid;

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
			json.put("zid", zid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setZid(int zid) {
		this.zid = zid;
	}
}
