/*
 * Standard Base64 on one line: NO_WRAP leaves out the newlines the Android encoder otherwise
 * inserts.
 */
package com.lanvatra.sdk.oauth;

import android.util.Base64;

public class Base64Encoder {
    /**
     * 标准 Base64 编码，不换行。
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
