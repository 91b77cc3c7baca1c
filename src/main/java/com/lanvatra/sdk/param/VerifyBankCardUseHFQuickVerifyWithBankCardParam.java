/*
 * Holds a bank name, card number and limit description for checking a card in quick verification
 * mode. Each is a string that Gson maps under its camelCase key.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 使用快速验证模式验证银行卡信息所需的参数
 */
public class VerifyBankCardUseHFQuickVerifyWithBankCardParam extends Fund123SdkParamBase {

    private static final long serialVersionUID = -6915122439139954877L;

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
