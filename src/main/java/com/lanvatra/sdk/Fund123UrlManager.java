/*
 * Maps the integer environment codes from Fund123SdkEnv to fixed base URLs and builds the
 * update-manifest URL. Each of the three API methods switches on the code and returns one constant
 * from SeltadexApi. updateBundleURL joins the update base address, a consumer folder, an optional
 * backup folder, the manifest name and a random query parameter.
 */
package com.lanvatra.sdk;

import com.seltadex.sdk.env.SeltadexSdkData;
import com.seltadex.sdk.oauth.OAuthUtils;

class Fund123UrlManager {


	/**
	 * Holds three URL sets, one each for online, test and sandbox, which the switch methods below
	 * index by environment code.
	 */
	static class SeltadexApi {

		//跟随环境
		public final static String hundsun_fundapi =
				"https://trade.vendor.example/fundapi/";
		public final static String fund123_openapi =
				"https://trade.vendor.example/openapi/";
		public final static String fund123_oauth =
				"https://account.vendor.example/oauth/";
		//TEST环境
		public final static String test_hundsun_fundapi =
				"https://test.trade.vendor.example/fundapi/";
		public final static String test_fund123_openapi =
				 "http://test.openapi.vendor.example/openapi/";
		public final static String test_fund123_oauth =
				"http://test.account.vendor.example/oauth/";
		//沙盒环境URL
		public final static String sandbox_hundsun_fundapi =
				"http://trade.vendor.example:7080/fundapi/";
		public final static String sandbox_fund123_openapi =
				 "http://sandbox.trade.vendor.example/openapi/";
		public final static String sandbox_fund123_oauth =
				"http://sandbox.account.vendor.example/oauth/";
	}

	/**
	 * The base address and manifest name here are read only by updateBundleURL.
	 */
	static class SeltadexUpdate {
		
		private final static String sdkUpdateAddr = "https://tools.vendor.example/vendor_sdk/android/";
		private final static String updateManifestName = "update.android.manifest";
		
	}
	
	// anything else falls back to online
	public static String hundsunFundApi(int apiType) {
		
		// default shares the online label. Every case returns directly, so no break is needed.
		switch (apiType) {
		default:
		case Fund123SdkEnv.EnvTradeOnline:
			return SeltadexApi.hundsun_fundapi;
		case Fund123SdkEnv.EnvTradeTest:
			return SeltadexApi.test_hundsun_fundapi;
		case Fund123SdkEnv.EnvTradeSandbox:
			return SeltadexApi.sandbox_hundsun_fundapi;
		}
	}

	public static String fund123OpenApi(int apiType) {
		
		switch (apiType) {
		default:
		case Fund123SdkEnv.EnvTradeOnline:
			return SeltadexApi.fund123_openapi;
		case Fund123SdkEnv.EnvTradeTest:
			return SeltadexApi.test_fund123_openapi;
		case Fund123SdkEnv.EnvTradeSandbox:
			return SeltadexApi.sandbox_fund123_openapi;
		}
	}

	public static String fund123Oauth(int apiType) {
		
		switch (apiType) {
		default:
		case Fund123SdkEnv.EnvTradeOnline:
			return SeltadexApi.fund123_oauth;
		case Fund123SdkEnv.EnvTradeTest:
			return SeltadexApi.test_fund123_oauth;
		case Fund123SdkEnv.EnvTradeSandbox:
			return SeltadexApi.sandbox_fund123_oauth;
		}
	}

	public static String updateBundleURL(boolean backup, SeltadexSdkData.Consumer consumer, int consumerSupportedNo)
	{
		StringBuilder builder = new StringBuilder();

		builder.append(SeltadexUpdate.sdkUpdateAddr);
		// The consumer enum's name, lowercased, becomes the folder, so consumer must be non-null
		// or toString throws.
		builder.append(consumer.toString().toLowerCase());
		// For example, 3 gives "<consumer>_v3/", while 1, 0 or a negative value gives
		// "<consumer>/".
		if (consumerSupportedNo > 1) {
			builder.append(String.format("_v%d/", consumerSupportedNo));
		} else {
			builder.append("/");
		}
		// The backup folder goes after the consumer folder, giving
		// ".../<consumer>_v2/backup/update.android.manifest" when the number is 2.
		if (backup)
			builder.append("backup/");
		builder.append(SeltadexUpdate.updateManifestName);
		// Adds an r query parameter whose value comes from OAuthUtils.getRandomString(10).
		builder.append(String.format("?r=%s", OAuthUtils.getRandomString(10)));

		return builder.toString();
	}
}
