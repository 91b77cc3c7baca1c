/*
 * Callback with no arguments, fired when a data download completes.
 */
package com.lanvatra.sdk.common;

/**
 * 交易所数据下载完成的通知.
 */
public interface OnDownDatasListener {
	void onDownData();
}
