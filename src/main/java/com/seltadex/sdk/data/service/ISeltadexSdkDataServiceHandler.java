package com.seltadex.sdk.data.service;

/**
 * 数据服务的回调.
 */
public interface ISeltadexSdkDataServiceHandler {
	/**
	 * @param errCode 错误码（HTTP状态码）
	 * @param errMsg  错误文字描述
	 * @param err     错误数据，不为null
	 * @param sender  数据服务实例
	 */
	void onGetError(int errCode, String errMsg, Throwable err, Object sender);

	/**
	 * @param data   服务返回的数据
	 * @param sender 数据服务实例
	 */
	void onGetData(Object data, Object sender);
}
