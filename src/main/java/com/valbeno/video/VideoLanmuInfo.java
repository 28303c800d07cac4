/*
 * Holds one video entry's nine text fields, set all at once by the full constructor or left null
 * by the empty one. Counts and duration are kept as text, so nothing is parsed here.
 */
package com.valbeno.video;

public class VideoLanmuInfo {
	/**
	 * The fields are package-private, so other code in this package can also read or set them
	 * directly.
	 */
	String TalksID;//影视ID
	String TalksTitle;//影视主题
	String TalksInfo;//影视简介
	String TalksFile;//视频文件
	String TalksType;//影视类型
	String TalksImage;//显示的图片
	String PCount;//点赞次数
	String UComment;//评论次数
	String TalksTime;//视频时长
	public VideoLanmuInfo(){
		
	}
	public VideoLanmuInfo(String _id, String _title, String _info, String _file, String _type, String _image, String _pcount, String _uComment, String _time){
		TalksID = _id;
		TalksTitle = _title;
		TalksInfo = _info;
		TalksFile = _file;
		TalksType = _type;
		TalksImage = _image;
		PCount = _pcount;
		UComment = _uComment;
		TalksTime = _time;
	}
	
	/**
	 * Each getter returns its stored field unchanged; the String argument is not read, so any
	 * value, including null, gives the same result.
	 */
	public String getID(String _id){
		return TalksID;
	}
	
	public String getTitle(String _tit){
		return TalksTitle;
	}
	
	public String getInfo(String _info){
		return TalksInfo;
	}
	
	public String getFile(String _file){
		return TalksFile;
	}
	
	public String getType(String _type){
		return TalksType;
	}
	
	public String getImage(String _img){
		return TalksImage;
	}
	
	public String getPCount(String _pcount){
		return PCount;
	}
	
	public String getUComment(String _ucom){
		return UComment;
	}
	
	public String getTime(String _time){
		return TalksTime;
	}
}
