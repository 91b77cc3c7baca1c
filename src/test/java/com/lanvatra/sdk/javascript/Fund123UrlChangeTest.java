/*
 * Tests the urloauth object a page calls to turn smbclient pseudo-urls into real API urls of the
 * current environment, signed with OAuth 1.0 HMAC-SHA1. Each answer is JSON with url, data and
 * send. assertSigned rebuilds the signature from the returned url and body on its own, so the
 * signing is checked against the OAuth rules rather than against the code under test. Urls outside
 * smbclient, such as the two tried, give an empty string.
 */
package com.lanvatra.sdk.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class Fund123UrlChangeTest {
	private Activity activity;

	@Before
	public void setUp() {
		SeltadexSdkEnv.init(RuntimeEnvironment.getApplication());
		SeltadexSdkEnv.switchToTesting();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Joins an SDK-bridge host to a fresh view and takes the urloauth object it registered.
	 */
	private Fund123UrlChange sdkUrloauth(PageHost host) {
		return PageHost.pageObject(PageHost.sdkView(activity,
				new SeltadexSdkDataBridgeProxy((ISeltadexSdkDataBridge) host)), "urloauth");
	}

	@Test
	public void legacyPageGetsTheEnvironmentsApiUrlsSignedForTheUser() throws Exception {
		Fund123UrlChange urloauth = PageHost.pageObject(
				PageHost.legacyView(activity, new PageHost("tok", "tsec")), "urloauth");

		// smbclient.fundapi maps to the fund api base, and the query keeps its encoding exactly as
		// given, with the oauth parameters appended after &. "undefined" as the second argument
		// still gives a GET with empty data.
		JSONObject get = new JSONObject(urloauth.createGetData(
				"https://smbclient.fundapi/shares.json?name=%E4%B8%AD+A&code=001", "undefined"));
		String url = get.getString("url");
		assertTrue(url, url.startsWith("http://test.trade.brokerage.example/fundapi/shares.json?name=%E4%B8%AD+A&code=001&"));
		Map<String, String> oauth = assertSigned("GET", url, "", "tsec");
		assertEquals("tok", oauth.get("oauth_token"));
		assertEquals("ckey", oauth.get("oauth_consumer_key"));
		assertEquals("HMAC-SHA1", oauth.get("oauth_signature_method"));
		assertEquals("", get.getString("data"));
		assertTrue(get.getBoolean("send"));

		// For a POST to smbclient.openapi, post.json is put into the path and only oauth
		// parameters go in the url. The form body comes back unchanged but still counts in the
		// signature.
		JSONObject post = new JSONObject(urloauth.createPostData("http://smbclient.openapi/trade/buy", "amount=1.5&memo=a%21+b"));
		url = post.getString("url");
		assertTrue(url, url.startsWith("http://test.trade.brokerage.example/openapi/post.json/trade/buy?oauth_"));
		assertEquals("amount=1.5&memo=a%21+b", post.getString("data"));
		assertEquals("tok", assertSigned("POST", url, post.getString("data"), "tsec").get("oauth_token"));

		// Urls not under smbclient give an empty string rather than JSON.
		assertEquals("", urloauth.createGetData("http://example.com/api?a=1", ""));
		assertEquals("", urloauth.createPostData("file:///android_asset/x.html", "a=1"));
	}

	@Test
	public void applicationSignsWhenTheHostHasNoTokenAndForQuickOauth() throws Exception {
		// The bridge's contract: no token is returned as null.
		String url = new JSONObject(sdkUrloauth(new PageHost(null, null))
				.createGetData("http://smbclient.oauth/userinfo?a=1", "")).getString("url");
		assertTrue(url, url.startsWith("http://test.account.brokerage.example/oauth/userinfo?a=1&"));
		// An application-signed request with no token uses the key "csec&" with an empty token
		// secret.
		assertFalse(assertSigned("GET", url, "", "").containsKey("oauth_token"));

		// quick-oauth.aspx is signed as the application even though this host has a token.
		url = new JSONObject(sdkUrloauth(new PageHost("tok", "tsec"))
				.createPostData("http://smbclient.oauth/quick-oauth.aspx", "mobile=138")).getString("url");
		assertTrue(url, url.startsWith("http://test.account.brokerage.example/oauth/quick-oauth.aspx?"));
		assertFalse(assertSigned("POST", url, "mobile=138", "").containsKey("oauth_token"));
	}

	@Test
	public void tokenAndSecretThatThePagePassesSignTheRequestAndAreNotSent() throws Exception {
		Fund123UrlChange urloauth = sdkUrloauth(new PageHost("tok", "tsec"));

		// fund123_oauth_token and fund123_oauth_secret in the query replace the host's token and
		// secret for signing and are stripped from the url, leaving b=2.
		String url = new JSONObject(urloauth.createGetData(
				"http://smbclient.oauth/bind?fund123_oauth_token=pt&fund123_oauth_secret=ps&b=2", "")).getString("url");
		assertFalse(url, url.contains("fund123_oauth"));
		assertEquals("pt", assertSigned("GET", url, "", "ps").get("oauth_token"));

		JSONObject post = new JSONObject(urloauth.createPostData(
				"http://smbclient.oauth/bind", "fund123_oauth_token=pt&fund123_oauth_secret=ps&b=2"));
		assertEquals("b=2", post.getString("data"));
		assertEquals("pt", assertSigned("POST", post.getString("url"), "b=2", "ps").get("oauth_token"));
	}

	/**
	 * Rebuilds the HMAC-SHA1 signature of the request the page sends by RFC 5849 3.4 (all query and
	 * form parameters but oauth_signature, key "consumer secret&token secret"), compares it, and
	 * returns the request's parameters, decoded.
	 */
	static Map<String, String> assertSigned(String method, String url, String body, String tokenSecret)
			throws Exception {
		Map<String, String> decoded = new HashMap<String, String>();
		List<String[]> pairs = new ArrayList<String[]>();
		// The base url is signed without its query, so it is split off first.
		String[] parts = url.split("\\?", 2);
		// Query and form pairs are pooled into one parameter list; an empty body adds nothing.
		for (String pair : (parts[1] + (body.isEmpty() ? "" : "&" + body)).split("&")) {
			String[] kv = pair.split("=", 2);
			String name = URLDecoder.decode(kv[0], "UTF-8");
			// A name with no = gets an empty value.
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
			// decoded keeps only the last value of a repeated name, while pairs keeps every one
			// for the base string.
			decoded.put(name, value);
			if (!name.equals("oauth_signature")) {
				pairs.add(new String[] { encode(name), encode(value) });
			}
		}
		// Sorted by encoded name, and by encoded value where names are equal.
		Collections.sort(pairs, (a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
		StringBuilder normalized = new StringBuilder();
		for (String[] p : pairs) {
			normalized.append(normalized.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
		}
		// Method, encoded base url and encoded parameter string, joined by &, e.g.
		// GET&http%3A%2F%2Fh%2Fp&a%3D1%26b%3D2.
		String base = method + "&" + encode(parts[0]) + "&" + encode(normalized.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		// The consumer secret is csec, matching what PageHost returns.
		mac.init(new SecretKeySpec(("csec&" + encode(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
		// The base string is the failure message, so a mismatch shows what was signed.
		assertEquals(base, Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8"))),
				decoded.get("oauth_signature"));
		return decoded;
	}

	/** RFC 3986 percent-encoding of the UTF-8 bytes (RFC 5849 3.6). */
	private static String encode(String s) throws Exception {
		// URLEncoder encodes form style, turning a space into + and ~ into %7E. The replaces give
		// %20 and ~ and encode * as %2A, so "a b*~" becomes a%20b%2A~.
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
