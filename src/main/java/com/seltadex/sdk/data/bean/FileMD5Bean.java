/*
 * Adds nothing to the legacy FileMD5Bean except constructors in this package.
 */
package com.seltadex.sdk.data.bean;

/**
 * 版本部署包中一个文件的相对路径与MD5，同旧版 FileMD5Bean
 */
public class FileMD5Bean extends com.lanvatra.sdk.data.bean.FileMD5Bean {

	public FileMD5Bean() {
	}

	public FileMD5Bean(String path, String md5) {
		super(path, md5);
	}
}
