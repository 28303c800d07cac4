/*
 * UrlPage and TruncateUrlPage split at the first ?. URLRequest parses the part after it, and
 * pushWebURLRequest builds on URLRequest, adding decoding and JSON parsing.
 */
package com.valbeno.healthmms;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网页地址解析: 页面部分、参数表, 以及网页通过 cloudjs: 地址传来的事件参数
 */
public class CRequest {

	/**
	 * 地址中 ? 之前的页面部分
	 */
	public static String UrlPage(String strURL) {
		if (strURL == null) {
			return null;
		}
		int index = strURL.indexOf('?');
		return index < 0 ? strURL : strURL.substring(0, index);
	}

	/**
	 * 地址中 ? 之后的参数, 没有参数时为 null
	 */
	private static String TruncateUrlPage(String strURL) {
		if (strURL == null) {
			return null;
		}
		int index = strURL.indexOf('?');
		return index < 0 ? null : strURL.substring(index + 1);
	}

	/**
	 * 地址参数表: 名=值
	 */
	public static Map<String, String> URLRequest(String strURL) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String strUrlParam = TruncateUrlPage(strURL);
		if (strUrlParam == null) {
			return mapRequest;
		}
		for (String strSplit : strUrlParam.split("[&]")) {
			int index = strSplit.indexOf('=');
			// Pieces with no = or an empty name (index 0) are skipped. A repeated name keeps its
			// last value, and values are left URL-encoded.
			if (index > 0) {
				mapRequest.put(strSplit.substring(0, index), strSplit.substring(index + 1));
			}
		}
		return mapRequest;
	}

	/**
	 * cloudjs:?eventId=..&typeId=.. 的参数(已解码)转为 JSONObject, JSON 数组或对象的值保持为 JSON
	 */
	public static JSONObject pushWebURLRequest(String strURL) {
		JSONObject jObject = new JSONObject();
		for (Map.Entry<String, String> entry : URLRequest(strURL).entrySet()) {
			try {
				String value = URLDecoder.decode(entry.getValue(), "UTF-8");
				// The value is stored as a string first, so it remains if the parsing below throws
				// or leaves text over. A value that fails to decode throws before this point, so
				// its key is left out.
				jObject.put(entry.getKey(), value);
				// 值本身是 JSON 数组或对象时(如 810 事件的 Items)按 JSON 存
				if (value.startsWith("[") || value.startsWith("{")) {
					JSONTokener json = new JSONTokener(value);
					Object v = json.nextValue();
					// The string is replaced only when the whole value is consumed. For example,
					// "[1,2]" becomes a JSONArray, but "[1,2]x" stays text.
					if (!json.more()) {
						jObject.put(entry.getKey(), v);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jObject;
	}
}
