/*
 * Pump thread body for ChunkBufferImpl: while running stays set, it keeps taking the next chunk
 * and, when one is returned, feeds it whole to the sink.
 */
package com.b.e.frame;

final class BufferPump
  implements Runnable
{
  final ChunkBufferImpl bb;

  BufferPump(ChunkBufferImpl outer)
  {
    this.bb = outer;
  }

  @Override
  public final void run()
  {
    while (this.bb.running) {
      System.currentTimeMillis();
      byte[] bytes = this.bb.takeChunk();
      System.currentTimeMillis();
      if (bytes != null) {
        System.currentTimeMillis();
        this.bb.sink.feed(bytes, bytes.length);
        System.currentTimeMillis();
      }
    }
  }
}
