/*
 * Tests SeltadexSdkEnv together with the Fund123SdkEnv facade: switching the environment or the
 * update source through either class changes what both report. The environment is global, held
 * behind static methods, so setUp inits it and tearDown restores online with the primary update
 * url, keeping one test from leaking into the next.
 */
package com.seltadex.sdk.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvatra.sdk.Fund123SdkEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeltadexSdkEnvTest {
	private static final String UPDATE_URL = "https://tools.brokerage.example/seltadex_sdk/android/demo/update.android.manifest";
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		SeltadexSdkEnv.init(context);
	}

	@After
	public void tearDown() {
		SeltadexSdkEnv.switchToBackupUpdate(false);
		SeltadexSdkEnv.switchToOnline();
	}

	@Test
	public void eachEnvironmentGivesItsApiUrlsThroughBothEnvs() {
		// Testing uses the test hosts, and Fund123SdkEnv reports it as EnvTradeTest.
		SeltadexSdkEnv.switchToTesting();
		assertTrue(SeltadexSdkEnv.isTesting());
		assertEquals("http://test.trade.brokerage.example/fundapi/", SeltadexSdkEnv.getFundApiURL());
		assertEquals("http://test.trade.brokerage.example/openapi/", SeltadexSdkEnv.getOpenApiURL());
		assertEquals("http://test.account.brokerage.example/oauth/", SeltadexSdkEnv.getOauthApiURL());
		assertEquals("http://test.openapi.brokerage.example/", SeltadexSdkEnv.getMyFundOpenApi());
		assertEquals(Fund123SdkEnv.EnvTradeTest, Fund123SdkEnv.getEnv());

		// Sandbox has its own trade, account and openapi hosts, while the fund api url points at a
		// plain http host on port 7080.
		SeltadexSdkEnv.switchToSandbox();
		assertTrue(Fund123SdkEnv.isSandboxEnv());
		assertEquals("http://sandbox.trade.brokerage.example/openapi/", Fund123SdkEnv.getFund123OpenApi());
		assertEquals("http://sandbox.account.brokerage.example/oauth/", Fund123SdkEnv.getFund123Oauth());
		assertEquals("http://sandbox.openapi.brokerage.example/", Fund123SdkEnv.getFund123MyFundOpenApi());
		assertEquals("http://trade.brokerage.example:7080/fundapi/", SeltadexSdkEnv.getFundApiURL());

		// A switch made through Fund123SdkEnv is seen by SeltadexSdkEnv; online uses https hosts
		// throughout.
		Fund123SdkEnv.switchEnv(Fund123SdkEnv.EnvTradeOnline);
		assertTrue(SeltadexSdkEnv.isOnline());
		assertEquals("https://trade.brokerage.example/fundapi/", Fund123SdkEnv.getHundsunFundApi());
		assertEquals("https://trade.brokerage.example/openapi/", Fund123SdkEnv.getFund123OpenApi());
		assertEquals("https://account.brokerage.example/oauth/", Fund123SdkEnv.getFund123Oauth());
		assertEquals("https://openapi.brokerage.example/", SeltadexSdkEnv.getMyFundOpenApi());
		assertEquals("https://jrsj1.data.brokerage.example/Trade/", SeltadexSdkEnv.getFinancialDataUrl());

		// The two enums correspond: EnvTradeSandbox reads back as ENV_TRADE_SANDBOX.
		Fund123SdkEnv.switchEnv(Fund123SdkEnv.EnvTradeSandbox);
		assertEquals(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX, SeltadexSdkEnv.getEnv());
	}

	@Test
	public void updateUrlFollowsTheConsumerAndTheBackupSwitch() {
		assertEquals(UPDATE_URL, SeltadexSdkEnv.getUpdateURL());
		assertEquals(UPDATE_URL, Fund123SdkEnv.getUpdateURL());

		// The backup switch changes only the host; the manifest path stays the same.
		Fund123SdkEnv.switchToBackupUpdate(true);
		assertEquals("https://backup.brokerage.example/seltadex_sdk/android/demo/update.android.manifest",
				SeltadexSdkEnv.getUpdateURL());
	}

	@Test
	public void bundleNumberAboveTheConsumersMaximumIsCapped() {
		// 4 is above this consumer's maximum of 1, so the bundle number is capped at 1, while the
		// location and update url are unchanged.
		Fund123SdkEnv.setWebBundleVersion(4);

		assertEquals(1, Fund123SdkEnv.getSdkMaxSupportedVer());
		assertEquals(1, SeltadexSdkEnv.getSdkWebBundleNo());
		assertEquals("fund123/demo", SeltadexSdkEnv.getWebBundleLocation());
		assertEquals(UPDATE_URL, SeltadexSdkEnv.getUpdateURL());
	}

	@Test
	public void consumerKeyThatDoesNotDecryptLeavesTheConsumerAtDemo() {
		SeltadexSdkData data = SeltadexSdkData.getInstance(context);

		// Neither text is accepted as a consumer key, so the consumer stays demo.
		data.switchConsumer("not base64 at all");
		assertEquals("demo", SeltadexSdkEnv.getSdkConsumer());

		data.switchConsumer("c2hvcnQ=");
		assertEquals("demo", Fund123SdkEnv.getSdkConsumerTag());
	}
}
