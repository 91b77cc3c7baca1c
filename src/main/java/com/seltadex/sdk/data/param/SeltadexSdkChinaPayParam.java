/*
 * Turns a page's payment order into the request XML for the payment plugin, with one escaped
 * element per field.
 */
package com.seltadex.sdk.data.param;

/**
 * 页面发来的银联支付订单
 */
public class SeltadexSdkChinaPayParam {
	private final String merchantId;
	private final String merchantOrderId;
	private final String merchantOrderTime;
	private final String sign;

	public SeltadexSdkChinaPayParam(String merchantId, String merchantOrderId, String merchantOrderTime, String sign) {
		this.merchantId = merchantId;
		this.merchantOrderId = merchantOrderId;
		this.merchantOrderTime = merchantOrderTime;
		this.sign = sign;
	}

	/**
	 * @return 银联插件的下单XML(LanchPay.Req)
	 */
	public String toChinaPayLunchPay() {
		// Element order is fixed: merchantId, merchantOrderId, merchantOrderTime, then sign.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\" version=\"1.0.0\">"
				+ element("merchantId", merchantId)
				+ element("merchantOrderId", merchantOrderId)
				+ element("merchantOrderTime", merchantOrderTime)
				+ element("sign", sign)
				+ "</upomp>";
	}

	private static String element(String name, String value) {
		// Null becomes an empty element. "&" is replaced first so the entities added afterwards
		// are not escaped twice; for example "a<b&c" becomes "a&lt;b&amp;c".
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
		return "<" + name + ">" + text + "</" + name + ">";
	}
}
