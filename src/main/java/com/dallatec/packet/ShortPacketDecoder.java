package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ShortPacketDecoder {
	/**
	 * Calls onCode for each big-endian short in the payload. An odd trailing byte throws
	 * EOFException and is lost.
	 */
	public static void decodeShorts(Layout listener, byte[] packetData) {
		if((packetData == null)||(listener==null)){
			return;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				packetData);
		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);
		try {
			while (dataInputStream.available() > 0) {
				short value = dataInputStream.readShort();
				listener.onCode(value);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
