/*
 * Lenient conversions from strings to boolean and double.
 */
package com.seltadex.sdk.utils;

public final class SeltadexSdkStringUtil {

	/*
	 * "true"（不区分大小写）或 "1" 为 true
	 */
	public static boolean toBoolean(String value) {
		// Putting the constants first makes null give false; "yes" or "2" also give false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	public static double toDouble(String value, double def) {
		if (value == null) {
			return def;
		}
		try {
			// parseDouble trims surrounding whitespace and accepts forms such as "1e3".
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
