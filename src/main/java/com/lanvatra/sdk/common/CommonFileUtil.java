/*
 * Builds paths and URLs for the SDK's HTML pages from the bundle location that Fund123SdkEnv
 * returns for a Context. getFund123PageDir supplies the bundle/html segment. setHtmlFilePath
 * prefixes it with the external-storage root when storage is mounted, else with the APK asset URL
 * when existAssets finds files, else returns a marker string. getBaseDir creates a data directory
 * on external storage.
 */
package com.lanvatra.sdk.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class CommonFileUtil {
	private static final String LogTag = CommonFileUtil.class.getName();
	/**
	 * Ends with a separator so a relative bundle location can be appended directly; it is
	 * evaluated once, when the class loads.
	 */
	private static String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	/**
	 * 返回html页面所在的目录.
	 *
	 * @return html页面所在的目录
	 */
	public static final String getFund123PageDir(Context cxt) {
		StringBuilder fund123PageDir = new StringBuilder();
		fund123PageDir.append(Fund123SdkEnv.getBundleLocation(cxt))
				.append(File.separator).append("html");
		return fund123PageDir.toString();
	}

	/**
	 * 功能：得到数据文件夹的地址
	 * 
	 * @param cxt
	 *            Android上下文
	 * @return 数据文件夹的地址
	 */
	public static String getBaseDir(Context cxt) {
		// Stays null when external storage is not mounted, so callers must handle a null
		// directory.
		String result = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			StringBuilder strSbBuilder = new StringBuilder();
			strSbBuilder.append(SDCardRoot).append(
					Fund123SdkEnv.getBundleLocation(cxt));
			String path = strSbBuilder.toString();
			result = path;
			// The directory tree is created before returning; result already holds the same path,
			// so the check below cannot change what is returned.
			FileUtil.makeDirectories(path);

			File f = new File(path);
			if (!f.exists() && f.isDirectory()) {
				result = path;
			}
		}
		return result;
	}

	/**
	 * 功能：判断SDcard是否存在
	 * 
	 * @return 如果SDcard存在，则返回true；否则返回false
	 */
	public static boolean existSDcard() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
			return false;
		}

	}

	/**
	 * 功能：判断Android Asset的html是否存在
	 * 
	 * @param cxt
	 *            Android上下文
	 * @return 如果存在，则返回true；否则返回false
	 */
	public static boolean existAssets(Context cxt) {
		try {
			AssetManager am = cxt.getAssets();
			try {
				String[] filter = am.list(getFund123PageDir(cxt));
				// Any entry under the html folder counts as present; an empty array counts as
				// absent.
				if (filter.length != 0) {
					return true;
				} else {
					return false;
				}
			} catch (IOException e) {
				Log.w(LogTag, e.getMessage());
				return false;
			}
		} catch (Exception e) {
			Log.w(LogTag, e.getMessage());
			return false;
		}
	}

	/**
	 * 功能：返回Html地址.
	 * 
	 * @param cxt
	 *            Android上下文
	 * @return 返回html文件的地址
	 */
	public static String setHtmlFilePath(Context cxt) {
		// Mounted storage wins without checking that the html folder exists there.
		if (existSDcard()) {
			StringBuilder htmlPath = new StringBuilder();
			htmlPath.append("file://").append(SDCardRoot)
					.append(getFund123PageDir(cxt)).append(File.separator);
			return htmlPath.toString();
		} else if (existAssets(cxt)) {
			StringBuilder htmlPath = new StringBuilder();
			htmlPath.append("file:///android_asset/")
					.append(getFund123PageDir(cxt)).append(File.separator);
			return htmlPath.toString();
		} else {
			// A marker string instead of a URL; callers must compare against it.
			return "android_asset_html_not_exist";
		}
	}
	
}
