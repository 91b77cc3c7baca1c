/*
 * Base for the classes that call the server. Each instance creates its own AsyncHttpClient, and
 * because the class extends AsyncHttpResponseHandler, an instance can serve as the response
 * handler. The constructor sets the timeouts, retries and user agent, while subclasses supply the
 * request URL and the get and post calls. Failures go to the callback given through
 * setDataServiceCallback, so that callback must be set before any request can fail; cancel stops
 * the requests tied to the stored context.
 */
package com.seltadex.sdk.data.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import cz.msebera.android.httpclient.Header;

/**
 * @see 所有与服务端交互的处理类的基类
 */
public abstract class SeltadexSdkDataServiceBase extends AsyncHttpResponseHandler {

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private Context mContext;
	private ISeltadexSdkDataServiceHandler mCallBack;
	
	private static final int SOCK_TIMEOUT = 1 * 60; // 单位:秒s
	private static final int RETRY_TIMES = 2;
	private static final String USER_AGENT = "seltadex.sdk.client.android.";
	
	protected String getUserAgent(){
		StringBuilder sb = new StringBuilder(USER_AGENT);
		sb.append(SeltadexSdkEnv.getSdkConsumer()).append(".");
		sb.append("v").append(SeltadexSdkEnv.getSdkWebBundleNo());
		return sb.toString(); // seltadex.sdk.client.android.a.v1000
	}

	/**
	 * @param context
	 */
	protected SeltadexSdkDataServiceBase(Context context)
	{
		mAsyncHttpClient.setTimeout(SOCK_TIMEOUT * 1000); // 毫秒ms
		// Allows 2 retries. SOCK_TIMEOUT is passed here as 60, without the ×1000 scaling used for
		// setTimeout.
		mAsyncHttpClient.setMaxRetriesAndTimeout(RETRY_TIMES, SOCK_TIMEOUT);
		// getUserAgent is protected and runs during construction. An override therefore sees a
		// subclass whose own fields are not yet assigned.
		mAsyncHttpClient.setUserAgent(getUserAgent());
		mContext = context;
	}
	
	/**
	 * @return the mContext
	 */
	protected Context getContext() {
		return mContext;
	}
	
	public void setDataServiceCallback(ISeltadexSdkDataServiceHandler cb) {
		mCallBack = cb;
	}
	
	/**
	 * @return mCallBack
	 */
	protected final ISeltadexSdkDataServiceHandler getCallBack() {
		return mCallBack;
	}
	
	/**
	 * @return the mAsyncHttpClient
	 */
	public AsyncHttpClient getAsyncHttpClient() {
		return mAsyncHttpClient;
	}
	
	protected abstract String getRequestURL(String function);
	
	/**
	 * @param param 参数实例对象
	 */
	public abstract void get(Object param);
	
	/**
	 * @param param 参数实例对象
	 */
	public abstract void post(Object param);
	
	/**
	 * 请求失败统一回调onGetError；loopj没有给出Throwable时按状态码生成一个，回调方可以直接使用err。
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Throwable err = error != null ? error : new Exception("HTTP status " + statusCode);
		getCallBack().onGetError(statusCode, err.getMessage(), err, this);
	}
	
	public void cancel() {
		if (mAsyncHttpClient != null) {
			// Passing true lets the client interrupt requests for mContext that are already
			// running.
			mAsyncHttpClient.cancelRequests(mContext, true);
		}
	}

}
