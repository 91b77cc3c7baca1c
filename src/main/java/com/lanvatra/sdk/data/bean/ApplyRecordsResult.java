/*
 * Serializable Gson bean for a page of successful purchase records, with the total count kept as a
 * string.
 */
package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApplyRecordsResult implements Serializable{

	private static final long serialVersionUID = 4797014505978267224L;
	
	/**
	 * 申购成功记录集合
	 */
	@SerializedName("Items")
	public ApplyRecord[] Items;
	
	/**
	 * 申购成功记录总数量
	 */	
	@SerializedName("Total")
	public String Total;
}
