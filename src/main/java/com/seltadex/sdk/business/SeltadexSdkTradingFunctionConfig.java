/*
 * Holds, for each fund trading function, the trade-parameter class the function takes (null when
 * it takes none) and the HTML page file to open. A single instance is created on first use, and
 * its constructor fills two EnumMaps with the same 18 functions. The two maps differ only in the
 * ModifyDividend page: doModifyDividend.html in one and doModify.html in the other.
 * getConfigItemMap chooses between them by the current plugin version each time it is called.
 */
package com.seltadex.sdk.business;

import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCancelOrderParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCardValidationParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkUnbindBankCardParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashNormalRedeemParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashQuickRedeemParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkGenerateFundAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkVerifyMobileNumberParam;
import com.seltadex.sdk.env.SeltadexSdkEnv;

import java.util.EnumMap;

class SeltadexSdkTradingFunctionConfig{

	/**
	 * 一条交易方法的配置项：参数类型和页面文件名
	 */
	public static class ConfigItem{
		/**
		 * 方法的参数类型，无参数时为null
		 */
		public Class<? extends SeltadexSdkTradeParamBase> clazzTradeParam;
		/**
		 * 需要打开的html文件名称
		 */
		public String pageFileName;

		/**
		 * The constructor is private, so items are created only by the add helpers below. Their
		 * fields are public and non-final, though, so holders can still reassign them.
		 */
		private ConfigItem(Class<? extends SeltadexSdkTradeParamBase> clazz, String pageFileName){
			this.clazzTradeParam = clazz;
			this.pageFileName = pageFileName;
		}
	}
	
	private static SeltadexSdkTradingFunctionConfig instance;
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static SeltadexSdkTradingFunctionConfig getInstance(){
		if(instance == null){
			instance = new SeltadexSdkTradingFunctionConfig();
		}
		return instance;
	}
	
	/**
	 * The map fields declared below have no initializers, so the maps assigned here are not reset
	 * by field initialization, and both are complete before getInstance returns.
	 */
	private SeltadexSdkTradingFunctionConfig(){
		//-----------------------------------------
		//init mFunctionParamConfigMap
		initFunctionParamConfigMap();
		//-----------------------------------------
		//init mTraditionalFunctionParamConfigMap
		initTraditionalFunctionParamConfigMap();
	}
	
	/**
	 * 插件版本为2时使用的方法参数配置列表
	 */
	private EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> mFunctionParamConfigMap;
	
	private void initFunctionParamConfigMap(){
		// The map must exist before any addConfigItem call, since that helper puts into this field
		// directly.
		mFunctionParamConfigMap = new EnumMap<SeltadexSdkFundTradingFunction, ConfigItem>(SeltadexSdkFundTradingFunction.class);
		addConfigItem(SeltadexSdkFundTradingFunction.Purchase,SeltadexSdkPurchaseFundParam.class, "doPurchase.html");
		// A null parameter class marks a function that opens its page without a parameter object.
		addConfigItem(SeltadexSdkFundTradingFunction.Authentication,null, "authentication.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ModifyDividend,SeltadexSdkModifyDividendParam.class, "doModifyDividend.html");
		addConfigItem(SeltadexSdkFundTradingFunction.CancelOrder,SeltadexSdkCancelOrderParam.class, "cancelOrder.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ChangeTradePassword,null, "modifyTradePassword.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ForgetTradePassword,null, "forgetTradePassword.html");
		addConfigItem(SeltadexSdkFundTradingFunction.NormalRedeem, SeltadexSdkRedeemParam.class,"normalRedeemFund.html");
		// NormalRedeem and QuickRedeem share one parameter class and differ only in page. The two
		// bank-card verification entries below follow the same pattern.
		addConfigItem(SeltadexSdkFundTradingFunction.QuickRedeem, SeltadexSdkRedeemParam.class, "quickRedeemFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.UnbindBankCard,SeltadexSdkUnbindBankCardParam.class, "unbindBankcards.html");
		addConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardChinaPnr,SeltadexSdkCardValidationParam.class, "mobileValidation.html");
		addConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardYeepay,SeltadexSdkCardValidationParam.class, "cardValidation.html");
		addConfigItem(SeltadexSdkFundTradingFunction.BankCardManagement,null, "manageBankcards.html");
		addConfigItem(SeltadexSdkFundTradingFunction.AddBankCard,null, "addBankcards.html");
		///--------------------------
		//现金通
		addConfigItem(SeltadexSdkFundTradingFunction.SmbGenerateFundAcco, SeltadexSdkGenerateFundAccountParam.class, "generateFundAccount.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbVerifyMobileNumber, SeltadexSdkVerifyMobileNumberParam.class, "verifyMobileNumber.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbCashRecharge, SeltadexSdkCashRechargeParam.class, "tradeCashRecharge.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbCashNormalRedeem, SeltadexSdkCashNormalRedeemParam.class, "tradeCashNormalRedeem.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbCashQuickRedeem, SeltadexSdkCashQuickRedeemParam.class, "tradeCashQuickRedeem.html");
	}
	
