/*
 * Appends one parameter record as tagged fields to the payload of a type-25 packet, the type the
 * router sends to the parameter decoder.
 */
package com.dallatec.packet;

import java.io.IOException;

public final class ParamPacketWriter extends PacketWriter {
	public ParamPacketWriter() {
		type=25;
	}

	public final void sendParams(int leadNumber, int lastHourTimeMinute,
			int lastHoursInWeek, int minuteTimeMinute, int heartRate) {
		synchronized (buffer) {
			try {
				// Tags go out as 0, 2, 1, 3, 4, and the decoder accepts any order. Each call adds
				// 17 bytes; after two calls before toPacket, the decoder keeps the later values
				// and reports once.
				stream.writeByte(PacketConstants.CODE_0);
				stream.writeByte(leadNumber);
				stream.writeByte(PacketConstants.CODE_2);
				stream.writeShort(lastHoursInWeek);
				stream.writeByte(PacketConstants.CODE_1);
				// unpack keeps only the low 30 bits, so the decoded value is never negative.
				short[] lastHourTimeMinuteShorts = PacketUtil.unpack(lastHourTimeMinute);
				stream.writeShort(lastHourTimeMinuteShorts[0]);
				stream.writeShort(lastHourTimeMinuteShorts[1]);
				stream.writeByte(PacketConstants.CODE_3);
				stream.writeByte(minuteTimeMinute);
				stream.writeByte(PacketConstants.CODE_4);
				short[] heartRateShorts = PacketUtil.unpack(heartRate);
				stream.writeShort(heartRateShorts[0]);
				stream.writeShort(heartRateShorts[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

}
