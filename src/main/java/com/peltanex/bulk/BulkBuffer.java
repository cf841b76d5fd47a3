package com.peltanex.bulk;

import java.nio.ByteBuffer;

/**
 * One slot of the bulk IN ring: the bytes of one transfer, status bytes included.
 */
final class BulkBuffer {
	final ByteBuffer buffer;
	int length;
	int index;

	BulkBuffer(int size) {
		buffer = ByteBuffer.allocate(size);
	}

	/**
	 * Records the slot index and returns this same buffer.
	 */
	BulkBuffer acquire(int i) {
		index = i;
		return this;
	}

	/**
	 * Only length is reset; the bytes and the buffer's position stay, so readers must rely on
	 * length.
	 */
	void release() {
		length = 0;
	}
}
