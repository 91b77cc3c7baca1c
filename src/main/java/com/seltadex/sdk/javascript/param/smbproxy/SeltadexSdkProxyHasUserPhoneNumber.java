/*
 * Reply for hasUserPhoneNumber whose public fields Gson writes out, under the same capitalized
 * names, as the JSON that toString returns.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.gson.Gson;

/**
 * hasUserPhoneNumber的应答
 */
public class SeltadexSdkProxyHasUserPhoneNumber {
	public String UserPhoneNumber;
	public boolean Successed;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
