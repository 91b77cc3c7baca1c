/*
 * Serializable Gson bean for one fund holding: account, fund identity, share amounts, valuation,
 * bank and redemption data, each field filled from the JSON key named in its SerializedName.
 */
package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Share and value amounts are primitive floats, so a key absent from the JSON leaves 0 rather than
 * null, and RapidRedeem defaults to false; float holds about seven significant digits, so an
 * amount like 12345.678 is stored only approximately.
 */
public class FundShare  implements Serializable{
	
	/**
	 * Java serialization checks this id when reading a FundShare back; changing it makes earlier
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 8169923161008415763L;
	
	/**
	 * 交易账号
	 */
	@SerializedName("TradeAccount")
	public String TradeAccount;
	/**
	 * 基金代码(6位数字)
	 */
	@SerializedName("FundCode")
	public String FundCode;
	
	/**
	 * 基金名称
	 */
	@SerializedName("FundName")
	public String FundName;
	
	/**
	 * 份额类别(申请时y:一般申购)
	 */
	@SerializedName("ShareType")
	public String ShareType;
	
	/**
	 * 当前剩余份额,份额最终计算=当前剩余份额-不可用份额-调入在途份额-异常冻结=可用份额
	 */
	@SerializedName("CurrentRemainShare")
	public float CurrentRemainShare;
	
	/**
	 * 可用份额，可赎回份额为可用份额，可转换为可用份额-转换最小份额
	 */
	@SerializedName("UsableRemainShare")
	public float UsableRemainShare;
	
	/**
	 * 定期不可用份额原因:'0'申购待确认不可用份额、赎回待确认不可用份额等非可用非冻结份额
	 */
	@SerializedName("FreezeRemainShare")
	public float FreezeRemainShare;
	
	
	/**
	 * 分红方式(0:分红再投资，1:现金分红)
	 */
	@SerializedName("MelonMethod")
	public String MelonMethod;
	
	
	/**
	 * 份额冻结标志位 （'0',未冻结、'1'质押冻结、'2'remain_share*-1,remain_share*-1）
	 */
	@SerializedName("TfreezeRemainShare")
	public float TfreezeRemainShare;
	
	/**
	 * 待付款
	 */
	@SerializedName("ExpireShares")
	public float ExpireShares;
	
	/**
	 * 应收份额
	 */
	@SerializedName("UnpaidIncome")
	public float UnpaidIncome;
	
	
	/**
	 * 基金实时估值，如果是封闭基金且在柜台交易传输时间已收盘则取前一天最新净值
	 */
	@SerializedName("PernetValue")
	public float PernetValue;
	
	/**
	 * 按实时估值得出的市值（四舍五入保留两位小数）
	 */
	@SerializedName("MarketValue")
	public float MarketValue;
	
	/**
	 * 净值日期
	 */
	@SerializedName("NavDate")
	public String NavDate;
	
	/**
	 * 银行账号（认申购账号）
	 */
	@SerializedName("BankAccount")
	public String BankAccount;
	
	/**
	 * 银行名称（认申购账号,返回银行全称缩写）
	 */
	@SerializedName("BankName")
	public String BankName;
	
	/**
	 * 银行编号（认申购逻辑）
	 */
	@SerializedName("BankSerial")
	public String BankSerial;
	
	/**
	 * 基金类别
	 */
	@SerializedName("FundType")
	public String FundType;
	
	/**
	 * 基金类别中文
	 */
	@SerializedName("FundTypeToCN")
	public String FundTypeToCN;
	
	/**
	 * 基金是否支持快速赎回
	 */
	@SerializedName("RapidRedeem")
	public boolean RapidRedeem;
}
