package com.seltadex.sdk.data.param.trade.smb;

import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;

/**
 * 现金通普通取现，参数同赎回
 */
public class SeltadexSdkCashNormalRedeemParam extends SeltadexSdkRedeemParam {
}
