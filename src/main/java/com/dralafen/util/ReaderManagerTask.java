/*
 * The body of the cleanup thread that ReaderManager.ensureThreadRunning starts. It reads the
 * shared static caches, flags and sweep interval directly on each pass.
 */
package com.dralafen.util;

/**
 * 隔sweepInterval毫秒清理一次已经打开的EcgReader,如果当前EcgReader被其他线程所使用,<br>
 * 则refCount大于0,则不清理
 * 两个缓存都为空时停止,退出前清空缓存
 */
final class ReaderManagerTask implements Runnable {
    @Override
    public final void run() {
        // Stays false for the whole loop and through the final clearing of the caches.
        ReaderManager.threadIdle.set(false);
        while (ReaderManager.threadActive.get()) {

            
            // Emptiness is read without taking either cache lock.
            if (ReaderManager.fileCache.isEmpty() && ReaderManager.byteCache.isEmpty()) {
                
                // FileMap 和 ByteMap为空时
                ReaderManager.stopThread();
                // continue skips the sleep, so the loop test sees the flag just cleared by
                // stopThread and exits at once.
                continue;
            }
            else {
                ReaderManager.purgeFileCache();
            }
            
            try {// 根据sweepInterval等待
                    // An interrupt only prints its trace. If the flag is still set, the loop goes
                    // on to the next pass.
                    Thread.sleep(ReaderManager.sweepInterval);
                 }
            catch (InterruptedException e) {
                e.printStackTrace();
                }
        }
        
        // Runs whenever the loop ends, whether stopThread was called here or from elsewhere.
        ReaderManager.clearCaches();
        
        ReaderManager.threadIdle.set(true);//线程结束
    }
}
