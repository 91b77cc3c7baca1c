/*
 * Splits URL strings into base and query parts and loads query parameters into a map, URL-decoding
 * each value and re-encoding it with BaseString.oauthURLEncode. Failures are logged and swallowed
 * rather than thrown, except in getUrlFromUrl, which has no try.
 */
package com.lanvatra.sdk.common;

import android.util.Log;

import com.lanvatra.sdk.oauth.BaseString;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class CommonStringUtil {
	/**
	 * 日志输出的tag值.
	 */
	public static final String LogTag = CommonStringUtil.class.getName();
	
	/**
	 * 功能：把url的请求参数加入Map里.
	 * 
	 * @param addMap
	 *            用来存放请求url的参数的Map
	 * @param data
	 *            请求url的参数部分
	 */
	public static void changeStrToMap(Map<String, String> addMap, String data) {
		try {
			String[] paramValue = data.split("&");
			for (int paramIndex = 0; paramIndex < paramValue.length; paramIndex++) {
				String[] nameValue = paramValue[paramIndex].split("=");
				// "b=" splits to just ["b"], so b is stored as ""; "a=1=2" keeps only "1" as the
				// value.
				if (nameValue.length >= 2) {
					try {
						addValueToMap(addMap, nameValue[0], URLDecoder.decode(
								nameValue[1], "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.w(LogTag, e.getMessage());
					}
				} else
					addValueToMap(addMap, nameValue[0], "");
			}
		} catch (Exception e) {
			Log.w(LogTag,e.getMessage());
		}
	}

	/**
	 * 功能：把参数名和参数值对加入到Map里.
	 * 
	 * @param addMap
	 *            要保存的集合
	 * @param paramName
	 *            参数名
	 * @param paramValue
	 *            参数值
	 */
	public static void addValueToMap(Map<String, String> addMap,
			String paramName, String paramValue) {

		try {
			// A null value throws inside the try, so nothing is put and only a log line appears.
			if (!paramValue.equals("")) {
				addMap.put(paramName, BaseString.oauthURLEncode(paramValue, "UTF-8"));
			} else {
				addMap.put(paramName, "");
			}
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
		}
	}
	
	
	/**
	 * 功能，返回URL的参数部分.
	 * @param url
	 *        参数的url
	 * @return
	 *         参数部分的字符串
	 */
	public static String getStrFromUrl(String url) {
		try {
			if (!url.contains("?")) {
				return "";
			}

			// Only the text between the first and second '?' is returned; "x?" splits to one
			// element, the index throws, and "" is returned.
			return url.split("\\?")[1];
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
			return "";
		}

	}
	
	/**
	 * 功能，返回URL的不加参数的部分
	 * 
	 * @param url
	 *            带参数的url
	 * @return 不加参数的url
	 */
	public static String getUrlFromUrl(String url) {

		if (!url.contains("?")) {
			return url;
		}

		// "?q=1" returns ""; a null url throws here because nothing is caught.
		return url.split("\\?")[0];
	}
}
