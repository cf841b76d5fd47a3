package com.dallatec.device.protocol;

/**
 * Decodes the body of one device frame; start is the index of its length byte.
 */
public interface PacketParser {
	short[] parseFlag(byte[] data, int start);
}
