package com.calnenex.http.util;

/**
 * Field checks used by the requests, responses and OsdkManager.
 */
public final class Validator {

	private Validator() {
	}

	public static boolean isEmpty(String s) {
		// Whitespace alone is not empty: " " returns false.
		return s == null || s.length() == 0;
	}

	/**
	 * True when the text is longer than max; strict counts a null text as not too long either way.
	 */
	public static boolean isTooLong(String s, int max, boolean strict) {
		return s != null && s.length() > max;
	}

	public static boolean checkLength(String s, int max, Boolean strict) {
		// strict must not be null, or unboxing throws NullPointerException.
		return isTooLong(s, max, strict.booleanValue());
	}

	/**
	 * A phone number is all digits.
	 */
	public static boolean isDigits(String s) {
		// Only ASCII digits pass, so "+86 10" fails. Run normalizePhone first to drop spaces,
		// dashes and brackets.
		return !isEmpty(s) && s.matches("[0-9]+");
	}

	public static boolean isPhone(String s) {
		return isDigits(s);
	}

	public static boolean isValidPhone(String s) {
		return isDigits(s);
	}

	public static boolean isEmail(String s) {
		return !isEmpty(s) && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	public static boolean isValidEmail(String s) {
		return isEmail(s);
	}

	/**
	 * Trims the number and drops the separators people type in it (spaces, dashes, brackets).
	 */
	public static String normalizePhone(String s) {
		// null gives "", and " (010) 123-45 " gives "01012345".
		return s == null ? "" : s.trim().replaceAll("[\\s()\\-]", "");
	}
}
