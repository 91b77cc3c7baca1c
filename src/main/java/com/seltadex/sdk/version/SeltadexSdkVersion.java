/*
 * Reads versionName and versionCode from the version.properties resource, loading the file again
 * on every call.
 */
package com.seltadex.sdk.version;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*
 * SDK版本，取自构建时写入的 version.properties（pom.xml 的 version 与 sdk.versionCode）。
 */
public final class SeltadexSdkVersion {

	public static String getVersionName() {
		return read("versionName");
	}

	public static int getVersionCode() {
		// A missing key gives null, which parseInt rejects with a NumberFormatException.
		return Integer.parseInt(read("versionCode"));
	}

	private static String read(String key) {
		Properties props = new Properties();
		// The relative name is resolved against this class's package.
		try (InputStream in = SeltadexSdkVersion.class.getResourceAsStream("version.properties")) {
			if (in == null) {
				throw new IllegalStateException("version.properties not found");
			}
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return props.getProperty(key);
	}
}
