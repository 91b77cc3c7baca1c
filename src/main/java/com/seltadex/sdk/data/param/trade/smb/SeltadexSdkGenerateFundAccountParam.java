package com.seltadex.sdk.data.param.trade.smb;

import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 现金通开户，无附加参数
 */
public class SeltadexSdkGenerateFundAccountParam extends SeltadexSdkTradeParamBase {
}
