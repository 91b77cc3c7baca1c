package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 申购基金前获取账户交易信息时，用于返回账户是否重复申购的信息。
 * 
 * 如ApplyShare与ApplySum同时不为空时，说明此单笔申购重复。
 * 
 * [申购时触发]
 * 
 */
public class AccountExtraInfo {
	
	/**
	 * 上一笔同类型，同基金申购金额
	 */
	@SerializedName("ApplySum")
	public Double ApplySum;
	/**
	 * 上一笔同类型，同基金申购份额
	 */
	@SerializedName("ApplyShare")
	public Double ApplyShare;
	
}
