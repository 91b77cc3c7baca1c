/*
 * Delegates file MD5 hashing to the lanvatra MD5Util and passes any IOException through.
 */
package com.seltadex.sdk.utils;

import com.lanvatra.sdk.utils.MD5Util;

import java.io.File;
import java.io.IOException;

public final class SeltadexSdkMd5Util {

	public static String getFileMD5String(File file) throws IOException {
		return MD5Util.getFileMD5String(file);
	}
}
