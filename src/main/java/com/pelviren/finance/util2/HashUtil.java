/*
 * MD5 digest of a UTF-8 string, rendered as lowercase hex; sign is an alias used for request keys.
 */
package com.pelviren.finance.util2;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名（参数 key）用的摘要：MD5，32 位小写十六进制
 */
public class HashUtil {

	public static String hash(String str) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] bytes = md5.digest(str.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// OR with 0x100 forces three hex digits, so substring(1) keeps two with any leading
			// zero: byte 0x0a gives "10a", then "0a".
			sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}

	public static String sign(String str) {
		return hash(str);
	}
}
