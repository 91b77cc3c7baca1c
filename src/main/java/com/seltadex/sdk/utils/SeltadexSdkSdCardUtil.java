/*
 * Resolves the storage root, the web-bundle directory under it, and the file URL of the bundle's
 * html folder that pages load from.
 */
package com.seltadex.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.seltadex.sdk.env.SeltadexSdkEnv;

import java.io.File;

public final class SeltadexSdkSdCardUtil {

	/*
	 * 数据包目录 <根目录>/<数据包位置>，不存在则创建
	 */
	public static String getBaseDir(Context context) {
		File dir = new File(getRoot(context), SeltadexSdkEnv.getWebBundleLocation());
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String locateHtmlFilePath(Context context) {
		return "file://" + getBaseDir(context) + "/html/";
	}

	// 有SD卡时用外部存储，否则用应用的 files 目录
	static File getRoot(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		return context.getFilesDir();
	}
}
