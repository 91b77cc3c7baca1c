/*
 * Extracts every entry of a zip stream into a directory.
 */
package com.seltadex.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class SeltadexSdkZipUtil {

	/*
	 * 把 zip 流的每个条目解压到 dir 下（按需创建目录）；流由调用者关闭
	 */
	public static void unzip(InputStream in, String dir) throws IOException {
		// Closing this wrapper would close the caller's stream as well, so it is left open.
		ZipInputStream zis = new ZipInputStream(in);
		byte[] buf = new byte[8192];
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			File target = new File(dir, entry.getName());
			if (entry.isDirectory()) {
				target.mkdirs();
				continue;
			}
			// A file entry such as a/b/c.txt can arrive before any entry for a/b, so its parent
			// directories are created here.
			target.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(target)) {
				int len;
				// read returns -1 at the end of the current entry, so this loop copies exactly one
				// entry.
				while ((len = zis.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			}
		}
	}
}
