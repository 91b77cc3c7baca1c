/*
 * Copies an assets folder out to storage and empties the web-bundle directory.
 */
package com.seltadex.sdk.utils;

import android.content.Context;

import com.lanvatra.sdk.utils.AssetsUtils;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import java.io.File;
import java.io.IOException;

public final class SeltadexSdkAssetsUtil {

	/*
	 * 把 assets/assetsFolder 复制到 SeltadexSdkSdCardUtil 所用根目录下的同一相对路径
	 */
	public static void copyFund123AssetsBundleToSDCard(Context context, String assetsFolder) throws IOException {
		// Uses the same root that SeltadexSdkSdCardUtil.getBaseDir builds on, so copied files land
		// beside the bundle directory.
		AssetsUtils.copyAssets(context, assetsFolder, SeltadexSdkSdCardUtil.getRoot(context));
	}

	/*
	 * 清空数据包目录（目录本身保留）
	 */
	public static void clearSDCardAsset() {
		deleteChildren(new File(SeltadexSdkEnv.getBaseDir()));
	}

	private static void deleteChildren(File dir) {
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because File.delete removes a directory only when it
				// is empty; failed deletes are not reported.
				deleteChildren(child);
				child.delete();
			}
		}
	}
}
