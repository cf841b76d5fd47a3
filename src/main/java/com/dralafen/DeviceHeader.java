package com.dralafen;

/**
 * What a recording's file headers are made from: the device's factory id, the directory the
 * files go to, the owner id stored in the header, and the header extension bytes.
 */
public final class DeviceHeader {
	public String factoryId;
	public String dataDirectory;
	public long startTime;
	public byte[] deviceBytes;
}
