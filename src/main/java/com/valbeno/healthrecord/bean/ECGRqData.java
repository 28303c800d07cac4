/*
 * Plain holder for an ECG file URL and its date string; unlike EcgParameter, it is not
 * Serializable.
 */
package com.valbeno.healthrecord.bean;

/**
 * 心电记录: 文件地址和测量时间
 */
public class ECGRqData {
	private String fileUrl;
	private String date;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
