package com.seltadex.sdk.data.param.trade.smb;

import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;

/**
 * 现金通充值，参数同买入基金
 */
public class SeltadexSdkCashRechargeParam extends SeltadexSdkPurchaseFundParam {
}
