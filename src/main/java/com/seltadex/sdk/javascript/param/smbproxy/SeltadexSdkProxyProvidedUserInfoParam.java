/*
 * Builds the hasProvidedUserInfo reply by copying six host-supplied user fields from a
 * SeltadexSdkConsumerUserInfo and adding a Successed flag. toString serializes the whole object to
 * JSON with Gson, inherited fields included.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.gson.Gson;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

/**
 * hasProvidedUserInfo的应答：宿主提供的用户信息加上Successed
 */
public class SeltadexSdkProxyProvidedUserInfoParam extends SeltadexSdkConsumerUserInfo {
	public boolean Successed;

	/**
	 * @param src 宿主提供的用户信息，null时各字段为空
	 */
	public SeltadexSdkProxyProvidedUserInfoParam(SeltadexSdkConsumerUserInfo src) {
		// With a null source nothing is copied, and Successed stays false until a caller sets it.
		if (src != null) {
			setBankCard(src.getBankCard());
			setBankSerial(src.getBankSerial());
			setEmailAddr(src.getEmailAddr());
			setIdNumber(src.getIdNumber());
			setPhoneNum(src.getPhoneNum());
			setRealName(src.getRealName());
		}
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
