package com.seltadex.sdk;

/**
 * SDK提供的交易功能
 */
public enum SeltadexSdkFundTradingFunction {
	/** 买入 */
	Purchase,
	/** 认证 */
	Authentication,
	/** 修改分红方式 */
	ModifyDividend,
	/** 撤单 */
	CancelOrder,
	/** 修改交易密码 */
	ChangeTradePassword,
	/** 忘记交易密码 */
	ForgetTradePassword,
	/** 普通赎回 */
	NormalRedeem,
	/** 快速赎回 */
	QuickRedeem,
	/** 解绑银行卡 */
	UnbindBankCard,
	/** 手机验证银行卡 */
	VerifyBankCardChinaPnr,
	/** 打款验证银行卡 */
	VerifyBankCardYeepay,
	/** 银行卡管理 */
	BankCardManagement,
	/** 添加银行卡 */
	AddBankCard,
	/** 现金通：开户 */
	SmbGenerateFundAcco,
	/** 现金通：验证手机号 */
	SmbVerifyMobileNumber,
	/** 现金通：充值 */
	SmbCashRecharge,
	/** 现金通：普通取现 */
	SmbCashNormalRedeem,
	/** 现金通：快速取现 */
	SmbCashQuickRedeem,
}
