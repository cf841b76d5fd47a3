package com.draritra.mender.common.pub;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits.
 */
public class MD5Util {

	public static String getMD5Encoding(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
