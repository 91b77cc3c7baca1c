/*
 * Reads the trading function and parameter that a host puts into the fragment's Bundle under the
 * two public keys. Each function's expected parameter class and page file name are looked up in
 * SeltadexSdkTradingFunctionConfig. A function absent from that config is rejected with
 * IllegalArgumentException.
 */
package com.seltadex.sdk.business;

import android.os.Bundle;

import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

import java.io.Serializable;

/**
 * 读取交易Fragment参数的帮助类：宿主用这里的两个键把交易功能和参数放进Bundle。
 */
public final class SeltadexSdkFundTradingHelper {
	/** 交易功能(SeltadexSdkFundTradingFunction)的键 */
	public static final String KEY_TRADING_FUNCTION = "seltadex.sdk.trading.function";
	/** 交易参数(SeltadexSdkTradeParamBase的子类)的键 */
	public static final String KEY_TRADING_PARAM = "seltadex.sdk.trading.param";

	/**
	 * Static methods only; no instances are made.
	 */
	private SeltadexSdkFundTradingHelper() {
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static SeltadexSdkFundTradingFunction getTradingFunction(Bundle bundle) {
		return (SeltadexSdkFundTradingFunction) bundle.getSerializable(KEY_TRADING_FUNCTION);
	}

	/**
	 * @return 交易参数；该功能不需要参数时为null
	 * @throws IllegalArgumentException 参数不是该功能所要求的类型
	 */
	public static <T extends SeltadexSdkTradeParamBase> T getTradingParam(Bundle bundle,
			SeltadexSdkFundTradingFunction function, Class<T> clazz) {
		Class<? extends SeltadexSdkTradeParamBase> expected = getConfigItem(function).clazzTradeParam;
		// A function whose config names no parameter class gets null, whatever the Bundle holds.
		if (expected == null) {
			return null;
		}
		Serializable param = bundle.getSerializable(KEY_TRADING_PARAM);
		// isInstance is false for null, so a missing parameter also throws. A bundle holding a
		// SeltadexSdkModifyDividendParam where another class is expected reports "got
		// SeltadexSdkModifyDividendParam".
		if (!expected.isInstance(param)) {
			throw new IllegalArgumentException(String.format("%s needs a %s, got %s", function,
					expected.getSimpleName(), param == null ? null : param.getClass().getSimpleName()));
		}
		// clazz is the caller's choice; if it differs from the configured class, cast throws
		// ClassCastException.
		return clazz.cast(param);
	}

	/**
	 * @return 该功能要打开的html文件名
	 */
	public static String getTradingPageFileName(SeltadexSdkFundTradingFunction function) {
		return getConfigItem(function).pageFileName;
	}

	private static SeltadexSdkTradingFunctionConfig.ConfigItem getConfigItem(SeltadexSdkFundTradingFunction function) {
		SeltadexSdkTradingFunctionConfig.ConfigItem item = SeltadexSdkTradingFunctionConfig.getInstance()
				.getConfigItemMap().get(function);
		if (item == null) {
			throw new IllegalArgumentException("Unsupported trading function: " + function);
		}
		return item;
	}
}
