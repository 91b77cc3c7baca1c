/*
 * Parses the payment plugin's XML reply and reports success when its respCode is "0000".
 */
package com.seltadex.sdk.data.param;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * 银联插件返回的支付结果(LanchPay.Rsp)
 */
public class SeltadexSdkChinaPayResult {
	/** 支付成功的应答码 */
	private static final String RESP_CODE_SUCCESS = "0000";

	private final String respCode;

	private SeltadexSdkChinaPayResult(String respCode) {
		this.respCode = respCode;
	}

	public static SeltadexSdkChinaPayResult parseChinaPayResult(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		// Malformed XML throws SAXException to the caller.
		NodeList codes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getElementsByTagName("respCode");
		// Only the first respCode element counts, and it is trimmed, so " 0000 " succeeds. With no
		// respCode the code is null and isSuccessed returns false.
		return new SeltadexSdkChinaPayResult(codes.getLength() == 0 ? null : codes.item(0).getTextContent().trim());
	}

	public boolean isSuccessed() {
		return RESP_CODE_SUCCESS.equals(respCode);
	}
}
