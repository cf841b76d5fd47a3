/*
 * Each sendTriple appends one group of three big-endian shorts, 6 bytes, to a type-22 payload,
 * matching the triple decoder's grouping.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class TriplePacketWriter extends PacketWriter {
	public TriplePacketWriter() {
		type=PacketConstants.CODE_22;
	}
	
	private void sendTriple(short value1,short value2,short value3) {
		synchronized (buffer) {
		    try {
				stream.writeShort(value1);
				stream.writeShort(value2);
				stream.writeShort(value3);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
