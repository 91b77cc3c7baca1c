/*
 * Path helpers and a recursive MD5 listing. getDirectoryMD5ListWithoutUpdateFolder walks a
 * directory through collect, hashing each file with MD5Util into a FileMD5Bean keyed by its
 * '/'-separated relative path.
 */
package com.lanvatra.sdk.utils;

import com.lanvatra.sdk.data.bean.FileMD5Bean;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	private static final String UPDATE_FOLDER = ".update";

	public static void makeDirectories(String path) {
		new File(path).mkdirs();
	}

	/**
	 * 反斜杠换成 '/'，连续的 '/' 合并为一个
	 */
	public static String formatPath(String path) {
		// For example "a\\b//c" becomes "a/b/c".
		return path.replace('\\', '/').replaceAll("/{2,}", "/");
	}

	/**
	 * dir 下所有文件的 (相对路径, MD5) 列表，路径以 '/' 分隔，跳过 dir 下的 .update 目录
	 */
	public static List<FileMD5Bean> getDirectoryMD5ListWithoutUpdateFolder(String dir) {
		List<FileMD5Bean> result = new ArrayList<FileMD5Bean>();
		File[] children = new File(dir).listFiles();
		// A missing or unreadable dir yields an empty list.
		if (children != null) {
			for (File child : children) {
				// Only a directory named .update at the top level is skipped; deeper ones, and a
				// file with that name, are kept.
				if (!(child.isDirectory() && UPDATE_FOLDER.equals(child.getName()))) {
					collect(child, child.getName(), result);
				}
			}
		}
		return result;
	}

	private static void collect(File file, String relativePath, List<FileMD5Bean> result) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					collect(child, relativePath + "/" + child.getName(), result);
				}
			}
			return;
		}
		try {
			result.add(new FileMD5Bean(relativePath, MD5Util.getFileMD5String(file)));
		} catch (IOException e) {
			// Wrapped as unchecked, so the first unreadable file aborts the whole listing.
			throw new UncheckedIOException(e);
		}
	}
}
