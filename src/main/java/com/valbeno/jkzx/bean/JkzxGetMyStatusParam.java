/*
 * Request parameters for a paged status list, added to the shared client fields from the parent's
 * JSON.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxGetMyStatusParam extends JkzxRequestBaseParam {
	private int uid;
	private int itype;
	private int page;
	private int pcount;

	@Override
	public JSONObject toJSONObject() {
		// Starting from the parent's object keeps Version, ClientType and did in every request,
		// and itype, page and pcount follow.
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
			json.put("itype", itype);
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

	public void setItype(int itype) {
		this.itype = itype;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPcount(int pcount) {
		this.pcount = pcount;
	}
}
