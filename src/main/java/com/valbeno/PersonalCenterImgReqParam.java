/*
 * Collects key/value pairs for an image upload and serializes them as one JSON object string;
 * adding the same key again replaces its earlier value.
 */
package com.valbeno;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传图片时 action 里的键值
 */
public class PersonalCenterImgReqParam {
	private Map<String, Object> m_keyValues = new HashMap<String, Object>();

	public void addKeyValue(String key, Object value) {
		m_keyValues.put(key, value);
	}

	public String JSONRepresentation() {
		return new JSONObject(m_keyValues).toString();
	}
}
