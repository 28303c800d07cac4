/*
 * Mirrors a list response: a status code, a message, an item count and a list of TalksData
 * records, all starting empty or zero.
 */
package com.valbeno.video;

import java.util.ArrayList;
import java.util.List;

public class VideoMoreInfo {

	public String Code = "";
	public String Msg = "";
	public int DataCount = 0;
	public List<TalksData> datas = new ArrayList<TalksData>();


	 class TalksData{
	       
	        String TalksID;
	        String TalksTitle;
	        String TalksInfo;
	        String TalksFile;
	        String TalksUrl;
	        String TalksImage;
	        String TalksTime;
	        String TalksType;
	        String TalksClass;
	        String TalksClassID;
	        String PCount;
	        String UComment;
	        String TalksScore;
	        String DT;
	       

	    }
	 
	 /**
	  * TalksData is an inner, non-static class, so every instance needs an enclosing
	  * VideoMoreInfo; this factory supplies this object as that instance.
	  */
	 public TalksData createTalksDataInstance(){
		 return this.new TalksData();
	 }
}
