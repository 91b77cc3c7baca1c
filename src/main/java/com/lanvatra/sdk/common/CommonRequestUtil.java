/*
 * Performs a blocking HTTP GET and returns the body as UTF-8 text. The status code, status message
 * and any JSON "Code" value are left in the instance's public fields. Each call resets those
 * fields first, so they describe only the latest request.
 */
package com.lanvatra.sdk.common;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonRequestUtil {
	/**
	 * 30 000 ms, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30 * 1000; // 毫秒

	/**
	 * http返回状态码，没有应答时为0.
	 */
	public int code = 0;
	/**
	 * 状态行文字，或异常信息.
	 */
	public String message = "";
	/**
	 * 服务器返回的JSON对象中的"Code"(不论状态码)，否则为"".
	 */
	public String codeValue = "";

	/**
	 * 功能：GET请求url，返回应答内容(UTF-8)；失败状态时返回错误内容，没有内容时返回"".
	 */
	public String HttpGetRequest(String url) {
		code = 0;
		message = "";
		codeValue = "";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			code = conn.getResponseCode();
			message = conn.getResponseMessage() == null ? "" : conn.getResponseMessage();
			boolean failed = code >= HttpURLConnection.HTTP_BAD_REQUEST;
			// For status 400 and above the error stream is read instead, because getInputStream
			// would throw an IOException for those codes.
			String body = readBody(failed ? conn.getErrorStream() : conn.getInputStream());
			try {
				// A body that is not a JSON object, or has no Code, leaves codeValue empty; for
				// example {"Code":"0"} gives "0".
				codeValue = new JSONObject(body).optString("Code", "");
			} catch (Exception e) {
				codeValue = "";
			}
			return body;
		} catch (Exception e) {
			// On failure, code keeps whatever was already read (possibly 0) and the returned body
			// is empty.
			message = e.getMessage() == null ? e.toString() : e.getMessage();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readBody(InputStream in) throws Exception {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
