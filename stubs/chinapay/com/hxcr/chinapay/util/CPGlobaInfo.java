/*
 * Stand-in for the ChinaPay payment plug-in (no registry serves it). Not part of the SDK's jar.
 * It takes no payment: every order it is handed is answered unpaid.
 */
package com.hxcr.chinapay.util;

/**
 * The plug-in's global state: the answer to the last order.
 */
public class CPGlobaInfo {
	static String payResult = "";

	/** Clears the last answer. */
	public static void init() {
		payResult = "";
	}
}
