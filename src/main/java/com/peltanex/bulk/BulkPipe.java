package com.peltanex.bulk;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The ring of bulk IN buffers between BulkInReader and BulkOutWriter, and the byte pipe that
 * BulkOutWriter fills with the data bytes and TransferConfig.read drains.
 */
final class BulkPipe {
	final TransferConfig device;
	final TransferConfig.Parameters parameters;
	final int maxPacketSize;
	final Semaphore[] emptySemaphores;
	final Semaphore[] filledSemaphores;
	final BulkBuffer[] buffers;
	final ByteBuffer[] packets;
	final Object stateLock = new Object();
	final ReentrantLock fullLock = new ReentrantLock();
	final Condition fullCondition = fullLock.newCondition();
	final ReentrantLock readLock = new ReentrantLock();
	final Condition readCondition = readLock.newCondition();
	boolean bufferFull = false;
	final Pipe.SinkChannel sink;
	final Pipe.SourceChannel source;
	private int bytesInPipe = 0;

	BulkPipe(TransferConfig device, int maxPacketSize) throws IOException {
		this.device = device;
		this.parameters = device.parameters;
		this.maxPacketSize = maxPacketSize;
		int n = parameters.bufferNumber;
		emptySemaphores = new Semaphore[n];
		filledSemaphores = new Semaphore[n];
		buffers = new BulkBuffer[n];
		for (int i = 0; i < n; i++) {
			// Each slot starts writable and not readable, so BulkInReader fills slot i before
			// BulkOutWriter may take it, and the two then alternate on that slot.
			emptySemaphores[i] = new Semaphore(1);
			filledSemaphores[i] = new Semaphore(0);
			buffers[i] = new BulkBuffer(parameters.maxTransferSize);
		}
		// One entry per whole packet of a full transfer, plus one: 16384 / 512 + 1 = 33. A
		// maxPacketSize of 0 throws ArithmeticException.
		packets = new ByteBuffer[parameters.maxTransferSize / maxPacketSize + 1];
		Pipe pipe = Pipe.open();
		sink = pipe.sink();
		source = pipe.source();
	}

	BulkBuffer getBuffer(int i) {
		return buffers[i];
	}

	void bufferFilled(int i) {
		filledSemaphores[i].release();
	}

	BulkBuffer acquireFilledBuffer(int i) throws InterruptedException {
		filledSemaphores[i].acquire();
		return buffers[i];
	}

	void releaseFilledBuffer(int i) {
		emptySemaphores[i].release();
	}

	/**
	 * Gives every slot one extra permit, so a thread blocked in acquire on any slot wakes up.
	 */
	void releaseWritableBuffers() {
		for (Semaphore s : emptySemaphores) {
			s.release();
		}
	}

	void releaseReadableBuffers() {
		for (Semaphore s : filledSemaphores) {
			s.release();
		}
	}

	int bytesAvailable() {
		synchronized (stateLock) {
			return bytesInPipe;
		}
	}

	void addBytesWritten(int n) {
		synchronized (stateLock) {
			bytesInPipe += n;
		}
	}

	/** Modem and line status changes are not reported to anybody. */
	void processStatus(boolean dataPassed, short modemChange, short lineFlags) {
	}

	/** Reads up to length bytes that are already in the pipe; wakes a writer waiting for room. */
	int read(byte[] data, int length) throws IOException {
		// Only bytes already counted in the pipe are read, so the loop below never waits for data;
		// n is 0 when nothing has arrived.
		int n = Math.min(length, bytesAvailable());
		ByteBuffer target = ByteBuffer.wrap(data, 0, n);
		while (target.hasRemaining()) {
			source.read(target);
		}
		// The counter drops only after the bytes have left the pipe. fullLock is taken inside
		// stateLock here; taking them in the other order elsewhere could deadlock.
		synchronized (stateLock) {
			bytesInPipe -= n;
			if (bufferFull) {
				fullLock.lock();
				bufferFull = false;
				fullCondition.signalAll();
				fullLock.unlock();
			}
		}
		return n;
	}

	void close() {
		try {
			sink.close();
			source.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
