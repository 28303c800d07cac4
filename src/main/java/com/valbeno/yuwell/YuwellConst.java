package com.valbeno.yuwell;

import java.util.UUID;

/**
 * 蓝牙标准服务、特征值和描述符的 UUID（血压 0x1810/0x2A35，血糖 0x1808/0x2A18，CCC 0x2902）
 */
public class YuwellConst {

	public static class Service {
		/**
		 * Each UUID is a 16-bit Bluetooth SIG number placed in the Bluetooth base UUID.
		 */
		public static final UUID BLOOD_PRESSURE_MEASUREMMENT = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
		public static final UUID BLOOD_GLUCOSE_MEASUREMMENT = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
	}

	public static class Characteristic {
		public static final UUID BLOOD_PRESSURE = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
		public static final UUID BLOOD_GLUCOSE = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
	}

	public static class Descriptor {
		/**
		 * Writing this descriptor on a characteristic turns its notifications or indications on.
		 */
		public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	}
}
