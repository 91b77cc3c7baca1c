package com.seltadex.sdk.data.param.trade.smb;

import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 现金通验证手机号，无附加参数
 */
public class SeltadexSdkVerifyMobileNumberParam extends SeltadexSdkTradeParamBase {
}
