/*
 * Gson bean for one day of a holding's value and cost; missing numbers stay null.
 */
package com.lanvatra.sdk.data.bean;

import com.google.gson.annotations.SerializedName;

public class MyFundHoldHistory {

	@SerializedName("HoldCityValue")
	public Double HoldCityValue ;
	
	@SerializedName("HoldCost")
	public Double HoldCost ;
	
	@SerializedName("NetValueDay")
	public String NetValueDay;
}
