package com.valbeno.video;

// 视频详情(同步接口 JKJZGetTalksContent 的应答)与点赞应答
public class VideoDetailInfo {

	public String Code = "";
	public String Msg = "";
	public int DataCount = 0;
	public String TalksContent;
	public String UComment;
	public String TalksClassID;
	public String TalksTitle;
	public String TalksImage;
	public String TalksFile;

	class ZanInfo {
		String zanCode;
		String zanMsg;
	}

	public ZanInfo createZanInfoInstance() {
		return this.new ZanInfo();
	}
}
