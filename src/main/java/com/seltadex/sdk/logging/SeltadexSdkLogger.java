/*
 * Process-wide singleton that writes messages and stack traces to the Android log at the priority
 * the caller gives.
 */
package com.seltadex.sdk.logging;

import android.util.Log;

/*
 * 日志输出，经由 android.util.Log 按指定级别写出。
 */
public final class SeltadexSdkLogger {
	private static final SeltadexSdkLogger instance = new SeltadexSdkLogger();

	public static SeltadexSdkLogger getInstance() {
		return instance;
	}

	private SeltadexSdkLogger() {
	}

	// 只有传入参数时才格式化，避免消息本身含有 '%'
	public void log(int level, String tag, String fmt, Object... args) {
		// Example: log(Log.INFO, "T", "%d%%", 5) writes "5%", while log(Log.INFO, "T", "100%")
		// writes "100%" unchanged.
		Log.println(level, tag, args == null || args.length == 0 ? fmt : String.format(fmt, args));
	}

	public void logThrowable(int level, String tag, Throwable th) {
		Log.println(level, tag, Log.getStackTraceString(th));
	}
}
