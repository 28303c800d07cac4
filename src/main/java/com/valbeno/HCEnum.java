/*
 * Groups two enums: Model pairs each feature entry with a numeric code, and REGISTER_SOURCE holds
 * two plain constants.
 */
package com.valbeno;

public class HCEnum {

	public enum Model {
		SMARTQA(1001),
		FINDMEDICINE(1002), // 症状找药
		JKZC(1003), 		// 健康专车
		YYGH(1004), 		// 挂号
		DOCTORONLINE(1005), // 在线咨询
		HEALTHRECORD(1006), // 动态健康档案
		YYPC(1007), 		// 用药提醒
		HEALTHMMS(1008), 	// 干预方案
		HEALTHLISTEN(1009), // 健康听听
		HEALTHVIDEO(1010), 	// 健康视频
		EQUIPMENT(1011), 	// 器械商城
		WEATHER(1012); 		// 天气

		private int nCode;

		private Model(int _nCode) {
			this.nCode = _nCode;
		}

		/**
		 * Returns only the code, so WEATHER concatenates as "1012" rather than as its name.
		 */
		@Override
		public String toString() {
			return String.valueOf(nCode);
		}
	}

	public enum REGISTER_SOURCE {
		REGISTER_SOURCE_ADVERSIZE, REGISTER_SOURCE_MAIN_MENU,
	}
}
