// Stand-in for ksoap2's SoapEnvelope: the SOAP version constant and the body objects sent and received.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public Object bodyOut;
	public Object bodyIn;

	// Only SOAP 1.1 is written.
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
