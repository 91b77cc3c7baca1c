/*
 * Serializable so it can go into a Bundle; toJsonString writes the subclass's fields under their
 * @SerializedName keys.
 */
package com.seltadex.sdk.data.param.trade;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 交易参数的基类：宿主放进Bundle，SDK以JSON交给交易页面
 */
public abstract class SeltadexSdkTradeParamBase implements Serializable {

	private static final long serialVersionUID = -5240716357028113478L;

	public String toJsonString() {
		return new Gson().toJson(this);
	}

}
