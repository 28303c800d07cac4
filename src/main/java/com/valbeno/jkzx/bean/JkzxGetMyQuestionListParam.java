/*
 * Request parameters for a paged question list, layered on the shared client fields.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxGetMyQuestionListParam extends JkzxRequestBaseParam {
	private int uid;
	private String stype;
	private int answered;
	private int page;
	private int pcount;

	@Override
	public JSONObject toJSONObject() {
		// The parent supplies the Version, ClientType and did keys first, and these keys are added
		// to that same object.
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
			// An unset stype is null, and org.json's put removes the key rather than storing a
			// null. The int fields are always sent, as 0 when unset.
			json.put("stype", stype);
			json.put("answered", answered);
			json.put("page", page);
			json.put("pcount", pcount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public void setAnswered(int answered) {
		this.answered = answered;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPcount(int pcount) {
		this.pcount = pcount;
	}
}
