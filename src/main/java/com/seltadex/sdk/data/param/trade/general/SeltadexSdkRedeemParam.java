/*
 * Carries the fields of a fund-redemption request, which Gson serializes under the lowercase keys
 * in its annotations. One setParam overload sets only the fund code, fund name and trade account.
 * The other also sets the deprecated share type, usable remaining share and bank fields.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.gson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * @see 调用赎回基金接口所需的参数
 */
public class SeltadexSdkRedeemParam extends SeltadexSdkTradeParamBase {

	@SerializedName("fundCode")
	private String fundCode;
	@SerializedName("fundName")
	private String fundName;
	@SerializedName("tradeAcco")
	private String tradeAcco;
	
	@Deprecated
	@SerializedName("shareType")
	private String shareType;	
	@Deprecated
	@SerializedName("usableRemainShare")
	private Double usableRemainShare;
	@Deprecated
	@SerializedName("bankName")
	private String bankName;
	@Deprecated
	@SerializedName("bankAcco")
	private String bankAcco;
	

	/** 仅初始化部分字段
	 * @param fundCode
	 * @param fundName
	 * @param tradeAcco
	 */
	public void setParam(String fundCode, String fundName, String tradeAcco) {
		// The four deprecated fields are left as they are. They keep values from an earlier
		// seven-argument call, or stay null on a new object.
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.tradeAcco = tradeAcco;
	}
	
	/** 通过参数来初始化对象
	 * @param fundCode
	 * @param fundName
	 * @param tradeAcco
	 * @param shareType
	 * @param usableRemainShare
	 * @param bankName
	 * @param bankAcco
	 */
	public void setParam(String fundCode, String fundName, String tradeAcco, String shareType, Double usableRemainShare, String bankName, String bankAcco) {
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.tradeAcco = tradeAcco;
		
		this.shareType = shareType;
		this.usableRemainShare = usableRemainShare;
		this.bankName = bankName;
		this.bankAcco = bankAcco;
	}

}
