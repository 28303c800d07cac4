/*
 * Request parameters carrying uid, sid, lid and the text scont, merged into the base client JSON.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxJoinTalkRequest extends JkzxRequestBaseParam {
	private int uid;
	private int sid;
	private int lid;
	private String scont;

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
			json.put("sid", sid);
			json.put("lid", lid);
			// If setScont was never called, org.json's put with a null value leaves scont out of
			// the JSON entirely.
			json.put("scont", scont);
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

	public void setLid(int lid) {
		this.lid = lid;
	}

	public void setScont(String scont) {
		this.scont = scont;
	}
}
