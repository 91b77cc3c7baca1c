/*
 * Wraps the lanvatra FileUtil, turning each of its FileMD5Bean entries into this SDK's FileMD5Bean
 * with the same Path and MD5, in the same order.
 */
package com.seltadex.sdk.utils;

import com.lanvatra.sdk.utils.FileUtil;
import com.seltadex.sdk.data.bean.FileMD5Bean;

import java.util.ArrayList;
import java.util.List;

public final class SeltadexSdkFileUtil {

	public static String formatPath(String path) {
		return FileUtil.formatPath(path);
	}

	public static List<FileMD5Bean> getDirectoryMD5ListWithoutUpdateFolder(String dir) {
		List<FileMD5Bean> result = new ArrayList<FileMD5Bean>();
		// The fully qualified name tells the lanvatra bean apart from the imported one.
		for (com.lanvatra.sdk.data.bean.FileMD5Bean bean : FileUtil.getDirectoryMD5ListWithoutUpdateFolder(dir)) {
			result.add(new FileMD5Bean(bean.Path, bean.MD5));
		}
		return result;
	}
}
