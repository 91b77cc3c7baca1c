/*
 * Maps an API environment to a base address for each back-end group, and builds the
 * update-manifest address from a consumer and a bundle number. Constants live in two nested
 * holders: SeltadexApi for the per-environment API bases and the log server, and SeltadexUpdate
 * for the update servers and path parts. Each lookup switches on the environment, and online and
 * any value without its own case both get the production constant. A null environment makes the
 * switch throw NullPointerException. The class is package-private, so only classes in this package
 * can call it.
 */
package com.seltadex.sdk.env;

import java.util.Locale;

/*
 * 平台API地址管理类。
 */
class SeltadexSdkUrlManager {
	/**
	 * 真实环境的API地址
	 */
	static class SeltadexApi{
		/**
		 * Production bases, which the default branch of each lookup returns.
		 */
		public static final String hundsun_fundapi = "https://trade.brokerage.example/fundapi/";
		public static final String fund123_openapi = "https://trade.brokerage.example/openapi/";
		public static final String fund123_oauth = "https://account.brokerage.example/oauth/";
		public static final String fund123_myfund_openapi = "https://openapi.brokerage.example/";
		public static final String shumibao_mobile_server = "https://jrsj1.data.brokerage.example/Trade/";
		/**
		 * 测试环境的API
		 */
		public static final String test_hundsun_fundapi = "http://test.trade.brokerage.example/fundapi/";
		public static final String test_fund123_openapi = "http://test.trade.brokerage.example/openapi/";
		public static final String test_fund123_oauth = "http://test.account.brokerage.example/oauth/";
		public static final String test_fund123_myfund_openapi = "http://test.openapi.brokerage.example/";
		public static final String test_shumibao_mobile_server = "http://jrsj1.data.brokerage.example/Trade/";
		/**
		 * 沙箱环境的API
		 */
		public static final String sandbox_hundsun_fundapi = "http://trade.brokerage.example:7080/fundapi/";
		public static final String sandbox_fund123_openapi = "http://sandbox.trade.brokerage.example/openapi/";
		public static final String sandbox_fund123_oauth = "http://sandbox.account.brokerage.example/oauth/";
		public static final String sandbox_fund123_myfund_openapi = "http://sandbox.openapi.brokerage.example/";
		public static final String sandbox_shumibao_mobile_server = "http://jrsj1.data.brokerage.example/Trade/";

		public static final String seltadex_log_server = "http://log.brokerage.example/report";
	}
	
	/**
	 * Pieces of the update-manifest address; they are private, so only code inside the enclosing
	 * class, here updateBundleURL, reads them.
	 */
	static class SeltadexUpdate {
		private static final String sdkUpdateServer = "https://tools.brokerage.example";
		private static final String sdkUpdateServerBackup = "https://backup.brokerage.example";
		private static final String sdkUpdateAddr = "/seltadex_sdk/android/";
		private static final String updateManifestName =  "update.android.manifest";
	}
	
	/**
	 * Sandbox and testing each get their own address, while ENV_TRADE_ONLINE and any other value
	 * fall to the production one via the default label. The next three lookups follow the same
	 * shape.
	 */
	public static String hundsunFundApi(SeltadexSdkAPIEnv envCode) {
		String url = null;
		
		switch(envCode) {
			case ENV_TRADE_SANDBOX :
				url = SeltadexApi.sandbox_hundsun_fundapi;
				break;
			case ENV_TRADE_TESTING :
				url = SeltadexApi.test_hundsun_fundapi;
				break;
			case ENV_TRADE_ONLINE:
			default:
				url = SeltadexApi.hundsun_fundapi;
		}
		return url;
	}
	
	public static String fund123OpenApi(SeltadexSdkAPIEnv envCode) {
		String url = null;
		
		switch(envCode)
		{
			case ENV_TRADE_SANDBOX :
				url = SeltadexApi.sandbox_fund123_openapi;
				break;
			case ENV_TRADE_TESTING :
				url = SeltadexApi.test_fund123_openapi;
				break;
			case ENV_TRADE_ONLINE:
			default:
				url = SeltadexApi.fund123_openapi;
		}
		return url;
	}
	
	public static String fund123Oauth(SeltadexSdkAPIEnv envCode) {
		String url = null;
		
		switch(envCode){
			case ENV_TRADE_SANDBOX :
				url = SeltadexApi.sandbox_fund123_oauth;
				break;
			case ENV_TRADE_TESTING :
				url = SeltadexApi.test_fund123_oauth;
				break;
			case ENV_TRADE_ONLINE:
			default:
				url = SeltadexApi.fund123_oauth;
		}
		return url;
	}
	
	public static String fund123MyFundOpenApi(SeltadexSdkAPIEnv envCode) {
		String url = null;
		
		switch(envCode){
			case ENV_TRADE_SANDBOX :
				url = SeltadexApi.sandbox_fund123_myfund_openapi;
				break;
			case ENV_TRADE_TESTING:
				url = SeltadexApi.test_fund123_myfund_openapi;
				break;
			case ENV_TRADE_ONLINE:
			default:
				url = SeltadexApi.fund123_myfund_openapi;
		}
		return url;
	}
		
	public static String updateBundleURL(boolean isBackup,SeltadexSdkData.Consumer consumer, int webBundleNo){
		StringBuilder sb = new StringBuilder();
		// false picks the primary server and true the backup.
		sb.append( !isBackup ?	SeltadexUpdate.sdkUpdateServer : SeltadexUpdate.sdkUpdateServerBackup);
		sb.append(SeltadexUpdate.sdkUpdateAddr);
		sb.append(consumer.toString().toLowerCase(Locale.CHINA));
		// For example, the primary server with wacai and bundle 2 yields the primary base followed
		// by /seltadex_sdk/android/wacai_v2/update.android.manifest. Numbers of 1 or below, zero
		// and negatives included, use the plain consumer folder without a _v suffix.
		if(webBundleNo>1) {
			sb.append(String.format("_v%d/",webBundleNo));
		}
		else {
			sb.append("/");
		}
		sb.append(SeltadexUpdate.updateManifestName);
		return sb.toString();
	}	
	
    /**
     * One fixed address, with no switch on the environment.
     */
    public static String getSeltadexLogServerURL(){
    	return SeltadexApi.seltadex_log_server;
    }

	public static String getSeltadexFinancialData(SeltadexSdkAPIEnv envCode) {
		String url = null;

		// All three branches return shumibao_mobile_server, so the result does not vary with the
		// environment.
		switch (envCode){
			case ENV_TRADE_SANDBOX:
				url = SeltadexApi.shumibao_mobile_server;
				break;
			case ENV_TRADE_TESTING:
				url = SeltadexApi.shumibao_mobile_server;
				break;
			case ENV_TRADE_ONLINE:
			default:
				url = SeltadexApi.shumibao_mobile_server;
		}
		return url;
	}



}
