/*
 * Gson bean for an update manifest: version text, build number, download URL, and MD5s for the
 * downloaded package and the version deployment package.
 */
package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateManifestBean {
	
	/**
	 * 版本的文案。
	 */
	@SerializedName("version")
	public String Version;
	
	/**
	 * 版本号。自然数变量。从0开始。在同版本迭代中，Build号越大代表越晚。
	 */
	@SerializedName("buildNo")
	public int BuildNo;
	
	/**
	 * 版本的升级描述。
	 */
	@SerializedName("updateDescribe")
	public String UpdateDescribe;
	
	/**
	 * 下载升级列表包的 URL
	 */
	@SerializedName("updateURL")
	public String UpdateURL;
	
	/**
	 * 下载的升级列表包的 MD5
	 */
	@SerializedName("md5")
	public String MD5;
	
	/**
	 * 版本部署包的 MD5
	 */
	@SerializedName("versionManifestMD5")
	public String VersionManifestMD5;
}
