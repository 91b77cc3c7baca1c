/*
 * Tests how the trading fragment routes links, back presses and page events once its first page is
 * up. Each test starts the update server at plugin bundle version 1 and installs that bundle, so
 * the check finds it current and shows no dialog. It then opens BankCardManagement and drives the
 * web view's client and the fragment's onKeyDown directly. The separateWebView value written into
 * the bundle decides the case: unset means links load in the same view, 1 means each link stacks a
 * new view. tearDown turns hardware acceleration off again because the SeltadexSdkEnv setting is
 * read statically and would carry into later tests.
 */
package com.seltadex.sdk.fragment;

import static com.seltadex.sdk.fragment.FragmentHost.topWebView;
import static com.seltadex.sdk.fragment.FragmentHost.webViewCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.javascript.Fund123HtmlProxy;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentNavigationTest {
	private FragmentHost host;
	private FragmentHost.TradingFragment fragment;

	@Before
	public void setUp() {
		host = new FragmentHost();
	}

	@After
	public void tearDown() {
		host.stop();
		SeltadexSdkEnv.setEnableHardwareAccelarate(false);
	}

	/**
	 * The wait needs both a view and a loaded URL, since the view can be in the layout before its
	 * first page is loaded.
	 */
	private SeltadexSdkWebView openBankCards(Integer separateWebView) throws Exception {
		host.startServer(1, separateWebView);
		host.installBundle();
		fragment = host.open(SeltadexSdkFundTradingFunction.BankCardManagement, null);
		FragmentHost.waitFor(() -> webViewCount(fragment) > 0 && shadowOf(topWebView(fragment)).getLastLoadedUrl() != null);
		return topWebView(fragment);
	}

	/**
	 * Calls the client as the web view would on a navigation; true means the SDK took the URL over
	 * instead of letting the view load it.
	 */
	private static boolean follow(SeltadexSdkWebView webView, String url) {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		return client.shouldOverrideUrlLoading(webView, url);
	}

	/**
	 * Only the ACTION_DOWN event is sent, in the way a host activity passes back presses to the
	 * fragment.
	 */
	private void back() {
		fragment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void localLinksOpenTheLocalPageInTheSameView() throws Exception {
		SeltadexSdkWebView webView = openBankCards(null);

		// The smbclient.localpage host maps onto the local html folder: the link to
		// addBankcards.html loads locateHtmlFilePath plus "addBankcards.html".
		assertTrue(follow(webView, "http://smbclient.localpage/addBankcards.html"));

		assertEquals(1, webViewCount(fragment));
		assertEquals(SeltadexSdkSdCardUtil.locateHtmlFilePath(host.activity) + "addBankcards.html",
				shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void separateWebViewsStackAndBackWalksHistoryThenTheStackThenQuits() throws Exception {
		SeltadexSdkWebView first = openBankCards(1);
		Animation enter = new AlphaAnimation(0, 1);
		// The enter animation is set before following a link, so the new view gets this same
		// instance, which assertSame checks.
		fragment.setPageAnimation(enter, new AlphaAnimation(1, 0));

		follow(first, "http://smbclient.localpage/addBankcards.html");
		SeltadexSdkWebView second = topWebView(fragment);
		assertEquals(2, webViewCount(fragment));
		assertEquals(SeltadexSdkSdCardUtil.locateHtmlFilePath(host.activity) + "addBankcards.html",
				shadowOf(second).getLastLoadedUrl());
		assertSame(enter, second.getAnimation());

		// While the top view can go back, back only calls goBack and the stack stays at 2; once it
		// can't, the top view is removed and first is on top.
		shadowOf(second).setCanGoBack(true);
		back();
		assertEquals(1, shadowOf(second).getGoBackInvocations());
		assertEquals(2, webViewCount(fragment));

		shadowOf(second).setCanGoBack(false);
		back();
		assertSame(first, topWebView(fragment));

		// A view opened after the back still has the SDK's client.
		follow(first, "http://smbclient.localpage/bill.html");
		SeltadexSdkWebView third = topWebView(fragment);
		assertTrue(follow(third, "tel:95555"));
		assertEquals("tel:95555", shadowOf(host.activity).getNextStartedActivity().getDataString());
		follow(third, "http://smbclient.localpage/addBankcards.html");
		assertEquals(SeltadexSdkSdCardUtil.locateHtmlFilePath(host.activity) + "addBankcards.html",
				shadowOf(topWebView(fragment)).getLastLoadedUrl());

		// The stack is now first, third and the view opened from third, so the first two backs pop
		// views and the third, with one view left, quits once.
		back();
		back();
		back();
		assertEquals(1, fragment.quits);
	}

	@Test
	public void pageEventsWebGoBackAndQuitSdkReachTheDelegator() throws Exception {
		SeltadexSdkWebView first = openBankCards(1);
		follow(first, "http://smbclient.localpage/addBankcards.html");
		SeltadexSdkWebView second = topWebView(fragment);

		((Fund123HtmlProxy) shadowOf(second).getJavascriptInterface("smbproxy")).smbEvent("webGoBack", "{}");
		FragmentHost.idle();
		assertEquals(1, webViewCount(fragment));

		((Fund123HtmlProxy) shadowOf(first).getJavascriptInterface("smbproxy")).smbEvent("quitSDK", "{}", "function(){}");
		FragmentHost.idle();
		assertEquals(1, fragment.quits);
	}

	@Test
	public void telAndMarketLinksStartViewIntentsOtherUrlsLoadInTheView() throws Exception {
		SeltadexSdkWebView webView = openBankCards(null);

		// tel: and market: links start ACTION_VIEW intents carrying the link as their data.
		assertTrue(follow(webView, "tel:95555"));
		Intent call = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:95555", call.getDataString());
		follow(webView, "market://details?id=com.example");
		assertEquals("market://details?id=com.example", shadowOf(host.activity).getNextStartedActivity().getDataString());

		// Any other URL is also taken over (true) but loaded into the same view.
		assertTrue(follow(webView, "https://www.example.com/help"));
		assertEquals("https://www.example.com/help", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void hardwareAccelerationSettingDecidesTheLayerType() throws Exception {
		// The layer type follows the setting at the time the view is made; the second fragment,
		// opened after switching it off, gets a software layer.
		SeltadexSdkEnv.setEnableHardwareAccelarate(true);
		assertEquals(View.LAYER_TYPE_HARDWARE, openBankCards(null).getLayerType());

		SeltadexSdkEnv.setEnableHardwareAccelarate(false);
		FragmentHost.TradingFragment other = host.open(SeltadexSdkFundTradingFunction.AddBankCard, null);
		FragmentHost.waitFor(() -> webViewCount(other) > 0);
		assertEquals(View.LAYER_TYPE_SOFTWARE, topWebView(other).getLayerType());
	}
}
