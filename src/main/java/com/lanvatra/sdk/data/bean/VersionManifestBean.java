package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：
 * 版本的Manifest包的部署。
 * 
 */
public class VersionManifestBean {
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
	 * 版本部署包中的文件列表
	 */
	@SerializedName("md5List")
	public List<FileMD5Bean> FileMD5List;
}
