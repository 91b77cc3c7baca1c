/*
 * Gson-mapped version manifest with a build number, a per-file MD5 list, an optional plugin bundle
 * version and an optional separate-WebView flag.
 */
package com.seltadex.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 版本清单 version.android.manifest，同旧版的 buildNo、md5List，另有插件包版本与是否独立WebView
 */
public class VersionManifestBean {

	/**
	 * 版本号，Build号越大代表越晚
	 */
	@SerializedName("buildNo")
	public int buildNo;

	@SerializedName("md5List")
	private List<FileMD5Bean> md5List;

	/**
	 * 插件包版本，可缺省
	 */
	@SerializedName("pluginBundleVersion")
	private Integer pluginBundleVersion;

	/**
	 * 1 表示使用独立WebView，可缺省
	 */
	@SerializedName("separateWebView")
	private Integer separateWebView;

	public int getBuildNo() {
		return buildNo;
	}

	/**
	 * Null when the JSON has no md5List.
	 */
	public List<FileMD5Bean> getFileMD5List() {
		return md5List;
	}

	/**
	 * Boxed, so an absent value is null rather than 0.
	 */
	public Integer getPluginBundleVersion() {
		return pluginBundleVersion;
	}

	public Integer getSeparateWebView() {
		return separateWebView;
	}
}
