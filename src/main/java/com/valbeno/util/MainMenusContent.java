package com.valbeno.util;

/**
 * 首页菜单
 * @ClassName MainMenusContent
 */
public class MainMenusContent {
	/**
	 * 首页的菜单个数
	 */
	public static int MAINMENU_COUNT = 10;
	
	/**
	 * 预约挂号
	 */
	public static final int MAINMENU_YUYUEGUAHAO = 1;
	
	/**
	 * 名医在线
	 */
	public static final int MAINMENU_MINGYIZAIXIAN = 2;
	
	/**
	 * 体脂秤
	 */
	public static final int MAINMENU_JIANKANGDANGAN = 3;
	
	/**
	 * 营养配餐
	 */
	public static final int MAINMENU_YINGYANGPEICAN = 4;
	
	/**
	 * 健康资讯
	 */
	public static final int MAINMENU_JIANKANGZIXUN = 5;
	
	/**
	 * 智能问诊
	 */
	public static final int MAINMENU_ZHINENGWENZHENG = 6;
	
	/**
	 * 寻医问药
	 */
	public static final int MAINMENU_XUNYIWENYAO = 7;
	
	/**
	 * 健康资测
	 */
	public static final int MAINMENU_JIANKANGZICE = 8;
	
	/**
	 * 智能E护
	 */
	public static final int MAINMENU_ZHINENGYIHU = 9;
	
	/**
	 * 看健康
	 */
	public static final int MAINMENU_KANJIANKANG = 10;
	
	/**
	 * 听健康
	 */
	public static final int MAINMENU_TINGJIANKANG = 11;
	
}
