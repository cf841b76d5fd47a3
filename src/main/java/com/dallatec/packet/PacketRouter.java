/*
 * Routes each decoded packet by its type byte to a decoder and the listener held for that kind: 25
 * goes to the parameter decoder, 21 to the short decoder, 22 to the triple decoder and 23 to the
 * state decoder. Types 0, 1 and 2 are decoded inline as samples. Listeners are public fields set
 * before packets arrive, and any other type is ignored.
 */
package com.dallatec.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class PacketRouter implements PacketHandler {
	public ChannelConfig sampleListener;
	public Layout shortListener;
	public FormatConfig tripleListener;
	public Mapping stateListener;
	public Buffer2 paramListener;

	private void setParamListener(Buffer2 listener) {
		this.paramListener = listener;
		
	}
	

	private void setTripleListener(FormatConfig listener) {
		this.tripleListener = listener;
	}

	private void setStateListener(Mapping listener) {
		this.stateListener = listener;
	}

	private void setSampleListener(ChannelConfig listener) {
		this.sampleListener = listener;
	}

	private void setShortListener(Layout listener) {
		this.shortListener = listener;
	}

	@Override
	public final void handle(byte type, byte[] packetData) {
		switch (type) {
		default:
			break;
		case 25:
			ParamDecoder.decodeParams(paramListener,packetData);
			break;
		case 21:
			ShortPacketDecoder.decodeShorts(shortListener,packetData);
			break;
		case 22:
			TriplePacketDecoder.decodeTriples(tripleListener,packetData);
			break;
		case 23:
			StateDecoder.decodeState(stateListener,packetData);
			break;
		// Types 0, 1 and 2 carry records of 1, 3 or 8 big-endian shorts; for example, a 12-byte
		// type-1 payload gives two onShorts calls of three values each.
		case 0:
		case 1:
		case 2: {
			ChannelConfig listener = sampleListener;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(packetData);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			int numberOfChannels;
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
					for (int channelNumber = 0; channelNumber < numberOfChannels; channelNumber++) {
						samplesToSend[channelNumber] = dataInputStream.readShort();
					}
					listener.onShorts(samplesToSend);
				}
			} catch (IOException e) {
				// Reached when the payload ends inside a record: that partial record is dropped,
				// and earlier records were already delivered.
				System.out.println("EcgPackageDecode --- addpack() IOException=" + e);
				e.printStackTrace();
			}
			break;
		}
		}
	}
}
