/*
 * Describes one bound device and serializes it with the JSON helpers from HealthReserveObject. The
 * record holds a binding id, provider, id, nickname, type and name, plus two string extras and two
 * integer extras. toJSONObject and fromJSONObject use the same ten keys, so a record keeps its
 * values through a round trip. The fields are public, so direct assignment and the setters change
 * the same state.
 */
package com.valbeno.equipment;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

public class DevicelistInfo extends HealthReserveObject {
/**
 * bindId travels under the key Bid and companyName under Prov; the other fields map to Did, Nick,
 * DeviceType, Name, s1, s2, i1 and i2.
 */
public	int bindId;
public	String companyName;
public String deviceId;
public String deviceNick;
public	String deviceType;
public	String deviceName;
public	String deviceS1;
public int devicei1;
public	String deviceS2;
public	int devicei2;
	public int getBindId() {
		return bindId;
	}

	public void setBindId(int bindId) {
		this.bindId = bindId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceNick() {
		return deviceNick;
	}

	public void setDeviceNick(String deviceNick) {
		this.deviceNick = deviceNick;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceS1() {
		return deviceS1;
	}

	public void setDeviceS1(String deviceS1) {
		this.deviceS1 = deviceS1;
	}

	public int getDevicei1() {
		return devicei1;
	}

	public void setDevicei1(int devicei1) {
		this.devicei1 = devicei1;
	}

	public String getDeviceS2() {
		return deviceS2;
	}

	public void setDeviceS2(String deviceS2) {
		this.deviceS2 = deviceS2;
	}

	public int getDevicei2() {
		return devicei2;
	}

	public void setDevicei2(int devicei2) {
		this.devicei2 = devicei2;
	}

	@Override
	public JSONObject toJSONObject() {
		// A key renamed here must also change in fromJSONObject, or the round trip breaks.
		HashMap<String, Object> map = new HashMap<String, Object>();

		putValueForMap("Bid", this.bindId, map);
		putValueForMap("Prov", this.companyName, map);
		putValueForMap("Did", this.deviceId, map);
		putValueForMap("Nick", this.deviceNick, map);
		putValueForMap("DeviceType", this.deviceType, map);
		putValueForMap("Name", this.deviceName, map);
		putValueForMap("s1", this.deviceS1, map);
		putValueForMap("s2", this.deviceS2, map);
		putValueForMap("i1", this.devicei1, map);
		putValueForMap("i2", this.devicei2, map);

		return new JSONObject(map);
	}

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		DevicelistInfo list = new DevicelistInfo();
		// The String casts need String or null values; anything else throws ClassCastException.
		list.bindId = getIntegerFromJSONObject("Bid", json);
		list.companyName = (String) getFieldFormJSONObject("Prov", json);
		list.deviceId = (String) getFieldFormJSONObject("Did", json);
		list.deviceNick = (String) getFieldFormJSONObject("Nick", json);
		list.deviceType = (String) getFieldFormJSONObject("DeviceType", json);
		list.deviceName = (String) getFieldFormJSONObject("Name", json);
		list.deviceS1 = (String) getFieldFormJSONObject("s1", json);
		list.deviceS2 = (String) getFieldFormJSONObject("s2", json);
		list.devicei1 = getIntegerFromJSONObject("i1", json);
		list.devicei2 = getIntegerFromJSONObject("i2", json);
		return list;
	}
}
