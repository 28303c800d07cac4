/*
 * Builds the request body for one question's details: the base parameters plus uid, sid and cid,
 * each 0 unless its setter was called.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxGetQuestionDetailParam extends JkzxRequestBaseParam {
	private int uid;
	private int sid;
	private int cid;

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
			json.put("sid", sid);
			json.put("cid", cid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
