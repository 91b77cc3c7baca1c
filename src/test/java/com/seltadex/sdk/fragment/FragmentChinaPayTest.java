/*
 * Tests the fragment's payment bridge. The page calls callChinaPay on its chinapay interface, and
 * the fragment starts the plug-in's Initialize activity with an order XML. On the host's next
 * pause and resume, the result held by Utils is turned into chinaPayCallBack(true) or
 * chinaPayCallBack(false) and loaded into the page's view. FragmentHost supplies the activity, its
 * controller, the bundle server and page opening. The tests cover an unpaid answer, a paid one, an
 * empty one, and a view stack popped in either of two ways.
 */
package com.seltadex.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.hxcr.chinapay.activity.Initialize;
import com.hxcr.chinapay.util.Utils;
import com.lanvatra.sdk.javascript.Fund123HtmlProxy;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentChinaPayTest {
	private FragmentHost host;
	private SeltadexSdkWebView webView;

	@Before
	public void setUp() throws Exception {
		host = new FragmentHost();
		host.startServer(2, null);
		host.installBundle();
		// Opens the cash recharge page; webView is the root view that the answers must reach.
		webView = host.openPage(SeltadexSdkFundTradingFunction.SmbCashRecharge, new SeltadexSdkCashRechargeParam());
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The page hands its order to the plug-in; returns the intent that starts the plug-in. */
	private Intent payFromPage() {
		((SeltadexSdkWebView.ChinaPayInterface) shadowOf(webView).getJavascriptInterface("chinapay"))
				.callChinaPay("M001", "O20261216", "20261216101500", "c2lnbg==");
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Initialize.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void hostResumes() {
		// The pause and resume prompts the fragment to read the pay result; idling runs the load
		// it posts.
		host.controller.pause().resume();
		FragmentHost.idle();
	}

	@Test
	public void thePluginAnswersUnpaidAndThePageIsToldFalse() {
		Intent intent = payFromPage();
		String order = intent.getStringExtra("xml");
		// The order carries the request application name and the page's order id.
		assertTrue(order.contains("application=\"LanchPay.Req\""));
		assertTrue(order.contains("<merchantOrderId>O20261216</merchantOrderId>"));

		// The plug-in is created with no reply set, which is read as unpaid.
		Robolectric.buildActivity(Initialize.class, intent).create();
		hostResumes();

		assertEquals("javascript:chinaPayCallBack(false);", shadowOf(webView).getLastLoadedUrl());
		// The stored result is empty after delivery.
		assertEquals("", Utils.getPayResult());
	}

	@Test
	public void afterABackFromAStackedViewTheAnswerReachesTheViewOnTop() {
		// With separate views on, a local page is opened in a new view stacked above the root.
		SeltadexSdkEnv.setSeperateWebView(true);
		SeltadexSdkFundTradingFragment fragment = (SeltadexSdkFundTradingFragment) host.activity
				.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Two ways back are tried: the back key, then the page's webGoBack event.
		for (boolean keyBack : new boolean[] { true, false }) {
			shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://smbclient.localpage/bill.html");
			SeltadexSdkWebView stacked = FragmentHost.topWebView(fragment);
			if (keyBack) {
				fragment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else {
				((Fund123HtmlProxy) shadowOf(stacked).getJavascriptInterface("smbproxy")).smbEvent("webGoBack", "{}");
			}
			FragmentHost.idle();
			assertSame(webView, FragmentHost.topWebView(fragment));

			Robolectric.buildActivity(Initialize.class, payFromPage()).create();
			hostResumes();
			assertEquals("javascript:chinaPayCallBack(false);", shadowOf(webView).getLastLoadedUrl());
			// The popped view still shows bill.html, so the answer went to the view now on top.
			assertTrue(shadowOf(stacked).getLastLoadedUrl().endsWith("bill.html"));
		}
	}

	@Test
	public void aPaidAnswerTellsThePageTrueAndAnEmptyOneNothing() {
		payFromPage();
		// A response with respCode 0000 counts as paid.
		Utils.setPayResult("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\" version=\"1.0.0\">"
				+ "<merchantOrderId>O20261216</merchantOrderId><respCode>0000</respCode><respDesc>ok</respDesc></upomp>");
		hostResumes();
		assertEquals("javascript:chinaPayCallBack(true);", shadowOf(webView).getLastLoadedUrl());

		// A second payment with no result set: the resume loads nothing, so the last url is
		// unchanged.
		payFromPage();
		String before = shadowOf(webView).getLastLoadedUrl();
		hostResumes();
		assertEquals(before, shadowOf(webView).getLastLoadedUrl());
	}
}
