package com.lorravo.device.bridge;

import com.peltanex.bulk.link.DeviceLink;

/**
 * Plain device access over the bridge's port: control requests and byte transfers.
 */
final class DataSink implements DeviceLink {
	final Bridge bridge;

	DataSink(Bridge bridge) {
		this.bridge = bridge;
	}

	public int open() {
		return 0;
	}

	public int configure(int config) {
		return bridge.usb.sendCommand(config);
	}

	public int transfer(int request, int value, int index, int timeout, byte data) {
		return bridge.usb.sendRequest(request, value, new byte[] { data }, 1);
	}

	public int read(byte[] out, int size, int[] state, boolean flag) {
		state[0] = bridge.usb.readBytes(out, size);
		return state[0] < 0 ? 18 : 0;
	}

	public int exchange(byte[] in, byte[] out, int size, int timeout, int control, int[] state) {
		int written = bridge.usb.writeBytes(in, size);
		if (written < 0) {
			state[0] = written;
			return 18;
		}
		int got = 0;
		long deadline = System.currentTimeMillis() + timeout;
		byte[] chunk = new byte[size];
		do {
			int n = bridge.usb.readBytes(chunk, size - got);
			if (n < 0) {
				state[0] = n;
				return 18;
			}
			System.arraycopy(chunk, 0, out, got, n);
			got += n;
		} while (got < size && System.currentTimeMillis() < deadline);
		state[0] = got;
		return 0;
	}

	public int exchangeBuffered(byte[] in, byte[] out, int size, int[] state, boolean flag) {
		return exchange(in, out, size, 0, 0, state);
	}

	public int write(byte[] in, int size, int[] state, boolean flag) {
		state[0] = bridge.usb.writeBytes(in, size);
		return state[0] < 0 ? 18 : 0;
	}
}
