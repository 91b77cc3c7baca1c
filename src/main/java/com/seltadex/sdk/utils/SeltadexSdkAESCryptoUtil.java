/*
 * Decrypts Base64-encoded AES ciphertext back into a UTF-8 string.
 */
package com.seltadex.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SeltadexSdkAESCryptoUtil {

	/*
	 * AES/ECB/PKCS5Padding 解密 Base64 文本；key 的 UTF-8 字节即密钥（16 字节为 128 位）
	 */
	public static String decrypt(String key, String data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// A key whose UTF-8 byte length is not 16, 24 or 32 makes init throw InvalidKeyException,
		// and a multibyte character counts as more than one byte.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// A wrong key usually surfaces here as a BadPaddingException.
		byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
