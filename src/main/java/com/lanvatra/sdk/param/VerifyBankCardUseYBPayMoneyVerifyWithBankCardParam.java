/*
 * Carries the same three strings and JSON keys as the quick-verification parameters: bank name,
 * card number and limit description. It is used to prepare a card check.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 准备验证银行卡所需参数
 */
public class VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam extends Fund123SdkParamBase {

    private static final long serialVersionUID = -3579038354715626439L;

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
     * 限制描述
     */
    @SerializedName("limitDescribe")
    public String LimitDescribe;

}
