/*
 * Being Serializable, it can travel in an Intent or Bundle; the sample text is kept exactly as
 * given and is not split or parsed here.
 */
package com.valbeno.healthrecord;

import java.io.Serializable;

/**
 * 心电导联: 名称和采样数据(空格分隔)
 */
public class EcgParameter implements Serializable {
	private String parameterName;
	private String parameterData;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterData() {
		return parameterData;
	}

	public void setParameterData(String parameterData) {
		this.parameterData = parameterData;
	}
}
