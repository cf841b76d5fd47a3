/*
 * Appends one big-endian short per send, two bytes each, to a type-21 payload; the short decoder
 * reads these back as one onCode call per value.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class ShortPacketWriter extends PacketWriter {
	public ShortPacketWriter() {
		type=PacketConstants.CODE_21;
	}
	
	public final void send(short value) {
		synchronized (buffer) {
		    try {
				stream.writeShort(value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

}
