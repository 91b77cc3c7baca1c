/*
 * Bank name, card number and limit text for card validation, sent to the page under the keys
 * bankName, bankCard and limitDescribe.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * @see 验证银行卡所需的参数(汇付快速验证与易宝打款验证共用)
 */
public class SeltadexSdkCardValidationParam extends SeltadexSdkTradeParamBase {

	@SerializedName("bankName")
	private String bankName;
	@SerializedName("bankCard")
	private String bankCard;
	@SerializedName("limitDescribe")
	private String limitDescribe;

	/** 通过参数来初始化对象
	 * @param bankName
	 * @param bankCard
	 * @param limitDescribe
	 */
	public void setParam(String bankName, String bankCard, String limitDescribe) {
		// Overwrites all three fields; a null stays null and Gson omits it from the JSON.
		this.bankName = bankName;
		this.bankCard = bankCard;
		this.limitDescribe = limitDescribe;
	}

}
