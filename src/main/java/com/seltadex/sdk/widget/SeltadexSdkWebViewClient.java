/*
 * Forwards URL overrides and page start and finish events to an optional handler set with
 * setWebViewEvtHandler, and passes itself along so the handler knows which client raised the
 * event.
 */
package com.seltadex.sdk.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把页面加载事件交给ISeltadexSdkWebViewClientEvtHandler处理的WebViewClient。
 */
public class SeltadexSdkWebViewClient extends WebViewClient {

	public interface ISeltadexSdkWebViewClientEvtHandler {
		boolean shouldOverrideUrlLoading(WebView view, String url, SeltadexSdkWebViewClient client);

		void onPageFinished(WebView view, String url, SeltadexSdkWebViewClient client);

		void onPageStarted(WebView view, String url, Bitmap favicon, SeltadexSdkWebViewClient client);
	}

	private final Activity mActivity;
	private ISeltadexSdkWebViewClientEvtHandler mEvtHandler;

	public SeltadexSdkWebViewClient(Activity activity) {
		mActivity = activity;
	}

	public void setWebViewEvtHandler(ISeltadexSdkWebViewClientEvtHandler handler) {
		mEvtHandler = handler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The handler fully decides the override; without one the default WebViewClient behaviour
		// applies.
		if (mEvtHandler != null) {
			return mEvtHandler.shouldOverrideUrlLoading(view, url, this);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The default processing runs before the handler, and the handler is read at each event,
		// so one set later still receives later pages.
		super.onPageFinished(view, url);
		if (mEvtHandler != null) {
			mEvtHandler.onPageFinished(view, url, this);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (mEvtHandler != null) {
			mEvtHandler.onPageStarted(view, url, favicon, this);
		}
	}
}
