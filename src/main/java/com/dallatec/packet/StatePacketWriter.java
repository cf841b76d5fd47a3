package com.dallatec.packet;

import java.io.IOException;

public final class StatePacketWriter extends PacketWriter {
	public StatePacketWriter() {
		type=PacketConstants.CODE_23;
		}
	
	
	/**
	 * Writes every field of state as tag plus value, one field per tag, for StateDecoder to read
	 * back.
	 */
	public final void sendState(ParamState state) {
		synchronized (buffer) {
		    try {
				// The order here differs from the tag numbers, which is allowed because
				// StateDecoder matches on tags and not on position.
				stream.writeByte(PacketConstants.CODE_0);
				// Only the low 30 bits of pair0 are kept, 15 bits for each half.
				short[] pair0Shorts = PacketUtil.unpack(state.pair0);
				stream.writeShort(pair0Shorts[0]);
				stream.writeShort(pair0Shorts[1]);
				
				stream.writeByte(PacketConstants.CODE_3);
				stream.writeByte(state.flag3);
				
				stream.writeByte(PacketConstants.CODE_1);
				stream.writeShort(state.value1);
				stream.writeByte(PacketConstants.CODE_2);
				stream.writeShort(state.value2);
				stream.writeByte(PacketConstants.CODE_6);
				stream.writeShort(state.value6);
				stream.writeByte(PacketConstants.CODE_8);
				stream.writeShort(state.value8);
				stream.writeByte(PacketConstants.CODE_11);
				stream.writeShort(state.value11);
				stream.writeByte(PacketConstants.CODE_12);
				stream.writeShort(state.value12);
				stream.writeByte(PacketConstants.CODE_13);
				stream.writeShort(state.value13);
				stream.writeByte(PacketConstants.CODE_14);
				stream.writeShort(state.value14);
				stream.writeByte(PacketConstants.CODE_15);
				stream.writeShort(state.value15);
				stream.writeByte(PacketConstants.CODE_16);
				stream.writeShort(state.value16);
				stream.writeByte(PacketConstants.CODE_17);
				stream.writeShort(state.value17);
				stream.writeByte(PacketConstants.CODE_18);
				stream.writeShort(state.value18);
				stream.writeByte(PacketConstants.CODE_19);
				stream.writeShort(state.value19);
				stream.writeByte(PacketConstants.CODE_20);
				stream.writeShort(state.value20);
				stream.writeByte(PacketConstants.CODE_21);
				stream.writeShort(state.value21);
				stream.writeByte(PacketConstants.CODE_22);
				stream.writeShort(state.value22);
				// CODE_24 is an int. writeByte writes its low byte, which is 0x18, the same as the
				// decoder's case 24.
				stream.writeByte(PacketConstants.CODE_24);
				stream.writeByte(state.flag24);
				stream.writeByte(PacketConstants.CODE_32);
				stream.writeShort(state.value32);
				stream.writeByte(PacketConstants.CODE_33);
				stream.writeShort(state.value33);
				stream.writeByte(PacketConstants.CODE_34);
				short[] pair34Shorts = PacketUtil.unpack(state.pair34);
				stream.writeShort(pair34Shorts[0]);
				stream.writeShort(pair34Shorts[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
