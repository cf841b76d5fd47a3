/*
 * Base for the packet writers. Subclasses set type and append payload bytes to stream while
 * holding buffer's lock, and toPacket drains what has built up into one framed packet. Several
 * appends between two toPacket calls end up in the same frame, and with nothing buffered toPacket
 * returns null.
 */
package com.dallatec.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class PacketWriter {
	public byte type = 0;
	
	public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	public DataOutputStream stream = new DataOutputStream(buffer);
	
	PacketWriter() {
	}
	
	private void setType(byte type) {
		this.type = type;
	}
	
	/**
	 * Copying, resetting and replacing stream all happen under buffer's lock, so no append can
	 * land between the copy and the reset.
	 */
	private byte[] flushBytes() {
		synchronized (buffer) {
			byte[] data = null;
			if (buffer.size() == 0) {
				data = null;
			} else {
				data = buffer.toByteArray();
				buffer.reset();
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				stream = new DataOutputStream(buffer);
			}
			return data;
		}
	}
	
	private byte getType() {
		return type;
	}
	
	// Frame layout: header bytes, type byte, payload length as short, payload.
	public final byte[] toPacket() {
		byte[] data = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(
				byteArrayOutputStream);
		byte[] bytes = this.flushBytes();
		if (bytes != null) {
			// The length field is 16 bits and the dispatcher reads it unsigned, so payloads of up
			// to 65535 bytes round-trip.
			short byteCount = (short) bytes.length;
			try {
				dataOutputStream.write(PacketUtil.HEADER_BYTES);
				dataOutputStream.writeByte(type);
				dataOutputStream.writeShort(byteCount);
				dataOutputStream.write(bytes);
				data = byteArrayOutputStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
