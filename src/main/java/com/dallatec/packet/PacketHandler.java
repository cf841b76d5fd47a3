package com.dallatec.packet;

/** Takes one file packet: its type and payload. */
public interface PacketHandler {
	void handle(byte type, byte[] packetData);
}
