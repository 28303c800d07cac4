// Stand-in for ksoap2's SoapObject: a named element with ordered, named properties (values are SoapObjects, SoapPrimitives or plain values).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String mNamespace;
	private final String mName;
	private final List<String> mPropertyNames = new ArrayList<String>();
	private final List<Object> mPropertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		mNamespace = namespace;
		mName = name;
	}

	public String getNamespace() {
		return mNamespace;
	}

	public String getName() {
		return mName;
	}

	public SoapObject addProperty(String name, Object value) {
		mPropertyNames.add(name);
		mPropertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return mPropertyValues.size();
	}

	public String getPropertyName(int index) {
		return mPropertyNames.get(index);
	}

	public Object getProperty(int index) {
		return mPropertyValues.get(index);
	}

	public Object getProperty(String name) {
		int index = mPropertyNames.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return mPropertyValues.get(index);
	}

	// A received element without children or text reads "anyType{}".
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(mName).append('{');
		for (int i = 0; i < mPropertyValues.size(); i++) {
			sb.append(mPropertyNames.get(i)).append('=').append(mPropertyValues.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
