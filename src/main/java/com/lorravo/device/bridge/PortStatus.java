package com.lorravo.device.bridge;

/**
 * One read of the GPIO port: direction and latch, function and pull bits, pin levels.
 */
final class PortStatus {
	static final class PortConfig {
		byte direction;
		byte latch;
	}

	final PortConfig portConfig = new PortConfig();
	byte functionBits;
	byte pullBits;
	/**
	 * A one-element array, so a read can fill it in place.
	 */
	final byte[] pinStates = new byte[1];
}
