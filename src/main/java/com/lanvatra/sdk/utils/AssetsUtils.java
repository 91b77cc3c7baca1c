/*
 * Copies the bundled data package from the app's assets to storage and reads its version manifest.
 * copyFund123AssetsToSDCard derives a storage root from CommonFileUtil's base directory, then
 * hands that root to copyAssets, which mirrors the asset tree below it.
 */
package com.lanvatra.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.data.bean.VersionManifestBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {
	private static final String VERSION_MANIFEST_FILE_NAME = "version.android.manifest";

	/**
	 * 读取 assets 中当前数据包的版本清单；数据包位置（如 fund123/demo）已以 assets 目录名 fund123 开头。
	 * 清单不存在时抛出 IOException。
	 */
	public static VersionManifestBean getAssetVersionManifest(Context context, String assetsFolder) throws IOException {
		String path = Fund123SdkEnv.getBundleLocation(context) + "/" + VERSION_MANIFEST_FILE_NAME;
		// A missing manifest makes open throw the IOException; try-with-resources closes the
		// reader either way.
		try (Reader reader = new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, VersionManifestBean.class);
		}
	}

	/**
	 * 把 assets/assetsFolder 下的文件复制到SD卡根目录（CommonFileUtil 数据包目录所在的根）的同一相对路径
	 */
	public static void copyFund123AssetsToSDCard(Context context, String assetsFolder) throws IOException {
		String baseDir = CommonFileUtil.getBaseDir(context);
		// Cuts the bundle location off the end of the base directory. For example, a base of
		// /data/x/fund123/demo with location fund123/demo leaves /data/x/, where copyAssets
		// recreates fund123/demo. The base must end with the location, or the cut falls in the
		// wrong place.
		copyAssets(context, assetsFolder,
				new File(baseDir.substring(0, baseDir.length() - Fund123SdkEnv.getBundleLocation(context).length())));
	}

	/**
	 * 把 assets/assetsFolder 下的文件（递归）复制到 root 下的同一相对路径，如 assets/fund123/a.html -> root/fund123/a.html
	 */
	public static void copyAssets(Context context, String assetsFolder, File root) throws IOException {
		AssetManager am = context.getAssets();
		String[] children = am.list(assetsFolder);
		// list returns children only for a directory, so a non-empty result recurses and anything
		// else is copied as a file.
		if (children != null && children.length > 0) {
			for (String child : children) {
				copyAssets(context, assetsFolder + "/" + child, root);
			}
			return;
		}
		File target = new File(root, assetsFolder);
		// Creates any missing parent directories; FileOutputStream then replaces an existing file.
		target.getParentFile().mkdirs();
		try (InputStream in = am.open(assetsFolder); OutputStream out = new FileOutputStream(target)) {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		}
	}
}
