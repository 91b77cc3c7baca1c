/*
 * User details the host supplies, held in private camel-case fields that @SerializedName maps to
 * capitalized JSON keys such as BankCard and RealName. The accessors are plain: setters take any
 * value, null included, and nothing is checked. Fields left unset stay null, and by default Gson
 * leaves null fields out of the JSON.
 */
package com.seltadex.sdk.data.param;

import com.google.gson.annotations.SerializedName;

/**
 * 宿主提供的用户信息；JSON键与旧版ConsumerUserInfo相同
 */
public class SeltadexSdkConsumerUserInfo {

	/** 银行卡号 */
	@SerializedName("BankCard")
	private String bankCard;
	/** 银行绑定流水号 */
	@SerializedName("BankSerial")
	private String bankSerial;
	/** 邮箱地址 */
	@SerializedName("EmailAddr")
	private String emailAddr;
	/** 身份证号 */
	@SerializedName("IdNumber")
	private String idNumber;
	/** 手机号 */
	@SerializedName("PhoneNum")
	private String phoneNum;
	/** 真实姓名 */
	@SerializedName("RealName")
	private String realName;

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankSerial() {
		return bankSerial;
	}

	public void setBankSerial(String bankSerial) {
		this.bankSerial = bankSerial;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
