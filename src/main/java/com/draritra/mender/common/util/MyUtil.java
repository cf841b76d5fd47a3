/*
 * Logging helpers whose bodies are empty, so every call does nothing.
 */
package com.draritra.mender.common.util;

public class MyUtil {

	public static void showLog(Object content) {
	}

	public static void showLog(String tag, Object content) {
	}
}
