/*
 * Decodes a type-23 state payload of tagged fields into a new ParamState and passes it to the
 * listener. The tag byte picks both the field and its width. Tags 3 and 24 take one byte, tags 0
 * and 34 take two shorts joined by PacketUtil.pack, and the other recognized tags take one
 * big-endian short. A tag that appears again overwrites the earlier value.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class StateDecoder {
	/**
	 * Fills one ParamState from tag-prefixed fields in any order and calls onParam once at the
	 * end. Fields that never appear keep the default values ParamState gives them.
	 */
	public static void decodeState(Mapping listener, byte[] packetData) {
		if ((packetData == null)||(listener==null)) {
			return;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				packetData);
		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);
		try {
			// A new ParamState is made for each payload, so no values carry over between packets.
			ParamState state = new ParamState();
			while (dataInputStream.available() > 0) {
				// There is no default branch: an unknown tag consumes only its own byte, and
				// whatever follows is read as the next tag.
				switch (dataInputStream.readByte()) {
				case PacketConstants.CODE_0:
					// The two 15-bit halves make a 30-bit value; the shorts 1 and 7232 give (1 <<
					// 15) | 7232 = 40000.
					int lastHourTimeMinute = PacketUtil.pack(dataInputStream.readShort(),
							dataInputStream.readShort());
					state.timestamp = lastHourTimeMinute;
					break;
				case 1:
					short blockSaveTime = dataInputStream.readShort();
					state.prInterval = blockSaveTime;
					break;
				case PacketConstants.CODE_2:
					short triggerLevelData = dataInputStream.readShort();
					state.qrsDuration = triggerLevelData;
					break;
				case 3:
					// This is one of the two one-byte fields; reading it as a short would shift
					// every later tag.
					byte someMode = dataInputStream.readByte();
					state.qtInterval = someMode;
					break;
				case 6:
					short qrsUnknown1 = dataInputStream.readShort();
					state.amplitude6 = qrsUnknown1;
					break;
				case PacketConstants.CODE_8:
					short qrsWidth = dataInputStream.readShort();
					state.amplitude8 = qrsWidth;
					break;
				case 11:
					short s11 = dataInputStream.readShort();
					state.amplitude11 = s11;
					break;
				case 12:
					short s12 = dataInputStream.readShort();
					state.amplitude12 = s12;
					break;
				case 13:
					short s13 = dataInputStream.readShort();
					state.amplitude13 = s13;
					break;
				case 14:
					short s14 = dataInputStream.readShort();
					state.amplitude14 = s14;
					break;
				case 15:
					short s15 = dataInputStream.readShort();
					state.time15 = s15;
					break;
				case 16:
					short s16 = dataInputStream.readShort();
					state.time16 = s16;
					break;
				case 17:
					short s17 = dataInputStream.readShort();
					state.time17 = s17;
					break;
				case PacketConstants.CODE_18:
					short s18 = dataInputStream.readShort();
					state.time18 = s18;
					break;
				case PacketConstants.CODE_19:
					short s19 = dataInputStream.readShort();
					state.time19 = s19;
					break;
				case PacketConstants.CODE_20:
					short s20 = dataInputStream.readShort();
					state.time20 = s20;
					break;
				case PacketConstants.CODE_21:
					short wavePaintSpeed = dataInputStream.readShort();
					state.time21 = wavePaintSpeed;
					break;
				case PacketConstants.CODE_22:
					short waveScale = dataInputStream.readShort();
					state.time22 = waveScale;
					break;
				// The other one-byte field, read with readByte to match the single byte the writer
				// emits.
				case 24:
					byte unknown24 = dataInputStream.readByte();
					state.rate = unknown24;
					break;
				case 32:
					short unknown32 = dataInputStream.readShort();
					state.time20Plus21 = unknown32;
					break;
				// CODE_33 and CODE_34 are 0x21 and 0x22, so these cases are tags 33 and 34, next
				// to the literal case 32.
				case PacketConstants.CODE_33:
					short unknown33 = dataInputStream.readShort();
					state.time19Minus20 = unknown33;
					break;
				case PacketConstants.CODE_34:
					int qrsUnknown2 = PacketUtil.pack(dataInputStream.readShort(),
							dataInputStream.readShort());
					state.timestampMs = qrsUnknown2;
					break;
				}
			}
			// On EOFException from a truncated field, the catch runs and onParam is not called.
			listener.onParam(state);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
