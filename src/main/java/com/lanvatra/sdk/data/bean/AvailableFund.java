/*
 * Gson-mapped, serializable fund that can be bought, with flags for open subscription (order type
 * S) and declared purchase (order type P). The fields are primitives, so missing JSON values read
 * as 0 or false.
 */
package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 可购买的基金
 */
public class AvailableFund implements Serializable {

	private static final long serialVersionUID = 3052694470187512394L;

	/**
	 * 基金代码(6位数字)
	 */
	@SerializedName("FundCode")
	public String FundCode;

	/**
	 * 基金名称
	 */
	@SerializedName("FundName")
	public String FundName;

	/**
	 * 风险等级
	 */
	@SerializedName("RiskLevel")
	public int RiskLevel;

	/**
	 * 份额类别
	 */
	@SerializedName("ShareType")
	public String ShareType;

	/**
	 * 是否可认购(下单类型S)
	 */
	@SerializedName("SubscribeState")
	public boolean SubscribeState;

	/**
	 * 是否可申购(下单类型P)
	 */
	@SerializedName("DeclareState")
	public boolean DeclareState;
}
