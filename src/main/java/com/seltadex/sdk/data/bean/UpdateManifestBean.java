/*
 * Getters over the legacy update manifest's fields, plus a receipt time that touch stamps.
 */
package com.seltadex.sdk.data.bean;

/**
 * 升级清单 update.android.manifest，字段同旧版 UpdateManifestBean
 */
public class UpdateManifestBean extends com.lanvatra.sdk.data.bean.UpdateManifestBean {

	/**
	 * 收到清单的时间（毫秒），不参与JSON
	 */
	private transient long mReceivedTime;

	public int getBuildNo() {
		return BuildNo;
	}

	public String getUpdateURL() {
		return UpdateURL;
	}

	public String getUpdateDescribe() {
		return UpdateDescribe;
	}

	public String getVersionManifestMD5() {
		return VersionManifestMD5;
	}

	/**
	 * The field is transient, so Gson neither reads nor writes it.
	 */
	public void touch() {
		mReceivedTime = System.currentTimeMillis();
	}
}
