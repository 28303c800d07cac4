/*
 * Holds one ECG lead as a name and its samples as a list of Float; unlike EcgParameter it is not
 * Serializable, and the getter returns the stored list itself.
 */
package com.valbeno.healthrecord;

import java.util.List;

/**
 * 心电导联: 名称和采样数据
 */
public class EcgEntity {
	private String parameterName;
	private List<Float> parameterData;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public List<Float> getParameterData() {
		return parameterData;
	}

	public void setParameterData(List<Float> parameterData) {
		this.parameterData = parameterData;
	}
}
