// Stand-in for ksoap2's SoapPrimitive: the text of a received leaf element.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String mValue;

	public SoapPrimitive(String value) {
		mValue = value;
	}

	@Override
	public String toString() {
		return mValue;
	}
}
