package com.peltanex.permission;

/**
 * Receives the bytes read from the serial port; only the first length bytes of data are new.
 */
public interface UsbDataCallback {
	/**
	 * length can be smaller than data.length; do not read the whole array.
	 */
	void onData(byte[] data, int length);
}
