/*
 * Splits a byte stream into frames that begin with FRAME_START, passing each frame's type byte and
 * the parser's parseFlag result to handler. feed keeps an incomplete tail in buffer under lock and
 * prepends it to the next input, so a frame may span calls. Bytes outside frames are counted. The
 * next frame start reports them as one onData(-1, ...) call before its own.
 */
package com.b.e.frame;

public final class FrameDecoder
{
  public static final byte FRAME_START = -1;
  public FrameListener handler;
  public byte[] buffer = null;
  public int bufferLength = 0;
  int bufferCapacity = 0;
  public Object lock = new Object();
	/**
	 * Bytes skipped since the last frame start; the count is kept across feed calls.
	 */
	public int bytesSinceFrame = 0;
  public com.dallatec.device.protocol.PacketParser parser;

  public FrameDecoder(com.dallatec.device.protocol.PacketParser parser)
  {
    this.bufferCapacity = 115200;

    this.parser = parser;

    synchronized (this.lock) {
      this.buffer = new byte[this.bufferCapacity];
      this.bufferLength = 0;
    }
  }

  private void setHandler(FrameListener h)
  {
    this.handler = h;
  }

  private void feed(byte[] bs, int inputLength)
  {
    if (this.bufferLength != 0)
    {
      int totalLength = this.bufferLength + inputLength;
      byte[] arr = new byte[totalLength];
      synchronized (this.lock) {
        System.arraycopy(this.buffer, 0, arr, 0, this.bufferLength);
        System.arraycopy(bs, 0, arr, this.bufferLength, inputLength);
        bs = arr;
        inputLength = totalLength;
        this.bufferLength = 0;
      }
    }

    // Input of two bytes or fewer is only stashed until more arrive.
    if (inputLength > 2)
    {
      int i = 0;
      while (i < inputLength)
      {
        if (bs[i] == FRAME_START)
        {
          if (this.bytesSinceFrame > 0) {
            this.handler.onData(-1, new short[1]);
            this.bytesSinceFrame = 0;
          }

          int leftLength = inputLength - i;
          int b;
          // Fewer than four bytes from the start byte are stashed whole for the next call.
          if (leftLength < 4)
          {
            synchronized (this.lock) {
              System.arraycopy(bs, i, this.buffer, 0, leftLength);
              this.bufferLength = leftLength;
            }
            return;
          }

          b = bs[(i + 1)] & 0xFF;
          // The frame needs bytes up to index i+1+b; e.g. a start at i=10 with length 5 needs
          // index 16, so with inputLength 16 the tail is stashed.
          if ((i + b + 1 >= inputLength))
          {
            synchronized (this.lock) {
              System.arraycopy(bs, i, this.buffer, 0, leftLength);
              this.bufferLength = leftLength;
            }
            return;
          }

          byte packetType = bs[(i + 2)];
          short[] pAux = this.parser.parseFlag(bs, i + 1);
          this.handler.onData(packetType, pAux);

          // Skips the start byte, the length byte and the b bytes after it.
          i += b + 2; continue;
        }

        this.bytesSinceFrame += 1;
        i++;
      }
    } else {
      synchronized (this.lock) {
        System.arraycopy(bs, 0, this.buffer, 0, inputLength);
        this.bufferLength = inputLength;
      }
    }
  }

  private FrameListener getHandler()
  {
    return this.handler;
  }

  private void releaseBuffer()
  {
    synchronized (this.lock) {
      this.buffer = null;
      this.bufferLength = 0;
    }
  }

  private void resetBuffer()
  {
    synchronized (this.lock)
    {
      this.buffer = new byte[this.bufferCapacity];
      this.bufferLength = 0;
    }
  }
}
