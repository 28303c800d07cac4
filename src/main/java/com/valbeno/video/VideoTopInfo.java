package com.valbeno.video;

/**
 * Unlike VideoMoreInfo, datas here holds a single TalksData instead of a list.
 */
public class VideoTopInfo {

	public String Code = "";
	public String Msg = "";
	public int DataCount = 0;
	public TalksData datas = new TalksData();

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
