/*
 * Builds random strings of the given length from letters and digits.
 */
package com.seltadex.sdk.oauth;

import java.util.Random;

public final class OAuthUtils {
	/**
	 * 26 lowercase, 26 uppercase and 10 digits make 62 characters, and each position picks one
	 * through nextInt(62).
	 */
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	/*
	 * 由字母和数字组成的随机串
	 */
	public static String getRandomString(int length) {
		// A length of 0 returns an empty string; a negative length makes this constructor throw
		// NegativeArraySizeException.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
