/*
 * Tests CommonFund123Data against a loopback JDK HttpServer. Each test sets the reply status and
 * body, then builds a Query that points requestUrl at that server and adds two parameters of its
 * own. It then runs the request and checks two things: what the server captured (the path and the
 * decoded query parameters), and what the request object parsed and reports as its status. The
 * handler overwrites path and params on every request, so the assertions always see the last
 * request. getRequestAsyn answers through a listener, which the test reaches by pumping
 * Robolectric's main looper.
 */
package com.lanvatra.sdk.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.common.OnDownDatasListener;
import com.lanvatra.sdk.data.bean.ApplyRecordsResult;
import com.lanvatra.sdk.data.bean.FundShare;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonFund123DataTest {
	// The answers under "datatable", as a caller's holder class reads them.
	static class Records { ApplyRecordsResult datatable; }
	/**
	 * Same holder shape for the share answer; the async test shows getObejct puts the top-level
	 * object into datatable.
	 */
	static class Shares { FundShare datatable; }

	/**
	 * Inner so it can read base, which setUp fills before any test builds a Query.
	 */
	class Query extends CommonFund123Data {
		Query(boolean application) {
			requestUrl = base + "/openapi/records";
			// true selects application signing, which the async test shows sends the consumer key
			// but no oauth_token; false signs with the user's token.
			isCreateApplicationUrl = application;
			CommonStringUtil.addValueToMap(addMap, "FundCode", "000001");
			// A space and a slash, so the test can see that the value decodes back unchanged after
			// travelling in the query.
			CommonStringUtil.addValueToMap(addMap, "Name", "a b/c");
		}
	}

	/**
	 * Fixed consumer and token credentials for signing; the event callbacks do nothing, and the
	 * phone number and user info are null.
	 */
	private final Fund123OauthInterface host = new Fund123OauthInterface() {
		public void getAouthToken(Map<String, String> m) {}
		public String returnOauthConsumerKey() { return "ck"; }
		public String returnOauthConsumerSecret() { return "cs"; }
		public String returnOauthToken() { return "tk"; }
		public String returnOauthTokenSecret() { return "ts"; }
		public String returnUserPhoneNum() { return null; }
		public void userPurchaseFundSuccess(Map<String, String> m) {}
		public void userRedeemFundSuccess(Map<String, String> m) {}
		public void userCancelOrderSuccess(Map<String, String> m) {}
		public ConsumerUserInfo readConsumerUserInfo() { return null; }
		public void userAddBankCardSuccess(Map<String, String> m) {}
		public void onSdkEvent(String n, Map<String, String> m) {}
	};

	private HttpServer server;
	private String base;
	/**
	 * volatile because the server's handler thread reads status and body and writes path, while
	 * the test thread sets and reads them.
	 */
	private volatile int status = 200;
	private volatile String body = "";
	private volatile String path;
	/**
	 * Decoded query parameters of the last request, cleared by the handler before each fill.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		SeltadexSdkEnv.init(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port; base is built from the bound port after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			path = ex.getRequestURI().getPath();
			params.clear();
			// Splits the raw query on & and on the first =, then URL-decodes each value, so Name
			// comes back as "a b/c" however the client percent-encoded it.
			for (String p : ex.getRequestURI().getRawQuery().split("&")) {
				String[] kv = p.split("=", 2);
				params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			byte[] b = body.getBytes("UTF-8");
			// -1 tells HttpServer there is no body, which the empty-body cases need; otherwise the
			// exact byte length is sent.
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void userSignedRequestCarriesOauthAndOwnParamsAndReadsTheBean() {
		body = "{\"Items\":[{\"ApplySerial\":\"S1\",\"Amount\":100.5,\"Status\":1}],\"Total\":\"1\"}";
		Query q = new Query(false);

		// Synchronous, user-signed call; the JSON answer is read into the Records holder.
		Records r = q.getRequest_Object(host, Records.class);

		assertEquals("/openapi/records", path);
		assertEquals("ck", params.get("oauth_consumer_key"));
		assertEquals("tk", params.get("oauth_token"));
		assertEquals("HMAC-SHA1", params.get("oauth_signature_method"));
		assertEquals("1.0", params.get("oauth_version"));
		assertNotNull(params.get("oauth_nonce"));
		assertNotNull(params.get("oauth_timestamp"));
		String signature = params.get("oauth_signature");
		assertNotNull(signature);
		assertNotEquals("error", signature);
		assertEquals("000001", params.get("FundCode"));
		assertEquals("a b/c", params.get("Name"));
		assertEquals("1", r.datatable.Total);
		assertEquals("S1", r.datatable.Items[0].ApplySerial);
		assertEquals(100.5, r.datatable.Items[0].Amount, 0);
		assertEquals(Fund123ApiStatus.STATUS_OK, q.getApiStatus());
	}

	@Test
	public void applicationSignedAsyncRequestAnswersOnTheMainThread() throws Exception {
		body = "{\"FundCode\":\"000001\",\"CurrentRemainShare\":100,\"RapidRedeem\":true}";
		final Query q = new Query(true);
		// Slot 0 records that the listener ran, slot 1 whether it ran on the main looper; an array
		// so the anonymous class can write them.
		final boolean[] onMain = new boolean[2];

		q.getRequestAsyn(host, new OnDownDatasListener() {
			public void onDownData() {
				onMain[0] = true;
				onMain[1] = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		// Waits up to 500 rounds of 20 ms, about 10 s, running queued main-looper tasks each
		// round, because under Robolectric a callback posted to the main looper only runs when the
		// looper is idled.
		for (int i = 0; i < 500 && !onMain[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertTrue(onMain[0] && onMain[1]);
		assertEquals("ck", params.get("oauth_consumer_key"));
		assertFalse(params.containsKey("oauth_token"));
		assertNotEquals("error", params.get("oauth_signature"));
		assertEquals("000001", params.get("FundCode"));
		// The parsed answer stays on q after the call: getObejctForSingle maps the top-level
		// object to FundShare, while getObejct wraps it in the holder's datatable.
		FundShare single = q.getObejctForSingle(FundShare.class);
		assertEquals(100f, single.CurrentRemainShare, 0);
		assertTrue(single.RapidRedeem);
		assertEquals("000001", q.getObejct(Shares.class).datatable.FundCode);
	}

	@Test
	public void eachServerAnswerGivesItsApiStatus() {
		// Rows are status, body, expected status. 5xx means maintenance whatever the body. Code
		// 99999 means maintenance and any other Code a trade system error, at both 400 and 200.
		// 404 with no body is a runtime error. A 200 body without Code, or a JSON array, is OK.
		Object[][] cases = {
				{ 500, "", Fund123ApiStatus.STATUS_IN_MAINTENACE },
				{ 503, "", Fund123ApiStatus.STATUS_IN_MAINTENACE },
				{ 400, "{\"Code\":\"99999\"}", Fund123ApiStatus.STATUS_IN_MAINTENACE },
				{ 400, "{\"Code\":\"1001\",\"Message\":\"x\"}", Fund123ApiStatus.STATUS_TRADE_SYSTEM_ERROR },
				{ 404, "", Fund123ApiStatus.STATUS_RUNTIME_ERROR },
				{ 200, "{\"Code\":\"99999\",\"Message\":\"x\"}", Fund123ApiStatus.STATUS_IN_MAINTENACE },
				{ 200, "{\"Code\":\"1001\"}", Fund123ApiStatus.STATUS_TRADE_SYSTEM_ERROR },
				{ 200, "{\"Message\":\"x\"}", Fund123ApiStatus.STATUS_OK },
				{ 200, "[]", Fund123ApiStatus.STATUS_OK } };
		for (Object[] c : cases) {
			status = (Integer) c[0];
			body = (String) c[1];
			Query q = new Query(false);
			// The raw body is returned unchanged whatever the status.
			assertEquals(body, q.getRequest_Json(host));
			assertEquals("answer " + c[0] + " " + body, c[2], q.getApiStatus());
		}

		// With the server stopped the connection fails: the call returns an empty string, code
		// stays 0 and the status is a runtime error.
		server.stop(0);
		Query q = new Query(false);
		assertEquals("", q.getRequest_Json(host));
		assertEquals(0, q.code);
		assertEquals(Fund123ApiStatus.STATUS_RUNTIME_ERROR, q.getApiStatus());
	}
}
