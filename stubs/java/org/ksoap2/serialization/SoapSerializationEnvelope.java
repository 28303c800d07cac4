// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request from bodyOut and reads the reply body into SoapObject/SoapPrimitive.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public boolean dotNet;
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	// Adornments (id/root attributes) are never written here.
	public void setAddAdornments(boolean addAdornments) {
	}

	// The first property of the received body element (for .NET: the <method>Result element).
	public Object getResponse() {
		// A body with several properties gives only the first one here, while ksoap2 returns a
		// Vector holding them all.
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public byte[] createRequestData() throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"")
				.append(ENV).append("\"><v:Header /><v:Body>");
		// .NET expects the parameters in the method's namespace; otherwise they are unqualified.
		String tag = dotNet ? request.getName() : "n0:" + request.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			sb.append('<').append(name);
			if (value == null) {
				sb.append(" i:nil=\"true\" />");
				continue;
			}
			// Each non-null value is typed d:string here, whatever its Java class, where ksoap2
			// writes the schema type that matches the value, such as d:int for an Integer.
			if (!implicitTypes) {
				sb.append(" i:type=\"d:string\"");
			}
			sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	public void parseResponse(byte[] data) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
			Element body = (Element) doc.getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0);
			Element first = firstChildElement(body);
			bodyIn = first == null ? null : read(first);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	// Elements with child elements become SoapObjects; leaves with text become SoapPrimitives;
	// empty leaves become empty SoapObjects ("anyType{}").
	private static Object read(Element element) {
		if (firstChildElement(element) == null) {
			String text = element.getTextContent();
			if (text.trim().length() > 0) {
				return new SoapPrimitive(text);
			}
		}
		SoapObject result = new SoapObject(element.getNamespaceURI(), "anyType");
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				result.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return result;
	}

	private static Element firstChildElement(Element parent) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
