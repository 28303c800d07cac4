/*
 * Mutable holder pairing a status code, message and count with a list of talk entries.
 */
package com.valbeno.video;

import java.util.ArrayList;
import java.util.List;

public class VideoTopInfo {

	public String Code = "";
	public String Msg = "";
	public int DataCount = 0;
	public List<TalksData> datas = new ArrayList<TalksData>();

	/**
	 * TalksData is a non-static inner class, so each instance needs an enclosing VideoTopInfo;
	 * this method supplies the current one.
	 */
	public TalksData createTalksDataInstance() {
		return new TalksData();
	};

	 class TalksData{
	       
	        String TalksID;
	        String TalksTitle;//视频主题
	        String TalksInfo;
	        String TalksFile;
	        String TalksType;
	        String TalksImage;
	        String TalksTime;
	        String TalksClassID;
	        String TalksClass;
	        String PCount;
	        String UComment;
	        String TalksScore;
	       
	       
	    }
    
    
    
}
