/*
 * Downloads the raw bytes at a caller-set URL with a GET through the base class's async HTTP
 * client and passes them unparsed to the callback's onGetData. Call setDownloadUrl before get,
 * because getRequestURL ignores its argument and returns only the stored URL; post is not
 * supported and throws.
 */
package com.seltadex.sdk.data.service.update;

import android.content.Context;

import com.seltadex.sdk.data.service.SeltadexSdkDataServiceBase;

import cz.msebera.android.httpclient.Header;

/**
 * 下载升级包，成功时回调下载到的字节数组。
 */
public class SeltadexSdkDownloadBinaryDataService extends SeltadexSdkDataServiceBase {

	private String mDownloadUrl;

	private SeltadexSdkDownloadBinaryDataService(Context context) {
		super(context);
	}

	public static SeltadexSdkDownloadBinaryDataService create(Context context) {
		return new SeltadexSdkDownloadBinaryDataService(context);
	}

	public void setDownloadUrl(String url) {
		mDownloadUrl = url;
	}

	@Override
	protected String getRequestURL(String function) {
		return mDownloadUrl;
	}

	@Override
	public void get(Object param) {
		// The service passes itself as the response handler, so the body arrives in onSuccess
		// below.
		getAsyncHttpClient().get(getContext(), getRequestURL(null), this);
	}

	@Override
	public void post(Object param) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		getCallBack().onGetData(responseBody, this);
	}
}
