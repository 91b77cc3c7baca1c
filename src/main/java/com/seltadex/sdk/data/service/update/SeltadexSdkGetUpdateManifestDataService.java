/*
 * Fetches the update manifest from the environment's update URL with a GET, decodes the body as
 * UTF-8 JSON into an UpdateManifestBean with Gson, and passes the bean to the callback. A body
 * that fails to decode, or that parses to null, is sent to onFailure with the caught exception
 * instead, so onSuccess reports either data or an error, never both; post throws.
 */
package com.seltadex.sdk.data.service.update;

import android.content.Context;

import com.google.gson.Gson;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.service.SeltadexSdkDataServiceBase;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import cz.msebera.android.httpclient.Header;

/**
 * 获取升级文件(update.android.manifest)，成功时回调解析后的UpdateManifestBean。
 */
public class SeltadexSdkGetUpdateManifestDataService extends SeltadexSdkDataServiceBase {

	private SeltadexSdkGetUpdateManifestDataService(Context context) {
		super(context);
	}

	public static SeltadexSdkGetUpdateManifestDataService create(Context context) {
		return new SeltadexSdkGetUpdateManifestDataService(context);
	}

	@Override
	protected String getRequestURL(String function) {
		return SeltadexSdkEnv.getUpdateURL();
	}

	@Override
	public void get(Object param) {
		getAsyncHttpClient().get(getContext(), getRequestURL(null), this);
	}

	@Override
	public void post(Object param) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		UpdateManifestBean bean;
		try {
			bean = new Gson().fromJson(new String(responseBody, "UTF-8"), UpdateManifestBean.class);
			// Gson returns null for an empty body, so this turns an empty manifest into a failure
			// rather than a null bean.
			if (bean == null) {
				throw new IllegalStateException("升级文件为空");
			}
		} catch (Exception e) {
			onFailure(statusCode, headers, responseBody, e);
			// Returning here keeps onGetData from firing after the failure has been reported.
			return;
		}
		getCallBack().onGetData(bean, this);
	}
}
