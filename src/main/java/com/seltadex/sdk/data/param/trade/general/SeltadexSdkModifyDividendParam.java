/*
 * Parameters for changing the dividend method, serialized with all-lowercase keys such as fundcode
 * and melonmethod.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * @see 调用修改分红方式接口所需的参数
 */
public class SeltadexSdkModifyDividendParam extends SeltadexSdkTradeParamBase {

	/**
	 * 全小写的JSON键与ModifyParam相同，传统页面doModify.html按这些键读取
	 */
	@SerializedName("fundcode")
	private String fundCode;
	@SerializedName("fundname")
	private String fundName;
	@SerializedName("sharetype")
	private String shareType;
	@SerializedName("tradeacco")
	private String tradeAcco;
	@SerializedName("melonmethod")
	private String melonMethod;
	@SerializedName("bankname")
	private String bankName;
	@SerializedName("bankcard")
	private String bankCard;

	/** 通过参数来初始化对象
	 * @param fundCode
	 * @param fundName
	 * @param shareType
	 * @param tradeAcco
	 * @param melonMethod
	 * @param bankName
	 * @param bankCard
	 */
	public void setParam(String fundCode, String fundName, String shareType, String tradeAcco, String melonMethod, String bankName, String bankCard) {
		// Sets all seven fields at once, in the order the signature lists them. Values pass
		// through unchecked, so setParam("000001", ...) yields "fundcode":"000001" in
		// toJsonString, and a null argument drops that key.
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.shareType = shareType;
		this.tradeAcco = tradeAcco;
		this.melonMethod = melonMethod;
		this.bankName = bankName;
		this.bankCard = bankCard;
	}

}
