/*
 * Reads a type-22 payload as back-to-back groups of three big-endian shorts and calls onTriple
 * once per group.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class TriplePacketDecoder {
	public static void decodeTriples(FormatConfig listener, byte[] packetData) {
		if((packetData == null)||(listener==null)){
			return;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				packetData);
		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);
		try {
			while (dataInputStream.available() > 0) {
				// Each group needs 6 bytes; an 8-byte payload gives one call, then EOFException on
				// the 2 leftover bytes, which are dropped.
				short value1 = dataInputStream.readShort();
				short value2 = dataInputStream.readShort();
				short value3 = dataInputStream.readShort();
				listener.onTriple(value1,value2,value3);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
