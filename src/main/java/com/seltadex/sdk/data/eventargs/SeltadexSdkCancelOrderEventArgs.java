/*
 * Wraps the result map of a successful order cancellation. It exposes the application serial, fund
 * and bank fields as strings and the amount and shares as doubles.
 */
package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

/** 取消订单成功返回的结果
 */
public class SeltadexSdkCancelOrderEventArgs extends SeltadexSdkEventArgs {
	/** 申请单流水号 */
	private static final String ApplySerial = "applySerial";
	/** 基金代码 */
	private static final String FundCode = "fundCode";
	/** 基金名称 */
	private static final String FundName = "fundName";
	/** 申请金额 */
	private static final String Amount = "amount";
	/** 申请份额， 当份额大于0， 则说明是赎回类的业务， 否则便是买入类的申请。如果是买入类申请， 这个字段一般为空。 */
	private static final String Shares = "shares";
	/** 银行名称 */
	private static final String BankName = "bankName";
	/** 银行卡后4位 */
	private static final String BankCard = "bankCard";
	/** 银行名称及卡号: 格式: 中国建设银行储蓄卡(尾号:xxxx) */
	private static final String BankCardInfo = "bankCardInfo";

	/**
	 * @param eventArgsMap json格式的参数字串返回成功时，客户端接受返回字串并转换成 java.Map<String, String>类型
	 */
	public SeltadexSdkCancelOrderEventArgs(Map<String, String> eventArgsMap) {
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

	public String getBankCard() {
		return getValue(BankCard, "");
	}

	public String getBankCardInfo() {
		// getBankCard() is evaluated first, and its result is passed as the fallback for
		// bankCardInfo. This lets the bankCard value stand in for the combined bank-name-and-card
		// text.
		return getValue(BankCardInfo, getBankCard());
	}

	public double getAmount() {
		return SeltadexSdkStringUtil.toDouble(getValue(Amount, ""), 0);
	}

	public double getShares() {
		return SeltadexSdkStringUtil.toDouble(getValue(Shares, ""), 0);
	}

}
