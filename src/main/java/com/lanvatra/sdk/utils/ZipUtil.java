/*
 * Opens the zip file as a stream for SeltadexSdkZipUtil.unzip to extract into dir;
 * try-with-resources closes it even when extraction fails.
 */
package com.lanvatra.sdk.utils;

import com.seltadex.sdk.utils.SeltadexSdkZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZipUtil {

	/**
	 * 把 zip 文件的每个条目解压到 dir 下
	 */
	public static void unzip(File zipFile, String dir) throws IOException {
		try (InputStream in = new FileInputStream(zipFile)) {
			SeltadexSdkZipUtil.unzip(in, dir);
		}
	}
}
