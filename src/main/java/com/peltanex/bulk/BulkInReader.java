/*
 * Runs a loop that fills a ring of pipe buffers from a USB bulk-in endpoint. It visits buffer
 * indices in order and waits on each index's empty semaphore. It fills a claimed, empty buffer
 * with one bulkTransfer and hands it to the pipe through bufferFilled. The single-permit slot
 * semaphore, together with inUse, lets another thread pause the loop between transfers. When
 * interrupted, it releases the pipe's writable and readable buffers.
 */
package com.peltanex.bulk;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

public final class BulkInReader implements Runnable {
    TransferConfig device;
    UsbDeviceConnection connection;
    UsbEndpoint endpoint;
    BulkPipe pipe;
    public Semaphore slot;
    public boolean inUse;
    int bufferCount;
    int length;
    int timeout;

    BulkInReader(TransferConfig device, BulkPipe pipe, UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this.device = device;
        this.endpoint = endpoint;
        this.connection = connection;
        this.pipe = pipe;
        // The ring size and the per-transfer byte count come from the pipe's parameters, while the
        // read timeout comes from the device's parameters.
        this.bufferCount = this.pipe.parameters.bufferNumber;
        this.length = this.pipe.parameters.maxTransferSize;
        this.timeout = this.device.parameters.readTimeout;
        // The semaphore has one permit, so a holder that has set inUse blocks run at the top of
        // its next pass until it releases.
        this.slot = new Semaphore(1);
        this.inUse = false;
    }

    private void acquireSlot() throws InterruptedException {
        this.slot.acquire();
        this.inUse = true;
    }

    private void releaseSlot() {
        this.inUse = false;
        this.slot.release();
    }

    private boolean isInUse() {
        return this.inUse;
    }

    public final void run() {
        int bufIndex = 0;
        try {
            while (true) {
                // wait here while the reader is paused
                if (inUse) {
                    slot.acquire();
                    slot.release();
                }
                BulkPipe currentPipe = pipe;
                currentPipe.emptySemaphores[bufIndex].acquire();
                BulkBuffer wbBuf = currentPipe.getBuffer(bufIndex);
                // A null from acquire means the buffer could not be claimed, so the buffer is
                // skipped but the index still advances.
                if (wbBuf.acquire(bufIndex) == null) {
                    wbBuf = null;
                }
                // Only buffers whose length is 0 are refilled, so a buffer the consumer has not
                // drained is left alone.
                if (wbBuf != null && wbBuf.length == 0) {
                    ByteBuffer wbBufB;
                    wbBufB = wbBuf.buffer;
                    ((Buffer)wbBufB).clear();
                    wbBuf.index = bufIndex;
                    // The transfer writes into the backing array without moving the ByteBuffer's
                    // position, so position(read) then flip sets the limit by hand; for example,
                    // reading 64 bytes gives position 0 and limit 64.
                    int read = connection.bulkTransfer(endpoint, wbBufB.array(), length, timeout);
                    // A result of zero or less, from a timeout or an error, leaves the buffer
                    // empty and unsignalled.
                    if (read > 0) {
                        ((Buffer)wbBufB).position(read);
                        ((Buffer)wbBufB).flip();
                        wbBuf.length = read;
                        this.pipe.bufferFilled(bufIndex);
                    }
                }
                // With 4 buffers, index 3 wraps to 0.
                bufIndex = (bufIndex + 1) % bufferCount;
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
        } catch (InterruptedException e) {
			try {
				pipe.releaseWritableBuffers();
				pipe.releaseReadableBuffers();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
}
