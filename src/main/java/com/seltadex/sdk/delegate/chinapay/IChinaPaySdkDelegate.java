/*
 * Receives a ChinaPay order built from page-supplied fields so the host can launch the payment
 * plugin.
 */
package com.seltadex.sdk.delegate.chinapay;

import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;

/**
 * 调起银联(ChinaPay)支付插件的委托
 */
public interface IChinaPaySdkDelegate {
	void callChinaPayPlugin(SeltadexSdkChinaPayParam chinaPayParam);
}
