/*
 * Purchase parameters (fund code, name, risk level, share type, fund type and buy action),
 * serialized under camel-case keys.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * @see 调用买入基金接口所需的参数(JSON键同PurchaseParam)
 */
public class SeltadexSdkPurchaseFundParam extends SeltadexSdkTradeParamBase {

	@SerializedName("fundCode")
	private String fundCode;
	@SerializedName("fundName")
	private String fundName;
	@SerializedName("fundRiskLevel")
	private String fundRiskLevel;
	@SerializedName("shareType")
	private String shareType;
	@SerializedName("fundType")
	private String fundType;
	/** 下单类型：S认购，P申购 */
	@SerializedName("buyAction")
	private String buyAction;

	/** 通过参数来初始化对象
	 * @param fundCode
	 * @param fundName
	 * @param fundRiskLevel
	 * @param shareType
	 * @param fundType
	 * @param buyAction
	 */
	public void setParam(String fundCode, String fundName, String fundRiskLevel, String shareType, String fundType, String buyAction) {
		// With the host example's call, toJsonString includes "fundCode":"000001",
		// "fundRiskLevel":"R3", "shareType":"A", "fundType":"1" and "buyAction":"P". Nothing
		// checks that buyAction is S or P.
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.fundRiskLevel = fundRiskLevel;
		this.shareType = shareType;
		this.fundType = fundType;
		this.buyAction = buyAction;
	}

}
