/*
 * Exposes the SDK's environment and configuration as static calls. Except for the version and
 * plugin-support queries, each call passes the stored application context to
 * SeltadexSdkData.getInstance and forwards to that object, so settings live there and this class
 * keeps none besides the context. init must run first, because the context field stays unset until
 * it does. The switch methods and setters write state that the matching is and get methods later
 * read back through the same instance.
 */
package com.seltadex.sdk.env;

import android.content.Context;
import android.os.Build;

import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;
import com.seltadex.sdk.version.SeltadexSdkVersion;

public class SeltadexSdkEnv {
	/**
	 * Holds the application context that init takes from its argument, never the caller's own
	 * context. Every accessor hands it to getInstance, and getApplicationContext returns it
	 * unchanged.
	 */
	private static Context mContext;
	
	/*
	 * 切换环境
	 * @param env：指定环境
	 */
	public static void switchToEnv(SeltadexSdkAPIEnv env) {
		SeltadexSdkData.getInstance(mContext).switchToEnv(env);
	}
	/*
	 * 获取当前环境
	 * @return env
	 */
	public static SeltadexSdkAPIEnv getEnv() {
		return SeltadexSdkData.getInstance(mContext).getEnv();
	}
	
	/*
	 * 切换到沙箱环境
	 */
	public static void switchToSandbox(){
		// Passes a fixed environment constant, so this call is the same as
		// switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX). switchToOnline and switchToTesting
		// work the same way with their own constants.
		SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
	}
	/*
	 * 切换到线上环境
	 */
	public static void switchToOnline(){
		SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
	}
	/**
	 * 切换到测试环境
	 */
	public static void switchToTesting() {
		SeltadexSdkData.getInstance(mContext).switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_TESTING);
	}
	/*
	 * 是否是沙箱模式
	 * @return true:sandbox;false:other env;
	 */
	public static boolean isSandbox(){
		// Compares the stored environment with equals against a single constant. If the
		// environment is any value other than these three constants, isSandbox, isOnline and
		// isTesting all return false.
		return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
	}
	/*
	 * 是否是实时模式，对应实时环境。 
	 * @return true:online env;false:other env;
	 */
	public static boolean isOnline(){
		return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);
	}
	/**
	 * 是否是测试模式
	 * @return true:testing env;false:other env;
	 */
	public static boolean isTesting() {
		return SeltadexSdkData.getInstance(mContext).getEnv().equals(SeltadexSdkAPIEnv.ENV_TRADE_TESTING);
	}
	
	/**
	 * 恒生api地址
	 */
	public static String getFundApiURL(){
		return SeltadexSdkData.getInstance(mContext).hundsunFundApi();
	}	
	/**
	 * 在恒生基础上封装过的开放接口
	 */
	public static String getOpenApiURL(){
		return SeltadexSdkData.getInstance(mContext).fund123OpenApi();
	}
	/**
	 * 我的基金的接口地址，是OpenApi的一部分，单独列出是因为走的是http协议
	 */
	public static String getMyFundOpenApi(){
		return SeltadexSdkData.getInstance(mContext).fund123MyFundOpenApi();
	}
	/**
	 * 验证授权协议的接口地址
	 */
	public static String getOauthApiURL(){
		return SeltadexSdkData.getInstance(mContext).fund123Oauth();
	}

	public static String getFinancialDataUrl() { return SeltadexSdkData.getInstance(mContext).getFinancialDataUrl();}

	/*
	 * 是否检查web资源包的MD5 @return true：检查。
	 */
	public static boolean isCheckWebBundleMd5() {
		return SeltadexSdkData.getInstance(mContext).isCheckWebBundleMd5();
	}
	/*
	 * 是否从备用地址更新，  @return true:backup url;false:master url;
	 */
	public static boolean isBackupUpdate(){
		return SeltadexSdkData.getInstance(mContext).isBackupUpdate();
	}
	/*
	 * 获取更新地址。
	 */
	public static String getUpdateURL(){
		return SeltadexSdkData.getInstance(mContext).getUpdateURL();
	}
	public static String getSeltadexLogServerURL(){
		return SeltadexSdkData.getInstance(mContext).getSeltadexLogServerURL();
	}
	/*
	 * 获取基本目录。@return sd卡或非sd卡。
	 */
	public static String getBaseDir(){
		// Resolves the directory through the SD card utility rather than the data instance, giving
		// a path on or off the SD card as the comment above says.
		return SeltadexSdkSdCardUtil.getBaseDir(mContext);
	}		
	/*
	 * 是否从备用地址更新 @param true:backup url;false:master url;
	 */
	public static void switchToBackupUpdate(boolean val){
		SeltadexSdkData.getInstance(mContext).switchToBackupUpdate(val);
	}

	/*
	 * 获取当前渠道支持的最大的数据包编号
	 */
	public static int getSdkMaxSupportedBundleNo(){
		return SeltadexSdkData.getInstance(mContext).getSdkMaxSupportedBundleNo();
	}

	/*
	 * 获取网页包的编号
	 */
	public static int getSdkWebBundleNo(){
		return SeltadexSdkData.getInstance(mContext).getWebBundleNo();
	}
	/*
	 * 设置当前支持的Plugin版本
	 */
	public static void setWBPluginVersion(int pluginVer){
		SeltadexSdkData.getInstance(mContext).setWBPluginVersion(pluginVer);
	}
	
	/*
	 * 获取当前支持的Plugin版本
	 */
	public static int getWBPluginVersion(){
		return SeltadexSdkData.getInstance(mContext).getWBPluginVersion();		
	}
	
	/*
	 * 设置网页包的编号（不超过当前渠道支持的最大编号）
	 */
	public static void setWebBundleNo(int bundleVer){
		SeltadexSdkData.getInstance(mContext).setWebBundleNo(bundleVer);
	}

	/*
	 * 是否检查web资源包的MD5
	 */
	public static void setCheckWebBundleMd5(boolean checkMd5){
		SeltadexSdkData.getInstance(mContext).setCheckWebBundleMd5(checkMd5);
	}
	
	
	public static String getSdkConsumer(){
		return SeltadexSdkData.getInstance(mContext).getConsumer();
	}
	
	/*
	 * plugin是否支持	 
	 */
	public static boolean isSdkPluginSupported(){
		// Only the exact release strings "2.3.1" and "2.3.3" give false. A device reporting
		// "2.3.4", or "2.3" with no patch level, falls through to true.
		if(Build.VERSION.RELEASE.equals("2.3.1") || Build.VERSION.RELEASE.equals("2.3.3")){
			return false;
		}
		else{
			return true;
		}
	}
	
	public static Context getApplicationContext(){
		return mContext;
	}
	
	/*
	 * enable Hardware Accelarate in pluginview
	 */
	public static void setEnableHardwareAccelarate(boolean enabled){
		SeltadexSdkData.getInstance(mContext).setEnableHardwareAccelarate(enabled);
	}
	
	public static boolean getEnableHardwareAccelarate(){
		return SeltadexSdkData.getInstance(mContext).getEnableHardwareAccelarate();
	}
	
	/* singleton initial here */
	public static synchronized void init(Context ctx) {
		// Stores the application context before anything else, so calls made after init reach the
		// data instance with a context that outlives the caller.
		mContext = ctx.getApplicationContext();
		// Builds the data instance from the caller's context here, before the update manifest
		// request below.
		SeltadexSdkData.getInstance(ctx);
		// to use for update
		SeltadexSdkWbPluginVerification.getInstance(ctx).requestUpdateManifest();
	}

	public static String getWebBundleLocation(){
		return SeltadexSdkData.getInstance(mContext).getWebBundleLocation();
	}

	public static boolean isSeperateWebView(){
		return SeltadexSdkData.getInstance(mContext).isSeparateWebView();
	}

	public static void setSeperateWebView(boolean separated){
		SeltadexSdkData.getInstance(mContext).setSeparateWebView(separated);
	}

	public static String getVersionName(){
		// Reads from the version class without the stored context, so this works even before init.
		return SeltadexSdkVersion.getVersionName();
	}

	public static int getVersionCode() {
		// Also needs no context and comes from the same version class as getVersionName.
		return SeltadexSdkVersion.getVersionCode();
	}

}
