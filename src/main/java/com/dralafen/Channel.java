package com.dralafen;

/**
 * One data type of a record header: its id (packet type) and the five codes stored for it.
 */
public final class Channel {
	public byte id;
	public byte compression;
	/**
	 * Stored in DeviceRecord.samples by RecordUtil.addChannel.
	 */
	public byte sampleIndex;
	public byte precision;
	public byte voltage;
	public byte gain;
}
