/*
 * Lazily created single Handler bound to the main looper, so posted work runs on the UI thread.
 */
package com.lanvatra.sdk.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的全局Handler.
 */
public class GlobalHandler extends Handler {
	private static GlobalHandler instance;

	private GlobalHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * Synchronized, so only one instance is ever made.
	 */
	public static synchronized GlobalHandler GetInstance() {
		if (instance == null) {
			instance = new GlobalHandler();
		}
		return instance;
	}
}
