/*
 * Gathers the fund, trade account, available share balance, bank card and phone number for a quick
 * redemption, which Gson serializes under camelCase keys. UsableRemainShare is a primitive double,
 * so when its key is missing it reads as 0.0 rather than null.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 执行基金快速赎回业务时所需传入的参数
 */
public class QuickRedeemParam extends Fund123SdkParamBase {

    private static final long serialVersionUID = -6822241754419345440L;

    /**
     * 基金代码
     */
    @SerializedName("fundCode")
    public String FundCode;

    /**
     * 基金名称
     */
    @SerializedName("fundName")
    public String FundName;

    /**
     * 份额类型
     */
    @SerializedName("shareType")
    public String ShareType;

    /**
     * 交易账号
     */
    @SerializedName("tradeAcco")
    public String TradeAcco;

    /**
     * 可用余额
     */
    @SerializedName("usableRemainShare")
    public double UsableRemainShare;

    /**
     * 银行名称
     */
    @SerializedName("bankName")
    public String BankName;

    /**
     * 银行账号
     */
    @SerializedName("bankAcco")
    public String BankAcco;

    /**
     * 手机号码
     */
    @SerializedName("phone")
    public String Phone;

}
