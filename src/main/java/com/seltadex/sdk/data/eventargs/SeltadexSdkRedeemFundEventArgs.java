/*
 * Wraps the result map of a successful fund redemption. It exposes fund, bank and date fields as
 * strings, the quick-redemption flag as a boolean and the total as a double; its key constants are
 * public.
 */
package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

/** 赎回基金成功返回的结果
 */
public class SeltadexSdkRedeemFundEventArgs extends SeltadexSdkEventArgs {
	/** 申请流水号 */
	public static final String ApplySerial = "applySerial";
	/** 基金代码 */
	public static final String FundCode = "fundCode";
	/** 基金名称 */
	public static final String FundName = "fundName";
	/** 开户银行简称 */
	public static final String BankName = "bankName";
	/** 客户当时所用的银行账号 */
	public static final String BankAcco = "bankAcco";
	/** 是否快速到账 */
	public static final String IsQuickRedeem = "isQuickRedeem";
	/** 申请总额 */
	public static final String ApplySum = "applySum";
	/** 银行名称及卡号: 格式: 中国建设银行储蓄卡(尾号:xxxx) */
	public static final String BankCardInfo = "bankCardInfo";
	/** 交易日期 */
	public static final String DateTime = "dateTime";

	/**
	 * @param eventArgsMap json格式的参数字串返回成功时，客户端接受返回字串并转换成 java.Map<String, String>类型
	 */
	public SeltadexSdkRedeemFundEventArgs(Map<String, String> eventArgsMap) {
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
		// The card number is read from the bankAcco key; this class defines no bankCard key.
		return getValue(BankAcco, "");
	}

	public String getBankCardInfo() {
		// getBankCard() runs first, and its bankAcco value is passed as the fallback for
		// bankCardInfo.
		return getValue(BankCardInfo, getBankCard());
	}

	public boolean isQuickRedeem() {
		return SeltadexSdkStringUtil.toBoolean(getValue(IsQuickRedeem, "false"));
	}

	public double getApplySum() {
		return SeltadexSdkStringUtil.toDouble(getValue(ApplySum, ""), 0);
	}

	public String getTradeDateTime() {
		// Reads the dateTime key and returns it unparsed; note that the getter name differs from
		// the key.
		return getValue(DateTime, "");
	}

}
