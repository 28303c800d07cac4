package com.valbeno.yygh;

/**
 * 身份证号校验：18位校验码(GB 11643)，15位号码可升为18位
 */
public class IDcardVerifyUtil {
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * Accepts 15 digits (upgraded first) or 17 digits plus a check character; anything else is
	 * false.
	 */
	public boolean Verify(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.matches("\\d{15}")) {
			idcard = uptoeighteen(idcard);
		}
		if (!idcard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		// Lower-case 'x' is accepted as well.
		return Character.toUpperCase(idcard.charAt(17)) == checkCode(idcard.substring(0, 17));
	}

	/** 15位号码：年份前加"19"，末尾补校验码 */
	public String uptoeighteen(String fifteencardid) {
		// Inserts "19" after the 6-digit area code, so the 2-digit year becomes 4 digits; the
		// input must be 15 digits.
		String body = fifteencardid.substring(0, 6) + "19" + fifteencardid.substring(6);
		return body + checkCode(body);
	}

	private char checkCode(String body17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body17.charAt(i) - '0') * WEIGHT[i];
		}
		// The weighted sum mod 11 picks from CHECK, e.g. remainder 0 gives '1' and remainder 2
		// gives 'X'.
		return CHECK[sum % 11];
	}
}
