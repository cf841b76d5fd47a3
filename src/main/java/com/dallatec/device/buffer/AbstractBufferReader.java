/*
 * Runs the subclass readData on a background ReadLoop thread, paced from intervalMs. On the first
 * start it seeds its position from the sink's RecordStats. isStarted keeps the loop alive and
 * isRunning gates thread creation. The loop clears isRunning once it begins, and restart sets it
 * again after the loop ends, so a start made while a loop is running spawns no new thread.
 */
package com.dallatec.device.buffer;

import java.io.IOException;

public abstract class AbstractBufferReader {
    static int threadCount = 0;
    int intervalMs = 50;
    boolean isRunning = true;
    boolean isStarted = false;
    Listener listener;
    int lastIndex = 0;
    long lastTime = 0;
    DataPacket packet = new DataPacket();
    Thread readThread;
    public FrameSource sink;
    String threadName = "BufferReadThread";
    RecordStats stats = new RecordStats();
    Runnable testRunnable = new ReadLoop(this);

    public interface Listener {
        void onEvent();
    }

    public abstract void readData();

    public AbstractBufferReader() {
    }

    private void setInterval(int intervalMs2) {
        this.intervalMs = intervalMs2;
    }

    private void setListener(Listener listener2) {
        this.listener = listener2;
    }

    private void setSink(FrameSource frameSource) {
        this.sink = frameSource;
    }

    private void setThreadName(String str) {
        this.threadName = str;
    }

    /**
     * Converts a rate to a period: 20 Hz gives 50 ms, and 0 throws ArithmeticException.
     */
    private void setFrequency(int hz) {
        this.intervalMs = 1000 / hz;
    }

    private synchronized void startThread() {
        if (!this.isStarted) {
            this.isStarted = true;
            // The snapshot is taken only on the first start after stop, so lastIndex resumes at
            // the sink's recorded count.
            RecordStats sinkStats = this.sink.getStats();
            this.stats.startTime = sinkStats.startTime;
            this.stats.count = sinkStats.count;
            this.lastIndex = this.stats.count;
            this.lastTime = System.currentTimeMillis();
        }
        if (this.isRunning) {
            threadCount++;
            // Suffixes accumulate on the same reader: spawning twice, with no other reader
            // spawning in between, gives a name ending in -1-2.
            this.threadName += "-" + threadCount;
            this.readThread = new Thread(this.testRunnable, this.threadName);
            this.readThread.start();
        }
    }

    public synchronized void start() {
        startThread();
    }

    public synchronized void restart() throws IOException {
        this.isRunning = true;
        onRestart();
    }

    protected void onRestart() throws IOException {
    }

    public final synchronized boolean isStarted() {
        return this.isStarted;
    }

    public synchronized void stop() {
        this.isStarted = false;
    }
}
