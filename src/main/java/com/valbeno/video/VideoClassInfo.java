/*
 * Holds a talk list response: a code, a message, a count and one TalksData record per talk, each
 * field kept as a string.
 */
package com.valbeno.video;

import java.util.ArrayList;
import java.util.List;

public class VideoClassInfo {
	public String Code = "";
	public String Msg = "";
	public int DataCount = 0;
	public List<TalksData> datas = new ArrayList<TalksData>();

	/**
	 * TalksData is an inner class and needs an instance of this class to be created; this method
	 * supplies one.
	 */
	public TalksData createTalksDataInstance() {
		return new TalksData();
	};

	class TalksData {
		String TalksID;
		String TalksClassID;
		String TalksTitle;
		String TalksTime;
		String TalksInfo;
		String TalksFile;
		String TalksImage;
		String TalksScore;
		String TalksType;
		String UComment;
		String PCount;
		String TalksClass;
	}

}
