/*
 * Carries the fields of a cancel-order request, and Gson writes each field under the key in its
 * SerializedName annotation. Callers create it with the no-argument constructor and then fill it
 * through one of two setParam overloads. The eight-argument form sets the current fields; the
 * twelve-argument form also sets the deprecated amount, shares, status and applyDateTime.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class SeltadexSdkCancelOrderParam extends SeltadexSdkTradeParamBase {
	
	@SerializedName("ApplySerial")
	private String applySerial;
	@SerializedName("FundCode")
	private String fundCode;
	@SerializedName("FundName")
	private String fundName;
	/**
	 * The JSON keys "applySum" here and "businessName" below are in lower camel case, while the
	 * other keys start with a capital letter. Gson uses these strings exactly as written.
	 */
	@SerializedName("applySum")
	private Double applySum;
	@SerializedName("TradeAccount")
	private String tradeAccount;
	@SerializedName("BankName")
	private String bankName;
	@SerializedName("BankAccount")
	private String bankAccount;
	@SerializedName("businessName")
	private String businessName;
	
	
	@Deprecated
	@SerializedName("Amount")
	private Double amount;
	@Deprecated
	@SerializedName("Shares")
	private Double shares;
	@Deprecated
	@SerializedName("Status")
	private Integer status;
	@Deprecated
	@SerializedName("ApplyDateTime")
	private String applyDateTime;
	
		
	public SeltadexSdkCancelOrderParam() {
		super();
	}
	
	/** 通过参数来初始化对象
	 * @param applySerial
	 * @param fundCode
	 * @param fundName
	 * @param applySum
	 * @param tradeAccount
	 * @param bankName
	 * @param bankAccount
	 * @param businessName
	 */
	public void setParam(String applySerial, String fundCode, String fundName, Double applySum, String tradeAccount, String bankName, String bankAccount, String businessName) {
		// The deprecated fields are left untouched here. They keep whatever an earlier
		// twelve-argument call stored, or stay null on a fresh object.
		this.applySerial = applySerial;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.applySum = applySum;
		this.tradeAccount = tradeAccount;
		this.bankName = bankName;
		this.bankAccount = bankAccount;
		this.businessName = businessName;
	}
	
	public void setParam(String applySerial, String fundCode, String fundName, Double applySum, String tradeAccount, String bankName, String bankAccount, String businessName, 
						Double amount, Double shares, Integer status, String applyDateTime) {
		this.applySerial = applySerial;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.applySum = applySum;
		this.tradeAccount = tradeAccount;
		this.bankName = bankName;
		this.bankAccount = bankAccount;
		this.businessName = businessName;
		
		this.shares = shares;
		this.status = status;
		this.applyDateTime = applyDateTime;
		this.amount = amount;
	}

}
