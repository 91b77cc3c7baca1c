/*
 * Describes a fund to buy, with its risk level, share type, fund type and order type, all as
 * strings, and is marked deprecated. Gson uses the camelCase annotation keys, so renaming a Java
 * field leaves the JSON unchanged.
 */
package com.lanvatra.sdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * 基金买入操作时传入的参数
 */
@Deprecated
public class PurchaseParam extends Fund123SdkParamBase {

    private static final long serialVersionUID = 6224516984126936738L;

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
     * 风险等级
     */
    @SerializedName("fundRiskLevel")
    public String FundRiskLevel;

    /**
     * 份额类型
     */
    @SerializedName("shareType")
    public String ShareType;

    /**
     * 基金类型
     */
    @SerializedName("fundType")
    public String FundType;

    /**
     * 下单类型
     */
    @SerializedName("buyAction")
    public String BuyAction;

}
