/*
 * Shared string and number constants: an action name, a brand number with its string form, a
 * settings name, a province name in two forms, a default session string, and in WebUrl the service
 * addresses. REQUEST_VERI_CODE is a String.format template that takes six values in order: client
 * guid, client version, client type and account as strings, an integer code type for %d, then the
 * phone number. The health record addresses differ only in their dltype query value.
 */
package com.valbeno.util;

public class Const {
	
	public static final String ACTION_NEW_PUSH_RECEIVER_MSG = "new.push.receiver";

	/**
	 * This field is not final, unlike ACTION_NEW_PUSH_RECEIVER_MSG and SETTING_INFOS, so any class
	 * can reassign it and the other plain static fields at runtime. BRAND_NUM_HUAWEI_STR is its
	 * matching name string.
	 */
	public static int BRAND_NUM_HUAWEI = 2;
	public static String BRAND_NUM_HUAWEI_STR = "HUAWEI";
	
	public static final String SETTING_INFOS = "SettingConfig";
	/**
	 * This is the lower-case pinyin key. PROVINCE_NAME_ANHUI below holds the Chinese display form
	 * of the same province.
	 */
	public static String ANHUI = "anhui";
	public static String SESSION_DEFAULT = "ABC70D63-5293-4605-9850-0C6988D9965B";
	//体验会员的官方账号
	public static String EXPERIENCED_MEMBERS = "体验会员";
	public static String PROVINCE_NAME_ANHUI = "安徽";
	
	/**
	 * 服务器返回的URL
	 *
	 */
	public static final class WebUrl{
		/**
		 * 请求验证码
		 */
		public static String REQUEST_VERI_CODE = "https://cloud.healthportal.example/m/App/ValidCode?ClientGuid=%s&UserId=&Version=&ClientVersion=%s&ClientType=%s&UserAccount=%s&AccountType=3&ValidCodeType=%d&CellPhone=%s";
		/**
		 * 预约挂号
		 */
		public static String YYGH_URL = "http://cloud.healthportal.example/m/guahao";
		/**
		 * 健康档案图片上传地址
		 */
		public static String JKDA_URL = "http://h.healthportal.example/Default.aspx";
		/**
		 * 健康档案血压
		 */
		public static String MY_HEALTH_BLOOD_PRESSURE = "http://h.healthportal.example/Default.aspx?dltype=0";
		/**
		 * 健康档案血糖
		 */
		public static String MY_HEALTH_BLOOD_SUGAR = "http://h.healthportal.example/Default.aspx?dltype=1";
		/**
		 * 健康档案脉氧
		 */
		public static String MY_HEALTH_SPO2H = "http://h.healthportal.example/Default.aspx?dltype=2";
		/**
		 * 健康档案体温
		 */
		public static String MY_HEALTH_TEMP = "http://h.healthportal.example/Default.aspx?dltype=4";
		/**
		 * 健康档案体脂
		 */
		public static String MY_HEALTH_BODY = "http://h.healthportal.example/Default.aspx?dltype=5";
		/**
		 * 健康档案心率
		 */
		public static String MY_HEALTH_HEART_RATE = "http://h.healthportal.example/Default.aspx?dltype=6";
		/**
		 * 健康档案尿酸
		 */
		public static String MY_HEALTH_UA = "http://h.healthportal.example/Default.aspx?dltype=7";
		/**
		 * 健康档案四合一
		 */
		public static String MY_HEALTH_BLOOD_FOUR = "http://h.healthportal.example/Default.aspx?dltype=8";
		/**
		 * 在线医院陪诊
		 */
		public static String YYPZ_URL = "https://cloud.healthportal.example/CP/OuterService/";
		/**
		 * Shares the /m/ path on the cloud host with YYGH_URL and the verification-code template.
		 */
		public static String GBZS_URL = "http://cloud.healthportal.example/m/guibin";
		/**
		 * 检测报告
		 */
		public static String YJBG_URL= "http://cloud.healthportal.example/pacs";
		/**
		 * 商城
		 */
		public static String JKSC_URL = "http://www.healthshop.example/wap";
		/**
		 * 资讯
		 */
		public static String JKZX_URL = "http://info.healthportal.example/m/zx/xhome";
		/**
		 * 资询
		 */
		public static String JKZC_URL = "http://info.healthportal.example/m/zc/thome";
		/**
		 * 资询
		 */
		public static String YJK_URL = "http://info.healthportal.example/m/yue/YHome";
		/**
		 * 在线听
		 */
		public static String JKT_URL = "http://talks.healthportal.example/web/Default.aspx?TalksType=1";
		/**
		 * 在线看
		 */
		public static String JKK_URL = "http://talks.healthportal.example/web/Default.aspx?TalksType=2";

	}
}
