package com.draritra.mender.common.pub;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String helpers: null-safe trimming and number parsing, phone and URL checks.
 */
public class StringUtil {

	/** Null gives "", anything else its trimmed String form. */
	public static String StrTrim(Object obj) {
		if (obj == null) {
			return "";
		}
		return obj.toString().trim();
	}

	/** Unparseable text gives 0; "12.7" gives 12. */
	public static int StrTrimInt(Object obj) {
		String s = StrTrim(obj);
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e1) {
				return 0;
			}
		}
	}

	public static float StrTrimFloat(Object obj) {
		try {
			return Float.parseFloat(StrTrim(obj));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/** A date "yyyy-MM-dd..." is cut to its month, "yyyy-MM"; shorter text stays as it is. */
	public static String StrTrimMonth(Object obj) {
		String s = StrTrim(obj);
		return s.length() > 7 ? s.substring(0, 7) : s;
	}

	/** Mainland mobile numbers: 11 digits starting with 1. */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	public static String formatnum(int num, String pattern) {
		return new DecimalFormat(pattern).format(num);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isValidURLString(String str) {
		return !TextUtils.isEmpty(str) && Pattern.matches("^(https?|ftp)://\\S+$", str.trim());
	}

	public static boolean pureNum(String str) {
		return !TextUtils.isEmpty(str) && Pattern.matches("^\\d+$", str);
	}
}
