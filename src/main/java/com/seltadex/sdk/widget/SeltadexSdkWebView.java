/*
 * WebView for the local trade pages. initWebViewInfo turns on JavaScript, file access and DOM
 * storage and registers three JavaScript objects: urloauth, smbproxy and chinapay.
 * loadSeltadexSdkPluginPage then opens the html file for a trading function from the bundle
 * directory. Call initWebViewInfo before loading a page, because Android makes registered objects
 * visible only to pages loaded afterwards. Quit and back events that a page sends through smbproxy
 * are posted to the main thread and resolved first against the WebView's own history, then against
 * the delegator; every other smbproxy event goes to Fund123HtmlProxy.
 */
package com.seltadex.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.javascript.Fund123HtmlProxy;
import com.lanvatra.sdk.javascript.Fund123UrlChange;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;
import com.seltadex.sdk.delegate.chinapay.IChinaPaySdkDelegate;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;

/**
 * 交易插件页面的WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class SeltadexSdkWebView extends WebView {

	/**
	 * 页面的返回和退出由持有该WebView的一方处理
	 */
	public interface ISeltadexSdkWebViewDelegator {
		/**
		 * Called only after the WebView's own history is exhausted.
		 */
		void goBack(SeltadexSdkWebView webView);

		/**
		 * Decides whether the delegator's goBack or quitSdk runs on webGoBack.
		 */
		boolean canGoBack(SeltadexSdkWebView webView);

		/**
		 * Called on quitSDK, and on webGoBack when neither the WebView nor the delegator can go
		 * back.
		 */
		void quitSdk(SeltadexSdkWebView webView);
	}

	/**
	 * While this is null, quit and back events from the page are dropped.
	 */
	private ISeltadexSdkWebViewDelegator mDelegator;
	/**
	 * JavaScript interface methods run on a WebView background thread, so navigation is posted
	 * through this main-looper handler.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public SeltadexSdkWebView(Context context) {
		super(context);
	}

	public void setWebViewDelegator(ISeltadexSdkWebViewDelegator delegator) {
		mDelegator = delegator;
	}

	/**
	 * 初始化WebView的设置，并注册供页面调用的js接口
	 */
	@SuppressLint({ "NewApi", "AddJavascriptInterface" })
	public void initWebViewInfo(SeltadexSdkDataBridgeProxy dataBridge, IChinaPaySdkDelegate chinaPay) {
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		// Every load goes to the bundle files or the network instead of the HTTP cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowUniversalAccessFromFileURLs(true);
		}
		// The environment flag chooses hardware or software rendering for this view.
		setLayerType(SeltadexSdkEnv.getEnableHardwareAccelarate() ? View.LAYER_TYPE_HARDWARE
				: View.LAYER_TYPE_SOFTWARE, null);

		// Each name becomes a global object in the page's JavaScript, for example
		// smbproxy.smbEvent(...).
		addJavascriptInterface(new Fund123UrlChange(dataBridge), "urloauth");
		addJavascriptInterface(new HtmlProxy(dataBridge), "smbproxy");
		addJavascriptInterface(new ChinaPayInterface(chinaPay), "chinapay");
	}

	/**
	 * chinapay: 页面把订单交给银联支付插件
	 */
	public static class ChinaPayInterface {
		private final IChinaPaySdkDelegate mChinaPay;

		ChinaPayInterface(IChinaPaySdkDelegate chinaPay) {
			mChinaPay = chinaPay;
		}

		@JavascriptInterface
		public void callChinaPay(String merchantId, String merchantOrderId, String merchantOrderTime, String sign) {
			mChinaPay.callChinaPayPlugin(
					new SeltadexSdkChinaPayParam(merchantId, merchantOrderId, merchantOrderTime, sign));
		}
	}

	/**
	 * 清除页面的localStorage
	 */
	public void clearLocalStorage() {
		// Runs in the current page only, so it clears the storage of that page's origin; the
		// result is discarded.
		evaluateJavascript("localStorage.clear();", null);
	}

	/**
	 * 打开交易功能对应的本地页面
	 */
	public void loadSeltadexSdkPluginPage(SeltadexSdkFundTradingFunction function) {
		loadUrl(SeltadexSdkSdCardUtil.locateHtmlFilePath(getContext())
				+ SeltadexSdkFundTradingHelper.getTradingPageFileName(function));
	}

	/**
	 * smbproxy: 页面的退出和返回交给delegator，其余与Fund123HtmlProxy相同
	 */
	private class HtmlProxy extends Fund123HtmlProxy {
		HtmlProxy(SeltadexSdkDataBridgeProxy dataBridge) {
			// 按Fund123接口传入：Fund123宿主自己的returnUserPhoneNum才能到达页面
			super((Fund123OauthInterface) dataBridge, SeltadexSdkWebView.this);
		}

		@Override
		@JavascriptInterface
		public void smbEvent(String uri, String params, String onAlways) {
			// Only quit and back are handled here; anything else falls through to the base proxy
			// unchanged.
			if (!navigate(uri)) {
				super.smbEvent(uri, params, onAlways);
			}
		}

		@Override
		@JavascriptInterface
		public void smbEvent(String uri, String params) {
			if (!navigate(uri)) {
				super.smbEvent(uri, params);
			}
		}

		private boolean navigate(String uri) {
			// Matching ignores case, so "QUITSDK" also quits.
			final boolean quit = SMBEventTag.quitSDK.equalsIgnoreCase(uri);
			if (!quit && !SMBEventTag.webGoBack.equalsIgnoreCase(uri)) {
				return false;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					SeltadexSdkWebView webView = SeltadexSdkWebView.this;
					// Read when the task runs, so a delegator set after the event still takes
					// effect.
					if (mDelegator == null) {
						return;
					}
					if (quit) {
						mDelegator.quitSdk(webView);
					} else if (webView.canGoBack()) {
						webView.goBack();
					} else if (mDelegator.canGoBack(webView)) {
						mDelegator.goBack(webView);
					} else {
						mDelegator.quitSdk(webView);
					}
				}
			});
			// true means the event was consumed, so the base smbEvent never sees it.
			return true;
		}
	}
}
