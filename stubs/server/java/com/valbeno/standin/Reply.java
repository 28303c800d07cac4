package com.valbeno.standin;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the stand-in sends back: status, content type and body. */
public final class Reply {
	public final int status;
	public final String type;
	public final byte[] body;

	public Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply json(JSONObject o) {
		return json(o.toString());
	}

	public static Reply json(JSONArray a) {
		return json(a.toString());
	}

	public static Reply json(String s) {
		return bytes("application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(String s) {
		return bytes("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	/** SOAP 1.1 answer to {method}; innerXml goes into {method}Result as given (see escape). */
	public static Reply soap(String method, String innerXml) {
		String s = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"http://tempuri.org/\">"
				+ "<" + method + "Result>" + innerXml + "</" + method + "Result>"
				+ "</" + method + "Response></soap:Body></soap:Envelope>";
		return bytes("text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** Escapes text (e.g. a JSON string) for use as innerXml of soap(). */
	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Error envelope for what no module knows; HTTP 200 so the app's own error path reads it. */
	public static Reply error(String msg) {
		try {
			return json(new JSONObject().put("Code", 999).put("Msg", msg).put("ResultMsg", msg));
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
