/*
 * Groups server codes into nested classes of compile-time constants: answer states, order states,
 * bind states, circle directions, login types and favourite-or-order flags, plus requestUrl, the
 * address that requests go to.
 */
package com.valbeno.util;

/**
 * 接口常量
 * 
 * @ClassName ConstantUtil
 */
public final class ConstantUtil {

	/**
	 * UNANSWERED and ANSWERED are the two real states; ALL = 2 is a filter value that covers both.
	 */
	public static final class JkzxAnswerState {
		/**
		 * 未回答的
		 */
		public static final int UNANSWERED = 0;

		/**
		 * 已回答的
		 */
		public static final int ANSWERED = 1;

		/**
		 * 所有的
		 */
		public static final int ALL = 2;
	}

	/**
	 * 订单状态
	 * 
	 * @ClassName OrderStauts
	 */
	public static final class OrderStauts {
		public static final int ORDER_SUCCESS = 0;// 成功

		/**
		 * The codes are not in declaration order: LOCKED is 1 and FAILED is 2, so match them by
		 * name, not by position.
		 */
		public static final int ORDER_FAILED = 2;// 失败

		public static final int ORDER_LOCKED = 1;// 锁定

		public static final int ORDER_CANCEL = 3;// 取消

		public static final int ORDER_PROCESS = 4;// 订单处理中
	}

	/**
	 * 首次绑定的状态
	 * 
	 * @ClassName BindRequestStatus
	 */
	public static final class BindRequestStatus {
		public static final short BIND_FIRST = 0;// 首次绑定

		public static final short BIND = 1;// 绑定状态

		public static final short UNBIND = 2;// 解绑定
	}

	public static final class CircleToDirection {
		public static final int LEFT = 0;

		public static final int RIGHT = 1;
	}
	
	/**
	 * 后台登录方式
	 */
	public static final class LoginType{
		public static final int DEFAULT_LOGIN = 0;
		
		public static final int PHONE_LOGIN = 1;
		
		public static final int EMAIL_LOGIN = 2;
		
		/**
		 * Login codes skip 3 and 4 and jump to 114 for TELECOM_LOGIN, so they cannot serve as
		 * array indexes.
		 */
		public static final int QQ_LOGIN = 5;
		
		public static final int WEI_LOGIN = 6;
		
		public static final int ZHAOWO_LOGIN = 7;
		
		public static final int JUJIA_LOGIN = 8;
		
		public static final int TELECOM_LOGIN = 114;
	}
	
	/**
	 * 常量
	 * 
	 * @ClassName FavOrOderStatus
	 */
	public static final class FavOrOderStatus {
		/**
		 * These are strings, not ints: MYFAV is "1" and MYORDER is "0", so compare them with
		 * equals.
		 */
		public static final String MYFAV = "1";// 收藏

		public static final String MYORDER = "0";// 订单
	}

	/**
	 * 服务器请求Url
	 */
	public static final String requestUrl = "http://cloud.healthportal.example/app.ashx";
}
