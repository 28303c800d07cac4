/*
 * Builds the request body for deleting one of my uploaded images: the base parameters plus uid and
 * the image name, both written in one try block.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONObject;

public class JkzxDelMyPatchRequest extends JkzxRequestBaseParam {
	private int uid;
	private String name;

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		try {
			json.put("uid", uid);
			json.put("name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
