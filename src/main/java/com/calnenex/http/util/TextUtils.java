package com.calnenex.http.util;

import java.net.URLDecoder;

/**
 * Text helpers for server replies.
 */
public final class TextUtils {

	private TextUtils() {
	}

	/**
	 * URL-decodes a reply text; a text that does not decode is returned as it is.
	 */
	public static String decode(String s) {
		try {
			// A '+' turns into a space; a malformed % escape throws, and the raw text comes back
			// instead.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