	/**
	 * 其他插件版本使用的方法参数配置列表
	 */
	private EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> mTraditionalFunctionParamConfigMap;
	
	private void initTraditionalFunctionParamConfigMap(){
		mTraditionalFunctionParamConfigMap = new EnumMap<SeltadexSdkFundTradingFunction, ConfigItem>(SeltadexSdkFundTradingFunction.class);
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.Purchase,SeltadexSdkPurchaseFundParam.class, "doPurchase.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.Authentication,null, "authentication.html");
		// This is the only entry that differs from the version-2 table: doModify.html here,
		// doModifyDividend.html there.
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ModifyDividend,SeltadexSdkModifyDividendParam.class, "doModify.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.CancelOrder,SeltadexSdkCancelOrderParam.class, "cancelOrder.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ChangeTradePassword,null, "modifyTradePassword.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.ForgetTradePassword,null, "forgetTradePassword.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.NormalRedeem, SeltadexSdkRedeemParam.class,"normalRedeemFund.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.QuickRedeem, SeltadexSdkRedeemParam.class, "quickRedeemFund.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.UnbindBankCard,SeltadexSdkUnbindBankCardParam.class, "unbindBankcards.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardChinaPnr,SeltadexSdkCardValidationParam.class, "mobileValidation.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardYeepay,SeltadexSdkCardValidationParam.class, "cardValidation.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.BankCardManagement,null, "manageBankcards.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.AddBankCard,null, "addBankcards.html");
		///--------------------------
		//现金通
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbGenerateFundAcco, SeltadexSdkGenerateFundAccountParam.class, "generateFundAccount.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbVerifyMobileNumber, SeltadexSdkVerifyMobileNumberParam.class, "verifyMobileNumber.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbCashRecharge, SeltadexSdkCashRechargeParam.class, "tradeCashRecharge.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbCashNormalRedeem, SeltadexSdkCashNormalRedeemParam.class, "tradeCashNormalRedeem.html");
		addTraditionalConfigItem(SeltadexSdkFundTradingFunction.SmbCashQuickRedeem, SeltadexSdkCashQuickRedeemParam.class, "tradeCashQuickRedeem.html");
	}
	
	/**
	 * 根据版本获取交易方法配置列表
	 * @return 配置列表
	 */
	public EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> getConfigItemMap(){
		// The version is read on every call rather than cached, so a version change takes effect
		// without rebuilding. Any value other than 2, for example 1 or 3, selects the traditional
		// map. The stored map itself is returned, not a copy, so entries a caller puts or removes
		// persist for all later callers. A function with no entry gives null from get.
		if(SeltadexSdkEnv.getWBPluginVersion() == 2){
			return mFunctionParamConfigMap;
		}else{
			return mTraditionalFunctionParamConfigMap;
		}
	}
	
	
	private void addConfigItem(SeltadexSdkFundTradingFunction function,
			Class<? extends SeltadexSdkTradeParamBase> clazz, String pageFileName){
		// EnumMap.put replaces any earlier entry for the same function, so if a function is added
		// twice, the last page and class win.
		mFunctionParamConfigMap.put(function, new ConfigItem(clazz, pageFileName));
	}
	
	private void addTraditionalConfigItem(SeltadexSdkFundTradingFunction function,
			Class<? extends SeltadexSdkTradeParamBase> clazz, String pageFileName){
		mTraditionalFunctionParamConfigMap.put(function, new ConfigItem(clazz, pageFileName));
	}
}
