/*
 * Decodes a sample payload into records of 1, 3 or 8 big-endian shorts, chosen by type 0, 1 or 2,
 * and calls onShorts once per record; PacketRouter does the same decoding inline for these types.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class SamplePacketDecoder {
	
	private static void decodeSamples(ChannelConfig listener, byte type,byte[] packetData) {
		if((packetData == null)&&(listener==null)){
			return;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(packetData);
		DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		int numberOfChannels = 0;
		switch (type) {
		case 0:
			numberOfChannels=1;
			break;
		case 1:
			numberOfChannels=3;
			break;
		case 2:
			numberOfChannels=8;
			break;
		default:
			return;
		}
		try {
			while (dataInputStream.available() > 0) {
				short[] samplesToSend = new short[numberOfChannels];
				for (int channelNumber = 0; channelNumber < numberOfChannels; channelNumber = channelNumber + 1) {
					samplesToSend[channelNumber] = dataInputStream.readShort();
				}
				listener.onShorts(samplesToSend);
			}
		} catch (IOException e) {
			// Reached when the payload ends inside a record; for example, 10 bytes of type 1 give
			// one call, then the 4 leftover bytes are lost.
			System.out.println("EcgPackageDecode --- addpack() IOException=" + e);
			e.printStackTrace();
		}
	}

}
