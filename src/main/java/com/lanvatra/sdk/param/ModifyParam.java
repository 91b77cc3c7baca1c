/*
 * Carries the fund, share type, trade account, dividend method and bank card for changing how
 * dividends are paid, and is marked deprecated. Gson reads and writes the fields under
 * all-lowercase keys such as fundcode and melonmethod, so only the annotation values decide the
 * wire names.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 修改分红方式时所需的参数
 */
@Deprecated
public class ModifyParam extends Fund123SdkParamBase {

    private static final long serialVersionUID = -1372883627789920245L;

    /**
     * 基金代码
     */
    @SerializedName("fundcode")
    public String FundCode;

    /**
     * 基金名称
     */
    @SerializedName("fundname")
    public String FundName;

    /**
     * 份额类型
     */
    @SerializedName("sharetype")
    public String ShareType;

    /**
     * 交易账号
     */
    @SerializedName("tradeacco")
    public String TradeAcco;

    /**
     * 分红方式
     */
    @SerializedName("melonmethod")
    public String MelonMethod;

    /**
     * 绑定的银行名称
     */
    @SerializedName("bankname")
    public String BankName;

    /**
     * 绑定的银行账号
     */
    @SerializedName("bankcard")
    public String BankCard;

}
