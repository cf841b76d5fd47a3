/*
 * Byte buffer contract: set a DataSink, start, write bytes, stop.
 */
package com.b.e.frame;

public interface ChunkBuffer {

	void setSink(DataSink bufferSink);

	void start();

	void stop();

	void write(byte[] bytes, int lenth);
}
