package com.valbeno.standin;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;

/** One request as the app sent it; immutable. Header names are lower case. */
public final class Request {
	public final String method;
	public final String host;
	public final String path;
	public final Map<String, String> query;
	public final Map<String, String> form;
	public final Map<String, String> headers;
	private final byte[] m_body;
	private final String m_soapMethod;
	private final Map<String, String> m_soapArgs;

	Request(HttpExchange ex, byte[] body) {
		method = ex.getRequestMethod();
		Map<String, String> h = new LinkedHashMap<>();
		for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
			if (!e.getValue().isEmpty()) {
				h.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
			}
		}
		headers = Collections.unmodifiableMap(h);
		String hostHeader = h.getOrDefault("host", "");
		int colon = hostHeader.lastIndexOf(':');
		host = colon > 0 && !hostHeader.endsWith("]") ? hostHeader.substring(0, colon) : hostHeader;
		path = ex.getRequestURI().getPath();
		query = parse(ex.getRequestURI().getRawQuery());
		m_body = body;
		String type = h.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
		form = type.startsWith("application/x-www-form-urlencoded")
				? parse(bodyString()) : Collections.<String, String>emptyMap();
		String soapMethod = null;
		Map<String, String> soapArgs = new LinkedHashMap<>();
		if ("POST".equals(method) && (type.contains("xml") || h.containsKey("soapaction"))) {
			Element call = soapCall(body);
			if (call != null) {
				soapMethod = call.getLocalName();
				for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						soapArgs.put(n.getLocalName(), n.getTextContent());
					}
				}
			}
		}
		m_soapMethod = soapMethod;
		m_soapArgs = Collections.unmodifiableMap(soapArgs);
	}

	/** Form field first, then query parameter; null when neither has it. */
	public String param(String name) {
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	public String functionId() {
		return param("functionId");
	}

	/** The "action" parameter as JSON; empty when missing or not JSON. */
	public JSONObject action() {
		String a = param("action");
		if (a != null) {
			try {
				return new JSONObject(a);
			} catch (JSONException e) {
				// not JSON
			}
		}
		return new JSONObject();
	}

	public byte[] body() {
		return m_body.clone();
	}

	public String bodyString() {
		return new String(m_body, StandardCharsets.UTF_8);
	}

	public String header(String name) {
		return headers.get(name.toLowerCase(Locale.ROOT));
	}

	/** Local name of the first element in the SOAP Body, or null when this is no SOAP call. */
	public String soapMethod() {
		return m_soapMethod;
	}

	/** The SOAP call's child elements: local name to text. */
	public Map<String, String> soapArgs() {
		return m_soapArgs;
	}

	@Override
	public String toString() {
		return method + " " + host + path + " " + (m_soapMethod != null ? m_soapMethod : functionId());
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq));
				if (!k.isEmpty()) {
					m.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}
		return Collections.unmodifiableMap(m);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static Element soapCall(byte[] body) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			for (Node b = env.getFirstChild(); b != null; b = b.getNextSibling()) {
				if (b instanceof Element && "Body".equals(b.getLocalName())) {
					for (Node c = b.getFirstChild(); c != null; c = c.getNextSibling()) {
						if (c instanceof Element) {
							return (Element) c;
						}
					}
				}
			}
		} catch (Exception e) {
			// not XML
		}
		return null;
	}
}
