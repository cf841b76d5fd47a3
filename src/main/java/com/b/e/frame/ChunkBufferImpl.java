/*
 * Collects written bytes into fixed-size chunks that a BufferPump thread forwards to the sink.
 * write fills currentChunk and queues it in chunks once it is full. takeChunk hands out queued
 * chunks first, then whatever sits in the current chunk. The chunk queue, fill position and
 * counters change only under lock. running decides whether the pump keeps looping, so start
 * launches the pump and stop ends it.
 */
package com.b.e.frame;

import java.util.LinkedList;

public final class ChunkBufferImpl
  implements ChunkBuffer
{
  LinkedList chunks = new LinkedList();
  String name = "";
  boolean running = false;
  long lastTime = 0L;
  long flushIntervalMs = 100L;
  int chunkSize;
  /**
   * Bytes written but not yet taken: write adds len, and takeChunk subtracts the size it returns.
   */
  int bufferedBytes;
  Object lock = new Object();
  byte[] currentChunk = null;
  /**
   * Fill position in currentChunk, from 0 up to chunkSize inclusive.
   */
  int offset;
  DataSink sink;
  Thread pumpThread = null;

  private ChunkBufferImpl(int chunkByteSize, String name)
  {
    this.bufferedBytes = 0;
    this.offset = 0;
    this.chunkSize = chunkByteSize;
    this.currentChunk = new byte[this.chunkSize];
    this.name = name;
  }

  private DataSink getSink()
  {
    return this.sink;
  }

  @Override
  public final void start()
  {
    // A second start only resets the counters; just one pump thread is ever started per running
    // period. A start after stop first waits for the previous pump thread to exit.
    boolean interrupted = false;
    while (true) {
      Thread previous;
      synchronized (this.lock) {
        previous = this.pumpThread;
        if (this.running || interrupted || previous == null || !previous.isAlive()
            || previous == Thread.currentThread()) {
          if (this.running) {
            this.bufferedBytes = 0;
            this.lastTime = System.currentTimeMillis();
          } else {
            this.running = true;
            this.bufferedBytes = 0;
            this.lastTime = System.currentTimeMillis();
            // A start from the pump thread itself keeps that pump looping.
            if (previous != Thread.currentThread()) {
              this.pumpThread = new Thread(new BufferPump(this), "ByteBufferThread:" + this.name);
              this.pumpThread.start();
            }
          }
          break;
        }
      }
      // Waits outside the lock so the old pump can finish. An interrupt ends the waiting, the next
      // pass starts without it, and the flag is restored at the end.
      try {
        previous.join();
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public final void setSink(DataSink bufferSink)
  {
    synchronized (this) {
      this.sink = bufferSink;
    }
  }

  @Override
  public final void stop()
  {
    synchronized (this.lock) {
      // Drops queued chunks but keeps currentChunk and offset, so a partial chunk is still there
      // after the next start.
      if (this.running) {
        this.chunks.clear();
        this.bufferedBytes = 0;
        this.running = false;
      }
    }
  }

  @Override
  public final void write(byte[] src, int len)
  {
    if (len <= 0) {
      return;
    }
    synchronized (this.lock) {
      // Example with chunkSize 4, offset 3 and len 6: one byte completes and queues the chunk,
      // four more fill and queue a new one, and the last byte lands at offset 1.
      if (this.offset + len > this.chunkSize)
      {
        int sPos = 0;
        while (sPos < len)
        {
          int freeInCurrent = this.chunkSize - this.offset;
          // A remainder that exactly fits is copied without queuing, leaving offset equal to
          // chunkSize; takeChunk then hands that full array over.
          if (len - sPos > freeInCurrent)
          {
            System.arraycopy(src, sPos, this.currentChunk, this.offset, freeInCurrent);
            this.chunks.add(this.currentChunk);
            sPos += freeInCurrent;
            this.currentChunk = new byte[this.chunkSize];
            this.offset = 0;
          }
          else
          {
            int right = len - sPos;
            System.arraycopy(src, sPos, this.currentChunk, this.offset, right);
            this.offset += right;
            sPos += right;
          }
        }
      }
      else
      {
        System.arraycopy(src, 0, this.currentChunk, this.offset, len);
        this.offset += len;
      }
      this.bufferedBytes += len;
    }
  }

  /**
   * Returns null when nothing is buffered, and the pump then polls again.
   */
  final byte[] takeChunk()
  {
    synchronized (this.lock) {
      byte[] bArr;
      if (!this.chunks.isEmpty()) {
        bArr = (byte[])this.chunks.poll();
        int pushBytes = bArr.length;
        this.bufferedBytes -= pushBytes;
      } else if (this.offset > 0) {
        // A full chunk is handed over and replaced without copying; a partial one is copied out
        // trimmed, so offset 3 of 4 yields a 3-byte array.
        if (this.offset == this.chunkSize) {
          bArr = this.currentChunk;
          this.currentChunk = new byte[this.chunkSize];
          this.bufferedBytes -= this.offset;
          this.offset = 0;
        } else {
          byte[] out = new byte[this.offset];
          System.arraycopy(this.currentChunk, 0, out, 0, this.offset);
          this.bufferedBytes -= this.offset;
          this.offset = 0;
          bArr = out;
        }
      } else {
        bArr = null;
      }
      return bArr;
    }
  }
}
