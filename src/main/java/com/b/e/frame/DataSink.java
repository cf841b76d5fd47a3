package com.b.e.frame;

/**
 * Takes the first count bytes of a chunk of the device byte stream.
 */
public interface DataSink {
	/**
	 * count may be less than buffer.length; bytes past count are not part of the chunk.
	 */
	void feed(byte[] buffer, int count);
}
