/*
 * Stand-in for the ChinaPay payment plug-in (no registry serves it). Not part of the SDK's jar.
 * It takes no payment: every order it is handed is answered unpaid.
 */
package com.hxcr.chinapay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.chinapay.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The plug-in's entry: reads the order XML from the "xml" extra and answers it unpaid.
 */
public class Initialize extends Activity {
	static final String UNPAID = "9999";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String order = getIntent().getStringExtra("xml");
		StringBuilder answer = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\" version=\"1.0.0\">");
		for (String name : new String[] { "merchantId", "merchantOrderId", "merchantOrderTime" }) {
			answer.append('<').append(name).append('>').append(element(order, name)).append("</").append(name).append('>');
		}
		answer.append("<respCode>").append(UNPAID).append("</respCode><respDesc>unpaid</respDesc></upomp>");
		Utils.setPayResult(answer.toString());
		finish();
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml == null ? "" : xml);
		return m.find() ? m.group(1) : "";
	}
}
