/*
 * Appends raw big-endian shorts to the payload of a sample packet whose type the caller chooses.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class SamplePacketWriter extends PacketWriter {
	public SamplePacketWriter(byte type) {
		this.type = type;
	}

	public final void sendSamples(short[] value) {
		if (value == null) {
			return;
		}
		synchronized (buffer) {
			try {
				// No channel count is written, because the decoder infers it from the type alone;
				// records line up only when each array holds 1, 3 or 8 values for type 0, 1 or 2.
				for (int i = 0; i < value.length; i++) {
					stream.writeShort(value[i]);
				}
				stream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
