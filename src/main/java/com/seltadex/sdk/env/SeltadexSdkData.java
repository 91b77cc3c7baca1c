/*
 * Holds the SDK's process-wide settings in one lazily created instance: which consumer the app is,
 * which API environment is active, which web bundle number to load, and a few plain flags. The
 * consumer is decoded from an encrypted manifest meta-data value at construction, or later by
 * switchConsumer. It sets the ceiling for the bundle number and names the bundle folder and the
 * update address built from that number. The environment, the consumer and the bundle number are
 * handed to SeltadexSdkUrlManager, which turns them into concrete addresses.
 */
package com.seltadex.sdk.env;

import android.content.Context;

import com.seltadex.sdk.utils.SeltadexSdkAESCryptoUtil;
import com.seltadex.sdk.utils.SeltadexSdkAndroidUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SeltadexSdkData {
	/**
	 * 当前支持的渠道或者说应用<br/>
	 * surport consumer/application currently
	 */
	public enum Consumer {
		demo,//默认提供，方便测试
		shumibao,
		tbj,
		wacai,
		ctc,
        tianpin,
        dajiabao,
        wofund,
        abchina,
		jinfuzi,
		wanglibao,
        universal,//万用，由前端页面决定页面展示什么样的样式
	}
	/**
	 * Becomes demo whenever a consumer key cannot be decoded into a known constant.
	 */
	private Consumer mConsumer = Consumer.demo;
	/**
	 * Single shared instance, created by the first getInstance call and never replaced afterwards.
	 */
	private static SeltadexSdkData mInstance=null;
	private Context mContext;
	private SeltadexSdkAPIEnv SdkAPIEnv = SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;
	private boolean mUseBackupUpdate = false;
	/**
	 * Maps each consumer to the highest web bundle number it may use; wrapped as a synchronized
	 * map and filled once in the constructor.
	 */
	private Map<Consumer, Integer> mMaxSupportedNoMap;
	private int mWebBundleNo;
	private boolean mCheckWebBundleMd5 = true;
	private boolean mSeparateWebView = false;
	/**
	 * Atomic, so a value written on one thread is seen by reads on other threads.
	 */
	private AtomicBoolean mEnableHardwareAccelarate = new AtomicBoolean(false);

	public boolean isSeparateWebView() {
		return mSeparateWebView;
	}

	public void setSeparateWebView(boolean separateWeb) {
		this.mSeparateWebView = separateWeb;
	}

	private int mWbPluginVersion = 1;            //default support new web plugin
	
	public int getWBPluginVersion(){
		return mWbPluginVersion;
	}
	
	public void setWBPluginVersion(int version){
		mWbPluginVersion = version;
	}

	public boolean getEnableHardwareAccelarate(){
		return mEnableHardwareAccelarate.get();
	}
	public void setEnableHardwareAccelarate(boolean bEnable){
		mEnableHardwareAccelarate.set(bEnable);
	}

	public void setCheckWebBundleMd5(boolean checkMd5) {		
		mCheckWebBundleMd5 = checkMd5;
	}
	
	public boolean isCheckWebBundleMd5() {		
		return mCheckWebBundleMd5;
	}
	
	/**
	 * Every Consumer constant gets an entry here, so lookups find a real ceiling rather than the
	 * fallback of 1.
	 */
	private void initMaxSupportNoMap() {
		mMaxSupportedNoMap = Collections.synchronizedMap(new HashMap<Consumer, Integer>());
		mMaxSupportedNoMap.put(Consumer.demo, 1);
		defineMaxBundleNo(Consumer.tbj,4);
		defineMaxBundleNo(Consumer.shumibao,3);
		defineMaxBundleNo(Consumer.wofund,2);
		defineMaxBundleNo(Consumer.wacai,2);
		defineMaxBundleNo(Consumer.ctc,1);
		defineMaxBundleNo(Consumer.tianpin,2);
		defineMaxBundleNo(Consumer.dajiabao,1);
		defineMaxBundleNo(Consumer.abchina,1);
		defineMaxBundleNo(Consumer.jinfuzi,1);
		defineMaxBundleNo(Consumer.wanglibao,1);
		defineMaxBundleNo(Consumer.universal,1);
	}
	
	private void defineMaxBundleNo(Consumer c,int bundleno) {
		mMaxSupportedNoMap.put(c,bundleno);
	}	
	
	public int getWebBundleNo() {
		return mWebBundleNo;
	}
	
	/**
	 * Caps the request at the current consumer's ceiling, or at 1 if it has no entry; for tbj
	 * (ceiling 4) a request of 6 stores 4 and a request of 3 stores 3. Smaller values, zero and
	 * negatives included, are stored unchanged.
	 */
	public void setWebBundleNo(int webBundleVer) {
		int bundleNo = 1;
		if(mMaxSupportedNoMap.containsKey(mConsumer)) {
			bundleNo = mMaxSupportedNoMap.get(mConsumer);
		}
		mWebBundleNo = webBundleVer>bundleNo ? bundleNo : webBundleVer;
	}
	
	public String getConsumer() {
		// A fixed locale keeps the result independent of the device's default locale; since every
		// constant is already lowercase, this yields the constant's name as written.
		return mConsumer.toString().toLowerCase(Locale.CHINA);
	}
	
	private SeltadexSdkData(Context ctx) {
		// avoid memory leak
		mContext = ctx.getApplicationContext();
		// Both the table and the consumer must be set before getSdkMaxSupportedBundleNo is called,
		// because it reads both to pick the starting bundle number.
		initMaxSupportNoMap();
		initConsumer();
		mWebBundleNo = getSdkMaxSupportedBundleNo();
	}
	
	/**
	 * Reads the key from manifest meta-data, with an empty default, decrypts it and maps the plain
	 * text to a Consumer by exact constant name. Any exception on the way, such as valueOf
	 * rejecting an unknown or null name, leaves demo in place.
	 */
	private void initConsumer() {
		try {
			String sdkConsumerKey = SeltadexSdkAndroidUtil.getMetaData(mContext, "SELTADEX_SDK_CONSUMER_KEY", "");
			String consumerName = SeltadexSdkAESCryptoUtil.decrypt("AES_KEY_16_BYTES", sdkConsumerKey); // key is 16 length for 128bits encrypt
			mConsumer = Consumer.valueOf(consumerName);
		} catch(Exception e) {
			mConsumer = Consumer.demo;
		}
	}
	
	/**
	 * Decodes a caller-supplied key the same way as initConsumer. On success the bundle number is
	 * reset to the new consumer's ceiling; on failure the consumer becomes demo and the bundle
	 * number keeps its earlier value.
	 */
	public void switchConsumer(String sdkConsumerKey){
		try {
			String consumerName = SeltadexSdkAESCryptoUtil.decrypt("AES_KEY_16_BYTES", sdkConsumerKey); // key is 16 length for 128bits encrypt
			mConsumer = Consumer.valueOf(consumerName);
			mWebBundleNo = getSdkMaxSupportedBundleNo();
		} catch(Exception e) {
			mConsumer = Consumer.demo;
		}
	}	
	
	/**
	 * Later calls reuse the instance but store the caller's application context whenever it
	 * differs from the one kept.
	 */
	public static SeltadexSdkData getInstance(Context ctx) {
		if(mInstance==null){
			mInstance = new SeltadexSdkData(ctx);
		}
		if(mInstance.mContext != ctx.getApplicationContext())
			mInstance.mContext = ctx.getApplicationContext();
		return mInstance;
	}
	
	/*
	 * 是否使用沙箱模式
	 * @param true:sandbox;false:online env;
	 */
	public void switchToSandbox(boolean val){
		// Passing false always selects online, even if the testing environment was active before.
		SdkAPIEnv = val ? SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX : SeltadexSdkAPIEnv.ENV_TRADE_ONLINE;
	}
	/*
	 * 是否是沙箱模式。 @return true:sandbox;false:other env;
	 */
	public boolean isSandboxEnv(){
		return SdkAPIEnv.equals(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);
	}
	
	/*
	 * 切换环境
	 * @param env：指定环境
	 */
	public void switchToEnv(SeltadexSdkAPIEnv env) {
		SdkAPIEnv = env;		
	}
	
	/*
	 * 获取当前环境
	 */
	public SeltadexSdkAPIEnv getEnv() {
		return SdkAPIEnv;
	}
	
	/*
	 * 是否从备用地址更新
	 * @param true:backup url;false:master url;
	 */
	public void switchToBackupUpdate(boolean val){
		mUseBackupUpdate = val;
	}
	/*
	 * 是否从备用地址更新，  @return true:backup url;false:master url;
	 */
	public boolean isBackupUpdate(){
		return mUseBackupUpdate;
	}
	
	/*
	 * 环境相关地址获取。
	 */
	/**
	 * 获取恒生开放接口地址
	 * @return 接口地址
	 */
	public String hundsunFundApi() {
		return SeltadexSdkUrlManager.hundsunFundApi(getEnv());
	}
	/**
	 * 获取Oauth的对应地址
	 * @return 接口地址
	 */
	public String fund123Oauth() {
		return SeltadexSdkUrlManager.fund123Oauth(getEnv());
	}
	/**
	 * 获取开放OpenAPI接口地址（交易）
	 * @return 接口地址
	 */
	public String fund123OpenApi() {
		return SeltadexSdkUrlManager.fund123OpenApi(getEnv());
	}
	/**
	 * 获取开放OpenAPI接口地址（我的基金）
	 * @return 接口地址
	 */
	public String fund123MyFundOpenApi() {
		return SeltadexSdkUrlManager.fund123MyFundOpenApi(getEnv());
	}
	
	/*
	 * 获取更新地址。
	 */
	public String getUpdateURL(){
		// Combines the backup flag, the consumer and the current bundle number;
		// SeltadexSdkUrlManager.updateBundleURL defines the layout.
		return SeltadexSdkUrlManager.updateBundleURL(mUseBackupUpdate, mConsumer, mWebBundleNo);
	}

	public String getWebBundleLocation(){
		// For example, shumibao with bundle 3 gives fund123/shumibao_v3, and with bundle 1 gives
		// fund123/shumibao; only the number 1 drops the suffix.
		StringBuilder loc = new StringBuilder();
		// name convention fund123/consumer or fund123/consumer_vxx
		loc.append("fund123");
		loc.append(File.separator);
		loc.append(this.getConsumer());
		if(this.mWebBundleNo != 1) {
			loc.append("_v" + this.getWebBundleNo());
		}

		return loc.toString();
	}
	
	/**
	 * Returns the table entry for the current consumer, or 1 if the consumer has no entry.
	 */
	public int getSdkMaxSupportedBundleNo() {
		if(mMaxSupportedNoMap.containsKey(mConsumer)) {
			return mMaxSupportedNoMap.get(mConsumer);
		}
		return 1;
	}

	public String getSeltadexLogServerURL(){
		return SeltadexSdkUrlManager.getSeltadexLogServerURL();
	}
	
	public String getFinancialDataUrl() { return SeltadexSdkUrlManager.getSeltadexFinancialData(getEnv());}

}
