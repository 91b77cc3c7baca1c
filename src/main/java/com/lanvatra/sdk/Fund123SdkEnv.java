/*
 * Legacy, deprecated facade over SeltadexSdkEnv that keeps an older integer-coded API. The
 * switchEnv and getEnv methods translate between the three int constants and SeltadexSdkAPIEnv
 * values. The other methods pass straight through to SeltadexSdkEnv, which holds the actual
 * environment, bundle and URL state. init(context) forwards the Context to SeltadexSdkEnv.init.
 */
package com.lanvatra.sdk;

import android.content.Context;

import com.seltadex.sdk.env.SeltadexSdkAPIEnv;
import com.seltadex.sdk.env.SeltadexSdkEnv;

/**
 * 环境管理程序
 * 
 * 
 */
@Deprecated
public final class Fund123SdkEnv {

	/**
	 * These int codes are what switchEnv accepts and getEnv returns, and Fund123UrlManager
	 * switches on the same values.
	 */
	public final static int EnvTradeOnline = 0;
	public final static int EnvTradeTest = 1;
	public final static int EnvTradeSandbox = 2;

	/**
	 * Fixed string returned by getSdkVersion. It is not read from SeltadexSdkEnv.
	 */
	private final static String ver = "20140117";

	/**
	 * 获取SDK版本名称
	 * 
	 * @return 版本名称
	 */
	public final static String getSdkVersion()
	{
		return ver;
	}

	public static void init(Context context) {
		SeltadexSdkEnv.init(context);
	}

	@Deprecated
	public static void switchEnv(int env) {
		// Starts as online, so an unknown code such as 5 reaches the default branch and still
		// switches to online.
		SeltadexSdkAPIEnv envS = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;
		switch (env) {
		case EnvTradeOnline:
			envS = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;
			break;
		case EnvTradeTest:
			envS = SeltadexSdkAPIEnv.ENV_TRADE_TESTING;
			break;
		case EnvTradeSandbox:
			envS = SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX;
			break;
		default:
			break;
		}
		// Runs for every input, so this method always changes the environment.
		SeltadexSdkEnv.switchToEnv(envS);
	}

	@Deprecated
	public static int getEnv()
	{
		// Anything other than sandbox or testing, online included, reports EnvTradeOnline.
		int ret = EnvTradeOnline;
		switch (SeltadexSdkEnv.getEnv()) {
		case ENV_TRADE_SANDBOX:
			ret = EnvTradeSandbox;
			break;
		case ENV_TRADE_TESTING:
			ret = EnvTradeTest;
			break;
		default:
			break;
		}
		return ret;
	}

	@Deprecated
	public static void switchToSandbox(boolean enterSandbox) {
		// False selects online, not the previous environment, so calling this with false while in
		// test moves to online.
		SeltadexSdkEnv.switchToEnv(enterSandbox ? 
				SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX : SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
	}

	@Deprecated
	public static boolean isSandboxEnv() {
		// Returns true only for sandbox; test returns false.
		return SeltadexSdkEnv.getEnv() == SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX;
	}
	
	public static boolean isBackupUpdate() {
		return SeltadexSdkEnv.isBackupUpdate();
	}

	/**
	 * The int is forwarded as the web bundle number.
	 */
	public static void setWebBundleVersion(int version) {
		SeltadexSdkEnv.setWebBundleNo(version);
	}

	public static int getSdkWebBundleVersion() {
		return SeltadexSdkEnv.getSdkWebBundleNo();
	}

	public static void switchToBackupUpdate(boolean enableBackup) {
		SeltadexSdkEnv.switchToBackupUpdate(enableBackup);
	}

	public static String getSdkConsumerTag()
	{
		return SeltadexSdkEnv.getSdkConsumer();
	}

	/**
	 * Returns SeltadexSdkEnv's maximum supported bundle number.
	 */
	public static int getSdkMaxSupportedVer()
	{
		return SeltadexSdkEnv.getSdkMaxSupportedBundleNo();
	}

	public static String getUpdateURL()
	{
		return SeltadexSdkEnv.getUpdateURL();
	}

	public static String getBaseDir()
	{
		return SeltadexSdkEnv.getBaseDir();
	}

	public static String getBundleLocation(Context context) {
		return SeltadexSdkEnv.getWebBundleLocation();
	}

	public static String getFund123OpenApi() {
		return SeltadexSdkEnv.getOpenApiURL();
	}

	public static String getFund123Oauth() {
		return SeltadexSdkEnv.getOauthApiURL();
	}

	public static String getHundsunFundApi() {
		return SeltadexSdkEnv.getFundApiURL();
	}

	public static void setCheckWebBundleMd5(boolean check) {
		SeltadexSdkEnv.setCheckWebBundleMd5(check);
	}

	public static boolean isCheckWebBundleMd5() {
		return SeltadexSdkEnv.isCheckWebBundleMd5();
	}

	public static String getFund123MyFundOpenApi() {
		return SeltadexSdkEnv.getMyFundOpenApi();
	}
}
