/*
 * Holds the one-byte codes that the writers and decoders share, both as packet type bytes and as
 * field tags inside a payload, plus two label tables indexed by small codes. Each CODE_n constant
 * holds the value n written in hex, so CODE_33 is 0x21 and CODE_10 is 0x0a.
 */
package com.dallatec.packet;

public class PacketConstants {

	public static final byte CODE_33 = 0x21;

	public static final byte CODE_34 = 0x22;

	public static final byte CODE_1 = 0x01;

	public static final byte CODE_2 = 0x02;

	public static final byte CODE_3 = 0x03;

	public static final byte CODE_4 = 0x04;

	public static final byte CODE_5 = 0x05;

	public static final byte CODE_6 = 0x06;

	public static final byte CODE_7 = 0x07;

	public static final byte CODE_8 = 0x08;

	public static final byte CODE_9 = 0x09;

	public static final byte CODE_10 = 0x0a;

	public static final byte CODE_11 = 0x0b;

	public static final byte CODE_12 = 0x0c;

	public static final byte CODE_13 = 0x0d;

	public static final byte CODE_14 = 0x0e;

	public static final byte CODE_15 = 0x0f;

	public static final byte CODE_16 = 0x10;

	public static final byte CODE_17 = 0x11;

	public static final byte CODE_18 = 0x12;

	public static final byte CODE_19 = 0x13;

	public static final byte CODE_20 = 0x14;

	public static final byte CODE_21 = 0x15;

	public static final byte CODE_22 = 0x16;

	public static final byte CODE_23 = 0x17;

	public static final byte CODE_0 = 0x00;

	/**
	 * This one is an int rather than a byte, but passing it to writeByte still writes the single
	 * byte 24.
	 */
	public static final int CODE_24 = 0x18;

	public static final byte CODE_32 = 0x20;

	static final String[] SHORT_LABELS= new String[] { " ", "N", "V", "S", "L", "E", "T", "U" };

	static final String[] LABELS= new String[] { "不是联律", "单发室早", "室早成对", "室速", "室性二联律", "室性三联律",
		"单发室上早", "室上早成对", "室上速", "室上性二联律", "室上性三联律", "停搏", "房颤", "室颤", "心律不齐", "心动过速", "心动过缓" };

	/**
	 * The assert checks 0–7, the table's eight entries, only when assertions are enabled;
	 * otherwise a bad code throws ArrayIndexOutOfBoundsException.
	 */
	private static String lookupShortLabel(int code) {
		assert((code >=0)&&(code<=7));
		return SHORT_LABELS[code];
	}

	/**
	 * Same rule over the seventeen LABELS entries, codes 0–16.
	 */
	private static String lookupLabel(int code) {
		assert((code >=0)&&(code<=16));
		return LABELS[code];
	}
}
