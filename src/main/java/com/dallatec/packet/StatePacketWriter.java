/*
 * Writes, as tagged values, each of the 22 fields StateDecoder recognizes into a type-23 payload,
 * using the same tags and widths. One sendState call adds 68 bytes: 18 short fields at 3 bytes
 * each, two byte fields at 2 and two packed pairs at 5.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class StatePacketWriter extends PacketWriter {
	public StatePacketWriter() {
		type=PacketConstants.CODE_23;
		}
	
	
	public final void sendState(ParamState state) {
		synchronized (buffer) {
		    try {
				stream.writeByte(PacketConstants.CODE_0);
				// Only the low 30 bits of timestamp are kept, 15 bits for each half.
				short[] pair0Shorts = PacketUtil.unpack(state.timestamp);
				stream.writeShort(pair0Shorts[0]);
				stream.writeShort(pair0Shorts[1]);
				
				// Tag 3 comes second here rather than in numeric order; the decoder does not
				// depend on order.
				stream.writeByte(PacketConstants.CODE_3);
				stream.writeByte(state.qtInterval);
				
				stream.writeByte(PacketConstants.CODE_1);
				// writeShort keeps the low 16 bits of the value it is given, and writeByte further
				// down keeps the low 8.
				stream.writeShort(state.prInterval);
				stream.writeByte(PacketConstants.CODE_2);
				stream.writeShort(state.qrsDuration);
				stream.writeByte(PacketConstants.CODE_6);
				stream.writeShort(state.amplitude6);
				stream.writeByte(PacketConstants.CODE_8);
				stream.writeShort(state.amplitude8);
				stream.writeByte(PacketConstants.CODE_11);
				stream.writeShort(state.amplitude11);
				stream.writeByte(PacketConstants.CODE_12);
				stream.writeShort(state.amplitude12);
				stream.writeByte(PacketConstants.CODE_13);
				stream.writeShort(state.amplitude13);
				stream.writeByte(PacketConstants.CODE_14);
				stream.writeShort(state.amplitude14);
				stream.writeByte(PacketConstants.CODE_15);
				stream.writeShort(state.time15);
				stream.writeByte(PacketConstants.CODE_16);
				stream.writeShort(state.time16);
				stream.writeByte(PacketConstants.CODE_17);
				stream.writeShort(state.time17);
				stream.writeByte(PacketConstants.CODE_18);
				stream.writeShort(state.time18);
				stream.writeByte(PacketConstants.CODE_19);
				stream.writeShort(state.time19);
				stream.writeByte(PacketConstants.CODE_20);
				stream.writeShort(state.time20);
				stream.writeByte(PacketConstants.CODE_21);
				stream.writeShort(state.time21);
				stream.writeByte(PacketConstants.CODE_22);
				stream.writeShort(state.time22);
				// Tag 24 and its value each take one byte, matching the decoder's readByte for
				// this tag.
				stream.writeByte(PacketConstants.CODE_24);
				stream.writeByte(state.rate);
				stream.writeByte(PacketConstants.CODE_32);
				stream.writeShort(state.time20Plus21);
				stream.writeByte(PacketConstants.CODE_33);
				stream.writeShort(state.time19Minus20);
				stream.writeByte(PacketConstants.CODE_34);
				// This uses the same 30-bit split as the timestamp, so bits 30 and 31 of
				// timestampMs are lost.
				short[] pair34Shorts = PacketUtil.unpack(state.timestampMs);
				stream.writeShort(pair34Shorts[0]);
				stream.writeShort(pair34Shorts[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
