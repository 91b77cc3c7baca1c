/*
 * Stand-in for the ChinaPay payment plug-in (no registry serves it). Not part of the SDK's jar.
 * It takes no payment: every order it is handed is answered unpaid.
 */
package com.hxcr.chinapay.util;

public class Utils {
	/** @return the answer XML to the last order, or "" when there is none */
	public static String getPayResult() {
		return CPGlobaInfo.payResult;
	}

	/** Records the answer to an order; the stand-in's Initialize records unpaid ones. */
	public static void setPayResult(String resultXml) {
		CPGlobaInfo.payResult = resultXml == null ? "" : resultXml;
	}
}
