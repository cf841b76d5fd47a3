/*
 * Drains the buffers the bulk reader filled, in the same ring order, and passes their payload to
 * the pipe's sink. Each maxPacketSize chunk starts with two status bytes, and the code strips
 * them. The last packet's two status bytes update the device's modem and line status. If the pipe
 * lacks room, the writer sets bufferFull and waits on fullCondition before writing. After a
 * gathering write it adds the byte count, wakes readers on readCondition and reports through
 * processStatus. Every index is released and advanced, whether it held data or not.
 */
package com.peltanex.bulk;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class BulkOutWriter implements Runnable {
    private BulkPipe pipe;
    int bufferCount;

    BulkOutWriter(BulkPipe what) {
        this.pipe = what;
        this.bufferCount = this.pipe.parameters.bufferNumber;
    }

    public final void run() {
        try {
            int bufIndex = 0;
            while (true) {
                // The writer uses the same bufIndex sequence as the reader, so buffers are
                // consumed in the order they were filled.
                BulkBuffer pbBuf = this.pipe.acquireFilledBuffer(bufIndex);
                if (pbBuf.length > 0) {
                    int status = 0;
                    BulkPipe pipe = this.pipe;
                    ByteBuffer buf;
                    try {
                        short flag2;
                        short status2;
                        int bytesToWrite = pbBuf.length;
                        // A buffer under two bytes cannot hold a full status header, so it is
                        // cleared and dropped with no write and no status report.
                        if (bytesToWrite < 2) {
                            buf = pbBuf.buffer;
                            ((Buffer)buf).clear();
                        } else {
                            synchronized (pipe.stateLock) {
                                // Free room is maxBufferSize minus bytesAvailable minus one; for
                                // example, 1000, 600 gives 399.
                                status = (pipe.parameters.maxBufferSize - pipe.bytesAvailable() - 1);
                                // The need is estimated as the total minus one two-byte header,
                                // which matches a single packet.
                                boolean write = status < (bytesToWrite - 2);
                                if (write) {
                                    pipe.processStatus(false, (short) 0, (short) 0);
                                    // fullLock is taken while stateLock is still held, and it
                                    // stays held until the await below, which releases it while
                                    // waiting.
                                    pipe.fullLock.lock();
                                    pipe.bufferFull = true;
                                }
                            }
                            // This reuses the status computed under stateLock, so it repeats the
                            // decision made there without a fresh reading.
                            if (status < (bytesToWrite - 2)) {
                                pipe.fullCondition.await();
                                pipe.fullLock.unlock();
                            }
                            status2 = 0;
                            flag2 = 0;

                            ByteBuffer buf2 = pbBuf.buffer;
                            int count = pbBuf.length;

                            if (count > 0) {
                                int totalData = 0;
                                int packetEnd;
                                int dataStart;
                                boolean success = false;

                                int writeCount = 0;
                                if ((count % pipe.maxPacketSize) > 0) writeCount = 1;
                                // This is a ceiling division; for example, count 130 with
                                // maxPacketSize 64 gives 2 + 1 = 3 packets.
                                int numPackets = (int) (writeCount + (count / pipe.maxPacketSize));

                                int packetIndex = 0;
                                do {
                                    // every packet starts with two status bytes; only the last packet's are kept
                                    if (packetIndex == (numPackets - 1)) {
                                        ((Buffer) buf2).limit(count);
                                        int packetStart = (pipe.maxPacketSize * packetIndex);
                                        ((Buffer) buf2).position(packetStart);
                                        byte tmpByte = buf2.get();
                                        // The XOR with the stored value leaves set only the
                                        // upper-nibble modem bits that changed since the last
                                        // update.
                                        status2 = (short)(pipe.device.status.modemStatus ^ (short) (tmpByte & 0xf0));
                                        pipe.device.status.modemStatus = (short) (tmpByte & 0xf0);
                                        pipe.device.status.lineStatus = (short) (buf2.get() & 0xff);
                                        dataStart = packetStart + 2;
                                        // flag2 keeps bits 1 to 4 of the line status, and only
                                        // when the last packet carries data past its header.
                                        if (buf2.hasRemaining()) {
                                            flag2 = (short) (pipe.device.status.lineStatus & 0x1e);
                                        }
                                        packetEnd = count;

                                    } else {
                                        // A non-last packet spans a full maxPacketSize; for
                                        // example, index 1 at size 64 covers 66 to 128, which is
                                        // 62 data bytes.
                                        packetEnd = (packetIndex + 1) * pipe.maxPacketSize;
                                        ((Buffer) buf2).limit(packetEnd);
                                        dataStart = (pipe.maxPacketSize * packetIndex) + 2;
                                        ((Buffer) buf2).position(dataStart);
                                    }

                                    totalData += (packetEnd - dataStart);
                                    // slice shares the buffer's content from the current position
                                    // to the limit, so each packets entry is a view, not a copy.
                                    pipe.packets[packetIndex] = buf2.slice();
                                    packetIndex = (packetIndex + 1);
                                } while (packetIndex < numPackets);

                                // A buffer made only of headers, for example count 2, gives
                                // totalData 0, so the write is skipped and success stays false.
                                if (totalData != 0) {
                                    success = false;
                                    try {
                                        // The gathering write consumes exactly the first
                                        // numPackets views built above.
                                        long written = pipe.sink.write(pipe.packets, 0, numPackets);
                                        if (written != totalData) {
                                            StringBuilder stringBuilder = new StringBuilder("written != totalData, written= ");
                                            stringBuilder.append(written);
                                            stringBuilder.append(" totalData=");
                                            stringBuilder.append(totalData);
                                        }
                                        // The counter grows by what the sink reports, even if that
                                        // differs from totalData.
                                        pipe.addBytesWritten((int) written);
                                        pipe.readLock.lock();
                                        pipe.readCondition.signalAll();
                                        pipe.readLock.unlock();
                                        success = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                ((Buffer) buf2).clear();
                                pipe.processStatus(success, status2, flag2);
                            }
                        }
                    } catch (InterruptedException e2) {
                        // await reacquires fullLock before throwing, so the lock is released here
                        // before the interrupt flag is restored.
                        pipe.fullLock.unlock();
                        e2.printStackTrace();
                        // Restoring the flag lets the interrupted() check at the end of the pass
                        // end the loop.
                        Thread.currentThread().interrupt();
                    } catch (Exception generalError) {
                        generalError.printStackTrace();
                        throw new BulkErrors.FatalError("Fatal error in BulkIn.");
                    }
                    pbBuf.release();
                }
                // The index is released for every buffer, including empty ones, so the reader's
                // semaphore for this slot keeps turning.
                this.pipe.releaseFilledBuffer(bufIndex);
                bufIndex = ((bufIndex + 1) % this.bufferCount);
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
