/*
 * Tests the smbproxy object a WebView exposes to JavaScript, both in the legacy Fund123WebView and
 * in SeltadexSdkWebView with a SeltadexSdkDataBridgeProxy wrapping either kind of host. smbClient
 * answers with host data in two ways: the four-argument form loads a javascript: callback url into
 * the view, and the two-argument form returns JSON. smbEvent turns page events into host
 * callbacks, which PageHost records in order so the tests can compare the calls and their
 * payloads. Callback urls are read from the view's shadow after the main looper is idled, so that
 * posted loads have run first.
 */
package com.lanvatra.sdk.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.data.eventargs.*;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class Fund123HtmlProxyTest {
	private Activity activity;

	@Before
	public void setUp() {
		SeltadexSdkEnv.init(RuntimeEnvironment.getApplication());
		// The testing environment fixes the oauth host that the login-sign check below rebuilds
		// its url on.
		SeltadexSdkEnv.switchToTesting();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The cast to ISeltadexSdkDataBridge picks the proxy constructor for an SDK host; PageHost
	 * implements both interfaces, so without a cast the choice would be ambiguous.
	 */
	private WebView sdkView(PageHost host) {
		return PageHost.sdkView(activity, new SeltadexSdkDataBridgeProxy((ISeltadexSdkDataBridge) host));
	}

	/** What the page's callback was handed: the javascript: url the bridge loaded last. */
	private static String answer(WebView view) {
		// Without idling, a load still queued on the main looper would not show yet and the last
		// url would be stale.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void smbClientAnswersThePageFromTheHostInBothForms() throws Exception {
		// A Fund123 host as the fragment joins it; the phone missing from its user info is filled in.
		WebView view = PageHost.sdkView(activity,
				new SeltadexSdkDataBridgeProxy((Fund123OauthInterface) new PageHost("tok", "tsec")));
		Fund123HtmlProxy smbproxy = PageHost.pageObject(view, "smbproxy");

		smbproxy.smbClient("whetherAuthorized", "", "done", "fail");
		// The callback form assigns the page's done name to smbcallback and calls it with string
		// flags: "1" here because the host has a token.
		assertEquals("javascript:eval('smbcallback=done');smbcallback({\"isAuthorized\":\"1\"})", answer(view));
		smbproxy.smbClient("hasUserPhoneNumber", "", "done", "fail");
		assertTrue(answer(view).endsWith("smbcallback({\"phoneNumber\":\"13800000000\"})"));
		smbproxy.smbClient("hasProvidedUserInfo", "", "done", "fail");
		// This query uses another callback variable, smbfunc, with a space after the eval and a
		// trailing semicolon.
		assertEquals("javascript:eval('smbfunc=done'); smbfunc({\"PhoneNum\":\"13800000000\",\"RealName\":\"Li\"});",
				answer(view));

		// The returning form uses other key names: IsAuthorized as a boolean, UserPhoneNumber, and
		// the info plus Successed.
		assertTrue(new JSONObject(smbproxy.smbClient("whetherAuthorized", "")).getBoolean("IsAuthorized"));
		assertEquals("13800000000",
				new JSONObject(smbproxy.smbClient("hasUserPhoneNumber", "")).getString("UserPhoneNumber"));
		JSONObject info = new JSONObject(smbproxy.smbClient("hasProvidedUserInfo", ""));
		assertEquals("Li 13800000000 true", info.getString("RealName") + " " + info.getString("PhoneNum") + " "
				+ info.getBoolean("Successed"));
		// LoginSign is an encoded query string. Decoded and put after the testing oauth base, it
		// must carry a valid signature keyed with the host's token secret, and the host's token.
		String sign = new JSONObject(smbproxy.smbClient("getUserLoginSign", "")).getString("LoginSign");
		assertEquals("tok", Fund123UrlChangeTest.assertSigned("GET",
				"http://test.account.brokerage.example/oauth/?" + URLDecoder.decode(sign, "utf-8"), "", "tsec")
				.get("oauth_token"));

		// An SDK host without a token returns null for it.
		view = sdkView(new PageHost(null, null));
		smbproxy = PageHost.pageObject(view, "smbproxy");
		smbproxy.smbClient("whetherAuthorized", "", "done", "fail");
		// A null token gives the flag "0".
		assertTrue(answer(view).endsWith("smbcallback({\"isAuthorized\":\"0\"})"));
		assertFalse(new JSONObject(smbproxy.smbClient("whetherAuthorized", "")).getBoolean("IsAuthorized"));
	}

	@Test
	public void smbEventReachesAFund123HostFromEitherView() {
		// Two hosts with identical answers, one per view kind, so their records must come out
		// equal.
		PageHost legacy = new PageHost("tok", "tsec"), fragment = new PageHost("tok", "tsec");
		WebView[] views = { PageHost.legacyView(activity, legacy),
				PageHost.sdkView(activity, new SeltadexSdkDataBridgeProxy((Fund123OauthInterface) fragment)) };
		for (WebView view : views) {
			Fund123HtmlProxy smbproxy = PageHost.pageObject(view, "smbproxy");
			// Per the expected list: hasAuthorized goes to getAouthToken; purchaseFundSuccess and
			// buyFundSuccess both go to userPurchaseFundSuccess; redeem, cancel and add-card each
			// go to their own callback; fundTip goes to onSdkEvent under its name.
			for (String event : new String[] { "hasAuthorized", "purchaseFundSuccess", "buyFundSuccess",
					"redeemFundSuccess", "cancelOperSuccess", "addBankCardSuccess", "fundTip" }) {
				smbproxy.smbEvent(event, "{\"fundCode\":\"000001\"}");
			}
			// The three-argument form of hasAuthorized reaches both getAouthToken and onSdkEvent,
			// which gives the last two of the nine entries.
			smbproxy.smbEvent("hasAuthorized", "{\"fundCode\":\"000001\"}", "done");
		}
		for (PageHost host : new PageHost[] { legacy, fragment }) {
			assertEquals(Arrays.asList("getAouthToken", "userPurchaseFundSuccess", "userPurchaseFundSuccess",
					"userRedeemFundSuccess", "userCancelOrderSuccess", "userAddBankCardSuccess", "onSdkEvent:fundTip",
					"getAouthToken", "onSdkEvent:hasAuthorized"), host.calls);
			// Each callback gets the page's JSON as a map, so every recorded event has fundCode.
			for (int i = 0; i < host.events.size(); i++) {
				assertEquals("000001", host.events.get(i).get("fundCode"));
			}
		}
	}

	@Test
	public void smbEventGivesAnSdkHostTypedArgsThatReadThePagesKeys() {
		PageHost host = new PageHost("tok", "tsec");
		WebView view = sdkView(host);
		Fund123HtmlProxy smbproxy = PageHost.pageObject(view, "smbproxy");

		// Carries both older and newer key names. The assertions show the older ones win:
		// authorizedToken over tokenKey and userIDcard over idNumber. phoneNum becomes the mobile,
		// tokenSecret the secret, newAccount "1" reads true, and userId 7.
		smbproxy.smbEvent("hasAuthorized", "{\"authorizedToken\":\"old\",\"tokenKey\":\"tok\",\"tokenSecret\":\"sec\","
				+ "\"userIDcard\":\"old-id\",\"idNumber\":\"id\",\"phoneNum\":\"138\",\"newAccount\":\"1\",\"userId\":7}");
		// With only newer keys, tokenKey, idNumber and mobile fill the args.
		smbproxy.smbEvent("hasAuthorized", "{\"tokenKey\":\"tok\",\"idNumber\":\"id\",\"mobile\":\"139\"}");
		smbproxy.smbEvent("buyFundSuccess", "{\"applySum\":100.5}");
		smbproxy.smbEvent("redeemFundSuccess", "{\"bankAcco\":\"6222\",\"isQuickRedeem\":\"true\"}");
		smbproxy.smbEvent("cancelOperSuccess", "{\"shares\":\"10\",\"bankCard\":\"1234\"}");
		smbproxy.smbEvent("addBankCardSuccess", "{\"bankName\":\"ICBC\"}");
		smbproxy.smbEvent("fundTip", "{\"k\":\"v\"}");
		// The three-argument form is dispatched like the two-argument one, also reported to
		// onSdkEvtNotHandled under its own name, and then loads the done callback with no
		// argument.
		smbproxy.smbEvent("redeemFundSuccess", "{}", "done");

		assertEquals(Arrays.asList("onSdkEvtAuthorized", "onSdkEvtAuthorized", "onSdkEvtBuySuccessed",
				"onSdkEvtRedeemSuccessed", "onSdkEvtCancelOrderSuccessed", "onSdkEvtAddBankCardSuccessed",
				"onSdkEvtNotHandled:fundTip", "onSdkEvtRedeemSuccessed", "onSdkEvtNotHandled:redeemFundSuccess"),
				host.calls);
		SeltadexSdkAuthorizedEventArgs both = (SeltadexSdkAuthorizedEventArgs) host.events.get(0);
		assertEquals("old old-id 138 sec true 7", both.getAccessToken() + " " + both.getIdNumber() + " "
				+ both.getMobile() + " " + both.getAccessTokenSecret() + " " + both.isNewAccount() + " " + both.getUserId());
		SeltadexSdkAuthorizedEventArgs newer = (SeltadexSdkAuthorizedEventArgs) host.events.get(1);
		assertEquals("tok id 139", newer.getAccessToken() + " " + newer.getIdNumber() + " " + newer.getMobile());
		assertEquals(100.5, ((SeltadexSdkBuyFundEventArgs) host.events.get(2)).getApplySum(), 0);
		SeltadexSdkRedeemFundEventArgs redeem = (SeltadexSdkRedeemFundEventArgs) host.events.get(3);
		// bankAcco fills both bank-card getters; the string "true" reads as a quick redeem.
		assertEquals("6222 6222 true", redeem.getBankCard() + " " + redeem.getBankCardInfo() + " " + redeem.isQuickRedeem());
		SeltadexSdkCancelOrderEventArgs cancel = (SeltadexSdkCancelOrderEventArgs) host.events.get(4);
		// shares "10" is parsed as a number, so it prints as 10.0.
		assertEquals("10.0 1234", cancel.getShares() + " " + cancel.getBankCardInfo());
		assertEquals("ICBC", ((SeltadexSdkAddBankCardEventArgs) host.events.get(5)).getBankName());
		// The unhandled event still exposes the page's own keys as a map.
		assertEquals("v", host.events.get(6).get("k"));
		assertEquals("javascript:eval('smbfunc=done'); smbfunc();", answer(view));
	}

	@Test
	public void eventParamsThatAreNotJsonReachNoOneButOnAlwaysStillRuns() {
		PageHost host = new PageHost("tok", "tsec");
		WebView view = sdkView(host);
		Fund123HtmlProxy smbproxy = PageHost.pageObject(view, "smbproxy");

		// Text that is not JSON, a null and a JSON array all fail to become an event map, so no
		// host call is made; the three-argument form still loads its done callback.
		smbproxy.smbEvent("buyFundSuccess", "not json");
		smbproxy.smbEvent("fundTip", null);
		smbproxy.smbEvent("hasAuthorized", "[1]", "done");

		assertTrue(host.calls.isEmpty());
		assertEquals("javascript:eval('smbfunc=done'); smbfunc();", answer(view));
	}
}
