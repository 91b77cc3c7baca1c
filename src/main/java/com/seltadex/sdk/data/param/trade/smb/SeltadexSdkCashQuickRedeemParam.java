package com.seltadex.sdk.data.param.trade.smb;

import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;

/**
 * 现金通快速取现，参数同赎回
 */
public class SeltadexSdkCashQuickRedeemParam extends SeltadexSdkRedeemParam {
}
