/*
 * Wraps the result map of a successful authorization and reads user, token and bank fields from
 * it. Several getters look up a deprecated key first and pass the value of its newer key as the
 * fallback, so either key name in the map can supply the value. getUserId and isNewAccount convert
 * the string value to a number or a flag.
 */
package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

public class SeltadexSdkAuthorizedEventArgs extends SeltadexSdkEventArgs {
	/** 授权的登录密钥(不含加密串，由SDK框架送回） */
	private static final String TokenSecret = "tokenSecret";
	/** 授权的令牌authorizedToken */
	@Deprecated
	private static final String AuthorizedToken = "authorizedToken";
	/** 是否新建的账户.false 老用户 .true 新用户 */
	@Deprecated
	private static final String NewAccount = "newAccount";
	/** 客户真实姓名 */
	private static final String RealName = "realName";
	/** 用户身份证号 */
	private static final String IdNumber = "idNumber";
	/** 用户身份证号 */
	@Deprecated
	private static final String UserIDcard = "userIDcard";
	/** 银行卡号 */
	@Deprecated
	private static final String BankCard = "bankCard";
	/** 绑定流水号 */
	@Deprecated
	private static final String BankSerial = "bankSerial";
	/** 邮箱地址 */
	@Deprecated
	private static final String EmailAddr = "emailAddr";
	/** 手机号 */
	@Deprecated
	private static final String Mobile = "mobile";
	/** 客户风险测评结果,R1~R5 */
	@Deprecated
	private static final String RiskAbility = "riskAbility";
	/** 授权后获取的关键字 */
	private static final String TokenKey = "tokenKey";
	/** 账户真实姓名 */
	private static final String UserName = "userName";
	/** 银行名称 */
	private static final String BankName = "bankName";
	/** 银行卡号 */
	private static final String BankCardNo = "bankCardNo";
	private static final String PhoneNum = "phoneNum";
	private static final String Email = "email";
	private static final String UserId = "userId";

	/**
	 * @param eventArgsMap
	 *            json格式的参数字串返回成功时，客户端接受返回字串并转换成 java.Map<String, String>类型
	 */
	public SeltadexSdkAuthorizedEventArgs(Map<String, String> eventArgsMap) {
		super(eventArgsMap);
	}

	public String getAccessToken() {
		// The inner getValue on tokenKey is evaluated before the outer call, and its result is
		// passed as the fallback for authorizedToken. getEmailAddr, getMobile, getIdNumber and
		// getBankCard nest their lookups the same way.
		return getValue(AuthorizedToken, getValue(TokenKey, ""));
	}

	public String getEmailAddr() {
		return getValue(EmailAddr, getValue(Email, ""));
	}

	public String getMobile() {
		return getValue(Mobile, getValue(PhoneNum, ""));
	}

	public int getUserId() {
		String userId = getValue(UserId, "0");
		// If getValue returns the default "0", the result is 0. A non-numeric value such as "abc"
		// makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(userId);
	}

	@Deprecated
	public String getRiskAbility() {
		return getValue(RiskAbility, "");
	}

	public String getAccessTokenSecret() {
		return getValue(TokenSecret, "");
	}

	public boolean isNewAccount() {
		// The string "false" is the fallback for the deprecated newAccount key before
		// SeltadexSdkStringUtil.toBoolean converts it.
		return SeltadexSdkStringUtil.toBoolean(getValue(NewAccount, "false"));
	}

	public String getRealName() {
		return getValue(RealName, "");
	}

	public String getIdNumber() {
		return getValue(UserIDcard, getValue(IdNumber, ""));
	}

	public String getBankCard() {
		return getValue(BankCard, getValue(BankCardNo, ""));
	}

	@Deprecated
	public String getBankSerial() {
		return getValue(BankSerial, "");
	}
	
	public String getUserName() {
		return getValue(UserName, "");
	}
	
	public String getBankName() {
		return getValue(BankName, "");
	}

}
