package com.valbeno.yuwell;

/**
 * 血压分析：按收缩压/舒张压分级，与鱼跃血压计的 p5 相同
 * -1 偏低，0 正常，2 轻度，3 中度，4 重度
 */
public class DataAnalysis {

	public static int BloodPressureAnalysis(int sp, int dp) {
		// Checked from the most severe grade down, so either value alone sets the grade, e.g.
		// 185/50 gives 4, not -1.
		if (sp >= 180 || dp >= 110) {
			return 4;
		} else if (sp >= 160 || dp >= 100) {
			return 3;
		} else if (sp >= 140 || dp >= 90) {
			return 2;
		} else if (sp < 90 || dp < 60) {
			return -1;
		}
		return 0;
	}

	public static String BloodPressureAnalysisState(int sp, int dp) {
		switch (BloodPressureAnalysis(sp, dp)) {
		case -1:
			return "偏低";
		case 2:
			return "轻度";
		case 3:
			return "中度";
		case 4:
			return "重度";
		default:
			return "正常";
		}
	}
}
