/*
 * A test host: PageHost implements both the legacy Fund123OauthInterface and
 * ISeltadexSdkDataBridge. It returns fixed consumer credentials, a token and secret chosen per
 * instance, a fixed phone number, and user info holding only a real name. Every event callback
 * appends its name to calls and its argument to events at the same index, so tests can check
 * dispatch order and payload together. The static helpers join a view to a host and fetch the
 * objects the view registered for JavaScript.
 */
package com.lanvatra.sdk.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lanvatra.sdk.Fund123WebView;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.data.eventargs.*;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A host app implementing both bridges; records each call and the event it got. */
@SuppressWarnings("deprecation")
class PageHost implements Fund123OauthInterface, ISeltadexSdkDataBridge {
	/**
	 * Either may be null, which the tests use for a host with no user token.
	 */
	final String token, secret;
	final List<String> calls = new ArrayList<String>();
	/**
	 * SDK event args are passed in directly, so each of those arg types is a Map<String, String>.
	 */
	final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

	PageHost(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	/** The legacy view, joined by Fund123WebView.initWebViewInfo. */
	static WebView legacyView(Activity activity, Fund123OauthInterface host) {
		// No attribute set, as when the view is built in code.
		Fund123WebView view = new Fund123WebView(activity, null);
		view.initWebViewInfo(host);
		return view;
	}

	/** The fragment's view, joined as SeltadexSdkFundTradingFragment does with either kind of host. */
	static WebView sdkView(Activity activity, SeltadexSdkDataBridgeProxy bridge) {
		SeltadexSdkWebView view = new SeltadexSdkWebView(activity);
		view.initWebViewInfo(bridge, null);
		return view;
	}

	/**
	 * Returns the object the view registered under that JavaScript name, cast to whatever type the
	 * caller assigns it to; a wrong type only fails at that assignment.
	 */
	@SuppressWarnings("unchecked")
	static <T> T pageObject(WebView view, String name) {
		return (T) shadowOf(view).getJavascriptInterface(name);
	}

	/**
	 * Both lists grow together, so calls.get(i) and events.get(i) describe one callback.
	 */
	private void on(String call, Map<String, String> event) {
		calls.add(call);
		events.add(event);
	}

	public String returnOauthConsumerKey() { return "ckey"; }
	public String returnOauthConsumerSecret() { return "csec"; }
	public String returnOauthToken() { return token; }
	public String returnOauthTokenSecret() { return secret; }
	public String returnUserPhoneNum() { return "13800000000"; }
	public ConsumerUserInfo readConsumerUserInfo() {
		ConsumerUserInfo info = new ConsumerUserInfo();
		info.RealName = "Li";
		return info;
	}
	public void getAouthToken(Map<String, String> e) { on("getAouthToken", e); }
	public void userPurchaseFundSuccess(Map<String, String> e) { on("userPurchaseFundSuccess", e); }
	public void userRedeemFundSuccess(Map<String, String> e) { on("userRedeemFundSuccess", e); }
	public void userCancelOrderSuccess(Map<String, String> e) { on("userCancelOrderSuccess", e); }
	public void userAddBankCardSuccess(Map<String, String> e) { on("userAddBankCardSuccess", e); }
	public void onSdkEvent(String name, Map<String, String> e) { on("onSdkEvent:" + name, e); }

	/**
	 * The SDK-bridge getters return the same values as the legacy ones above.
	 */
	public String getConsumerKey() { return "ckey"; }
	public String getConsumerSecret() { return "csec"; }
	public String getAccessToken() { return token; }
	public String getAccessTokenSecret() { return secret; }
	public SeltadexSdkConsumerUserInfo getConsumerUserInfo() {
		SeltadexSdkConsumerUserInfo info = new SeltadexSdkConsumerUserInfo();
		info.setRealName("Li");
		return info;
	}
	public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs e) { on("onSdkEvtAuthorized", e); }
	public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs e) { on("onSdkEvtBuySuccessed", e); }
	public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs e) { on("onSdkEvtRedeemSuccessed", e); }
	public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs e) { on("onSdkEvtCancelOrderSuccessed", e); }
	public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs e) { on("onSdkEvtAddBankCardSuccessed", e); }
	/**
	 * Unhandled events are recorded with their tag, e.g. onSdkEvtNotHandled:fundTip.
	 */
	public void onSdkEvtNotHandled(SeltadexSdkEventArgs e) { on("onSdkEvtNotHandled:" + e.getNotificationTag(), e); }
}
