/*
 * Wraps the result map of a successful fund purchase. It exposes the application serial, fund,
 * bank and date fields as strings and the total purchase amount as a double.
 */
package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

/** 买基金成功返回的结果
 */
public class SeltadexSdkBuyFundEventArgs extends SeltadexSdkEventArgs {
	/** 基金申购成功后的申购流水号 */
	private static final String ApplySerial = "applySerial";
	/** 基金代码 */
	private static final String FundCode = "fundCode";
	/** 基金名称 */
	private static final String FundName = "fundName";
	/** 开户银行简称 */
	private static final String BankName = "bankName";
	/** 申购时客户当时所用的银行账号 */
	private static final String BankAcco = "bankAcco";
	/** 申购交易流水号 */
	private static final String BankSerial = "bankSerial";
	/** 申购总金额（单位：人民币/元） */
	private static final String ApplySum = "applySum";
	/** 申购交易日期 */
	private static final String DateTime = "dateTime";

	/**
	 * @param eventArgsMap json格式的参数字串返回成功时，客户端接受返回字串并转换成 java.Map<String, String>类型
	 */
	public SeltadexSdkBuyFundEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}

	public String getApplySerial() {
		return getValue(ApplySerial, "");
	}

	public String getFundCode() {
		return getValue(FundCode, "");
	}
	
	public String getFundName() {
		return getValue(FundName, "");
	}

	public String getBankName() {
		return getValue(BankName, "");
	}

	public String getBankAcco() {
		return getValue(BankAcco, "");
	}

	public String getBankSerial() {
		return getValue(BankSerial, "");
	}

	public double getApplySum() {
		return SeltadexSdkStringUtil.toDouble(getValue(ApplySum, ""), 0);
	}

	public String getDateTime() {
		// The dateTime value is returned as the raw string, without any parsing.
		return getValue(DateTime, "");
	}
}
