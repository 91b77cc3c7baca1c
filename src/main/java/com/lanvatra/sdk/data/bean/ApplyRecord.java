/*
 * Gson-mapped, serializable record of a cancellable order application. Amount, Shares and Status
 * are boxed, so a value missing from the JSON stays null instead of becoming 0.
 */
package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 申请记录(可撤单)，字段类型与CancelOrderParam一致，未返回的数值保持null
 */
public class ApplyRecord implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable after the class changes.
	 */
	private static final long serialVersionUID = -2318865710402175583L;

	/**
	 * 申请流水号
	 */
	@SerializedName("ApplySerial")
	public String ApplySerial;

	/**
	 * 基金代码
	 */
	@SerializedName("FundCode")
	public String FundCode;

	/**
	 * 基金名称
	 */
	@SerializedName("FundName")
	public String FundName;

	/**
	 * 申请金额
	 */
	@SerializedName("Amount")
	public Double Amount;

	/**
	 * 申请份额
	 */
	@SerializedName("Shares")
	public Double Shares;

	/**
	 * 绑定的银行名称
	 */
	@SerializedName("BankName")
	public String BankName;

	/**
	 * 绑定的银行账号
	 */
	@SerializedName("BankAccount")
	public String BankAccount;

	/**
	 * 订单状态
	 */
	@SerializedName("Status")
	public Integer Status;

	/**
	 * 申请时间
	 */
	@SerializedName("ApplyDateTime")
	public String ApplyDateTime;

	/**
	 * 交易账号
	 */
	@SerializedName("TradeAccount")
	public String TradeAccount;
}
