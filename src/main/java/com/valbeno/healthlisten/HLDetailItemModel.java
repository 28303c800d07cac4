/*
 * Holds one item of the detail_items payload. Its private fields are set by
 * AHLJsonObjectSerialization, which matches JSON keys to these exact field names, so renaming a
 * field stops it being filled.
 */
package com.valbeno.healthlisten;

// detail_items 中的一条健听，字段名即 JSON 的键
public class HLDetailItemModel {
	private String TalksID;
	private String TalksTitle;
	private String TalksInfo;
	private String TalksImage;
	private String TalksFile;
	private String TalksClassify;
	private String TalksTime;
	private String PCount;
	private String UComment;

	public String getTalksID() {
		return TalksID;
	}

	public String getTalksTitle() {
		return TalksTitle;
	}

	public String getTalksImage() {
		return TalksImage;
	}

	public String getTalksFile() {
		return TalksFile;
	}

	public String getTalksClassify() {
		return TalksClassify;
	}

	public String getTalksTime() {
		return TalksTime;
	}

	/**
	 * The content comes from the TalksInfo key.
	 */
	public String getTalksContent() {
		return TalksInfo;
	}

	public String getPraiseCount() {
		return PCount;
	}

	public String getUserComment() {
		return UComment;
	}
}
