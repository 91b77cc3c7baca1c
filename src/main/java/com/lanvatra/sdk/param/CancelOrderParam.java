/*
 * Holds the details of an order to cancel as public fields that Gson maps to capitalised JSON keys
 * such as ApplySerial. Amount, Shares and Status are boxed, so they stay null when their key is
 * absent.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 撤销订单时传入的参数
 */
public class CancelOrderParam extends Fund123SdkParamBase {

    /**
     * Java serialization checks this id when reading an instance back, so changing it makes copies
     * written earlier unreadable.
     */
    private static final long serialVersionUID = 4412977177556738237L;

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
