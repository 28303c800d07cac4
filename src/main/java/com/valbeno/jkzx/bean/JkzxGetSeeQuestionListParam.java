/*
 * Request parameters with three ints, uid, sid and fun, put on top of the common client keys.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxGetSeeQuestionListParam extends JkzxRequestBaseParam {
	private int uid;
	private int sid;
	private int fun;

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
			json.put("sid", sid);
			// The int fields default to 0, so any setter left uncalled still sends the key with 0.
			json.put("fun", fun);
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

	public void setFun(int fun) {
		this.fun = fun;
	}
}
