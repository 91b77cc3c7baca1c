/*
 * Holds the bank name, card number and trade account needed to unbind a bank card, alongside
 * whatever the trade parameter base adds, and Gson serializes them under the keys shown; setParam
 * fills all three at once.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * @see 解除绑定银行卡所需的参数
 */
public class SeltadexSdkUnbindBankCardParam extends SeltadexSdkTradeParamBase {

	/**
	 * The explicit SerializedName keys keep the JSON names fixed even if a field is renamed.
	 */
	@SerializedName("bankName")
	private String bankName;
	@SerializedName("bankCard")
	private String bankCard;
	@SerializedName("tradeAcco")
	private String tradeAcco;

	/** 通过参数来初始化对象
	 * @param bankName
	 * @param bankCard
	 * @param tradeAcco
	 */
	public void setParam(String bankName, String bankCard, String tradeAcco) {
		this.bankName = bankName;
		this.bankCard = bankCard;
		this.tradeAcco = tradeAcco;
	}

}
