/*
 * Event parameters from a page held as a string map, copied from the given map, plus a settable
 * notification tag.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.HashMap;
import java.util.Map;

/** 页面事件的参数：键值对之外另带事件标签
 */
public class SeltadexSdkEventArgs extends HashMap<String, String> {

	private static final long serialVersionUID = 6371205838471956120L;

	/** 事件标签 */
	private String notificationTag;

	/**
	 * @param eventArgsMap 页面事件的参数，复制一份；null时为空
	 */
	public SeltadexSdkEventArgs(Map<String, String> eventArgsMap) {
		// A null map leaves the event empty instead of failing.
		if (eventArgsMap != null) {
			putAll(eventArgsMap);
		}
	}

	/** 键存在时返回其值(包括"")，否则返回def */
	protected String getValue(String key, String def) {
		// A key mapped to "" returns "", and a missing key returns def; for example getValue("x",
		// "0") on an empty map gives "0".
		return containsKey(key) ? get(key) : def;
	}

	public String getNotificationTag() {
		return notificationTag;
	}

	public void setNotificationTag(String notificationTag) {
		this.notificationTag = notificationTag;
	}

}
