/*
 * Gson bean pairing a deployment-package path with its MD5, with value equality so it can serve as
 * a set or map key.
 */
package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

public class FileMD5Bean {
	
	/**
	 * 版本部署包中的相对目录
	 */
	@SerializedName("Path")
	public String Path;
	
	/**
	 * 文件的MD5验证码
	 */
	@SerializedName("MD5")
	public String MD5;
	
	public FileMD5Bean() { }
	
	public FileMD5Bean(String path, String md5) {
		Path = path;
		MD5 = md5;
	}
	
	@Override
	public int hashCode() {
		// Hashes the text "Path, MD5", matching equals; a null field formats as "null" here but
		// makes equals throw.
		return String.format("%s, %s", Path, MD5).hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FileMD5Bean)) {
			return false;
		}
		FileMD5Bean rhs = (FileMD5Bean) o;
		if (Path.equals(rhs.Path) && MD5.equals(rhs.MD5)) {
			return true;
		} else {
			return false;
		}
	}
}
