/*
 * Builds the OAuth 1.0 signature base string. Callers set the method and URL and add parameters;
 * getBaseString then sorts the pairs, joins them, and percent-encodes the URL and the joined list.
 * Keys are encoded on entry, values must arrive already encoded, and both are compared in encoded
 * form.
 */
package com.lanvatra.sdk.oauth;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * OAuth 1.0 签名基础字符串 (RFC 5849 3.4.1)。
 */
public class BaseString {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Stays empty if never set, in which case the result starts with "&".
     */
    private String httpMethod = "";
    private String url = "";
    // {编码后的key, 已编码的value}
    private final List<String[]> params = new ArrayList<String[]>();

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setURL(String url) {
        this.url = url;
    }

    /**
     * @param key   参数名（未编码）
     * @param value 参数值（已由 CommonStringUtil.addValueToMap 编码）
     */
    public void addParams(String key, String value) {
        params.add(new String[] { oauthURLEncode(key, "UTF-8"), value });
    }

    public String getBaseString() {
        // Sorts a copy, so the stored insertion order is untouched and repeated calls give the
        // same result.
        List<String[]> sorted = new ArrayList<String[]>(params);
        Collections.sort(sorted, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                int c = a[0].compareTo(b[0]);
                // Equal keys fall back to value order; for example a=2 added before a=1 still
                // gives a=1&a=2.
                return c != 0 ? c : a[1].compareTo(b[1]);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String[] p : sorted) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(p[0]).append('=').append(p[1]);
        }
        // Locale.US keeps the upper-casing free of locale-specific letter rules.
        return httpMethod.toUpperCase(Locale.US) + "&" + oauthURLEncode(url, "UTF-8") + "&"
                + oauthURLEncode(sb.toString(), "UTF-8");
    }

    /**
     * 按 OAuth 规则编码：非保留字节 (A-Z a-z 0-9 - _ . ~) 以外的每个字节写成 %XX（大写）。
     */
    public static String oauthURLEncode(String value, String charset) {
        OAuthURLCharactersHelper helper = OAuthURLCharactersHelper.getInstance();
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(Charset.forName(charset))) {
            if (helper.isSafetyByte(b)) {
                sb.append((char) b);
            } else {
                // Masking with 0xF undoes sign extension. The UTF-8 byte C3 is -61 as a Java byte,
                // yet when it is not a safe byte it still yields %C3.
                sb.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
        }
        return sb.toString();
    }
}
