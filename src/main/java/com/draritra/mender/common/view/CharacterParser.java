package com.draritra.mender.common.view;

import android.icu.text.Transliterator;

/**
 * Writes Chinese characters in pinyin (lower case, no tone marks); other characters stay as they
 * are.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private Transliterator transliterator;

	private CharacterParser() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * The pinyin of each Chinese character of chs, in a row; "" for null.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c < 128) {
				buffer.append(c);
			} else {
				buffer.append(transliterator.transliterate(String.valueOf(c)).trim().toLowerCase());
			}
		}
		return buffer.toString();
	}
}
