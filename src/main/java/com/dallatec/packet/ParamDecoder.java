package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ParamDecoder {
	/**
	 * Reads tag-prefixed fields in any order until the payload is used up, then calls onEvent
	 * once. Fields that never appear stay 0, and a tag it does not know is skipped without reading
	 * its value.
	 */
	public static void decodeParams(Buffer2 listener, byte[] packetData) {
		if((packetData == null)||(listener==null)){
			return;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				packetData);
		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);
		byte leadNumber=0;
		int lastHourTimeMinute=0;
		short lastHoursInWeek=0;
		byte minuteTimeMinute=0;
		int heartRate=0;
		try {
			// A truncated field throws EOFException, which the catch below takes, so onEvent is
			// not called for that packet.
			while (dataInputStream.available() > 0) {
				switch (dataInputStream.readByte()) {
				case PacketConstants.CODE_0:
					leadNumber = dataInputStream.readByte();
					break;
				case PacketConstants.CODE_1:
					// Two shorts are joined by PacketUtil.pack, so each half keeps only its low 15
					// bits.
					lastHourTimeMinute = PacketUtil.pack(dataInputStream.readShort(), dataInputStream.readShort());
					break;
				case 2:
					lastHoursInWeek = dataInputStream.readShort();
					break;
				case 3:
					minuteTimeMinute = dataInputStream.readByte();
					break;
				case 4:
					heartRate = PacketUtil.pack(dataInputStream.readShort(), dataInputStream.readShort());
					break;
				}
			}
			listener.onEvent(leadNumber,lastHourTimeMinute,lastHoursInWeek,minuteTimeMinute,heartRate);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
