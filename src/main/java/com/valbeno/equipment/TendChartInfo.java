/*
 * Mutable pair holding a chart point's integer value (0 by default) and its state string (null
 * until set).
 */
package com.valbeno.equipment;

/**
 * 趋势图的一个点：keyV 为数值，valueS 为状态（正常/异常），决定点的颜色
 */
public class TendChartInfo {
	private int keyV = 0;
	private String valueS = null;

	public int getKeyV() {
		return keyV;
	}

	public void setKeyV(int keyV) {
		this.keyV = keyV;
	}

	public String getValueS() {
		return valueS;
	}

	public void setValueS(String valueS) {
		this.valueS = valueS;
	}
}
