/*
 * Holds the frame header bytes and two helpers that fold two 15-bit shorts into one int and split
 * it back.
 */
package com.dallatec.packet;

public final class PacketUtil {
	public static final byte ESCAPE_BYTE = (byte) 0xff;
	
	static final byte PAIR_SIZE = 2;	
	static final byte SINGLE_SIZE = 1;
	public static final byte[] HEADER_BYTES={ESCAPE_BYTE,ESCAPE_BYTE};
	

	// Combines two 15-bit halves into one int.
	public static int pack(short higher, short lower) {
		// Bit 15 of each short is dropped: pack(2, 5) is (2 << 15) | 5 = 65541, and unpack(65541)
		// returns {2, 5}.
		return ((higher & 0x7fff) << 15) | (lower & 0x7fff);
	}

	public static short[] unpack(int intValue) {
		short higher = (short) ((intValue >> 15) & 0x7fff);
		short lower = (short) (intValue & 0x7fff);
		return new short[] { higher, lower };
	}
}
