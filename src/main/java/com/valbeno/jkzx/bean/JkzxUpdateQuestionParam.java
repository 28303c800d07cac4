/*
 * Builds the request body for posting a question: the base parameters plus uid, text, sex, two int
 * flags, birthday and the image array, all written in one try block.
 */
package com.valbeno.jkzx.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class JkzxUpdateQuestionParam extends JkzxRequestBaseParam {
	private int uid;
	private String scont;
	private int se;
	private int anonymous;
	private int sawByDocOnly;
	private String birthday;
	private JSONArray imgs;

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		// If any put throws, the keys after it are skipped and the partly filled object is still
		// returned; an unset birthday or imgs is null, and put with a null value leaves that key
		// out.
		try {
			json.put("uid", uid);
			json.put("scont", scont);
			json.put("se", se);
			json.put("anonymous", anonymous);
			json.put("sawByDocOnly", sawByDocOnly);
			json.put("birthday", birthday);
			json.put("imgs", imgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setScont(String scont) {
		this.scont = scont;
	}

	public void setSe(int se) {
		this.se = se;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public void setSawByDocOnly(int sawByDocOnly) {
		this.sawByDocOnly = sawByDocOnly;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setImgs(JSONArray imgs) {
		this.imgs = imgs;
	}
}
