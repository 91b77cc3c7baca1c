/*
 * Has the same fields and JSON keys as the quick-redemption parameters, for an ordinary
 * redemption. The trade account field is named tradeAcco in Java, but its annotation alone sets
 * the key; UsableRemainShare is a primitive double that reads as 0.0 when absent.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 进行基金赎回业务所需的参数
 */
public class RedeemParam extends Fund123SdkParamBase {

    private static final long serialVersionUID = -4108797678091086277L;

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
    public String tradeAcco;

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
