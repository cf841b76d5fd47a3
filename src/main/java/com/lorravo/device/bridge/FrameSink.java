package com.lorravo.device.bridge;

import com.peltanex.bulk.link.FrameLink;

/**
 * The frame parser's link over the bridge's port.
 */
final class FrameSink implements FrameLink {
	final Bridge bridge;

	FrameSink(Bridge bridge) {
		this.bridge = bridge;
	}

	public int open() {
		return 0;
	}

	public int close() {
		return 0;
	}

	/**
	 * Both transfers return 18 on a negative byte count and 0 otherwise; state[0] holds the count.
	 */
	public int write(byte[] in, int size, int[] state) {
		state[0] = bridge.usb.writeBytes(in, size);
		return state[0] < 0 ? 18 : 0;
	}

	public int read(byte[] out, int size, int[] state) {
		state[0] = bridge.usb.readBytes(out, size);
		return state[0] < 0 ? 18 : 0;
	}

	/**
	 * Always returns 0; status[0] is the number of bytes waiting.
	 */
	public int readStatus(int[] status) {
		status[0] = bridge.usb.bytesPending();
		return 0;
	}
}
