/*
 * Looks up a string meta-data value declared for the app's own package, with a fallback.
 */
package com.seltadex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SeltadexSdkAndroidUtil {

	/*
	 * 读取应用 AndroidManifest.xml 中 <meta-data> 的字符串值，取不到时返回 def
	 */
	public static String getMetaData(Context context, String name, String def) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when no meta-data is declared, and getString gives null for a
			// missing key or a non-string value; both cases return def.
			String value = info.metaData == null ? null : info.metaData.getString(name);
			return value == null ? def : value;
		} catch (Exception e) {
			// Covers NameNotFoundException and any other lookup failure, which also return def.
			return def;
		}
	}
}
