/*
 * Wraps the result map of a successful bank-card binding and exposes its bank serial, card number
 * and bank name as strings.
 */
package com.seltadex.sdk.data.eventargs;

import java.util.Map;

/** 添加银行卡成功返回的结果
 */
public class SeltadexSdkAddBankCardEventArgs extends SeltadexSdkEventArgs {
	/** 银行绑定流水号 */
	public static final String BankSerial = "bankSerial";
	/** 银行卡号 */
	public static final String BankCard = "bankCard";
	/** 银行名称 */
	private static final String BankName = "bankName";

	/**
	 * @param eventArgsMap json格式的参数字串返回成功时，客户端接受返回字串并转换成 java.Map<String,
	 *            String>类型
	 */
	public SeltadexSdkAddBankCardEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}

	public String getBankSerial() {
		// Each getter here hands "" to the inherited getValue as the fallback argument for its
		// key.
		return getValue(BankSerial, "");
	}

	public String getBankCard() {
		return getValue(BankCard, "");
	}

	public String getBankName() {
		return getValue(BankName, "");
	}

}
