/*
 * Body of the reader thread: it calls readData and sleeps for as long as isStarted holds, then
 * calls restart so the reader can spawn a thread again.
 */
package com.dallatec.device.buffer;

import java.io.IOException;

final class ReadLoop implements Runnable {
    final AbstractBufferReader reader;

    ReadLoop(AbstractBufferReader abstractBufferReader) {
        this.reader = abstractBufferReader;
    }

    @Override
    public final void run() {
        this.reader.isRunning = false;
        // With the default intervalMs of 50 this is 20, so each pass sleeps 20 ms minus the time
        // since lastTime, but at least 1 ms.
        int i = 1000 / this.reader.intervalMs;
        while (this.reader.isStarted()) {
            this.reader.readData();
            long elapsed = System.currentTimeMillis() - this.reader.lastTime;
            long sleepMs = elapsed < i ? i - elapsed : 1L;
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.reader.lastTime = System.currentTimeMillis();
        }
        try {
            this.reader.restart();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
