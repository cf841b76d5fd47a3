/*
 * Splits a byte array into framed packets and passes each type and payload to one handler. A frame
 * is two 0xFF bytes, a type byte, a big-endian unsigned 16-bit length, then that many payload
 * bytes.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class PacketDispatcher {
	PacketHandler handler;

	public PacketDispatcher(PacketHandler handler) {
		this.handler = handler;
	}

	public final void dispatch(byte[] bytes) throws IOException {
		if (bytes == null) {
			return;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		while (dataInputStream.available() > 0) {
			// A 0xFF followed by any other byte consumes both bytes, and scanning resumes after
			// the second.
			if (dataInputStream.readByte() == PacketUtil.ESCAPE_BYTE) {
				if (dataInputStream.readByte() == PacketUtil.ESCAPE_BYTE) {
					byte type = dataInputStream.readByte();
					// A frame cut short throws EOFException out of dispatch, after earlier frames
					// were already handled.
					byte[] packetData = new byte[dataInputStream.readUnsignedShort()];
					dataInputStream.readFully(packetData);
					handler.handle(type, packetData);
				}
			}
		}
	}
}
