/*
 * Names the bank card, by bank name and card number, and the trade account to unbind it from. Gson
 * maps each field to its camelCase key.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 解除绑定交易账号时所需参数
 */
public class UnbindBankCardWithTradeAccoParam extends Fund123SdkParamBase {

    private static final long serialVersionUID = -3279181067090490764L;

    /**
     * 银行名称
     */
    @SerializedName("bankName")
    public String BankName;

    /**
     * 银行卡号
     */
    @SerializedName("bankCard")
    public String BankCard;

    /**
     * 交易账号
     */
    @SerializedName("tradeAcco")
    public String TradeAcco;

}
