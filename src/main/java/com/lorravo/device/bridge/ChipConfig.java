package com.lorravo.device.bridge;

/**
 * The bridge chip's configuration as read from its 13 info bytes, plus the selected channel.
 */
final class ChipConfig {
	byte channel;
	int mode;
	int busType;
	int portFunction;
	int pin2Function;
	int pin3Function;

	/**
	 * Reads bytes 1 to 5 only, so info needs at least 6 bytes; bytes are signed, so values above
	 * 127 load as negatives, and channel is left as it was.
	 */
	void load(byte[] info) {
		mode = info[1];
		busType = info[2];
		portFunction = info[3];
		pin2Function = info[4];
		pin3Function = info[5];
	}
}
