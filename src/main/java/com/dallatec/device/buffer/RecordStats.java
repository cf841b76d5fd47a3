/*
 * Mutable pair of the last frame timestamp and a count; the copy constructor leaves both zero when
 * given null.
 */
package com.dallatec.device.buffer;

/**
 * 帧缓冲读取统计信息
 */
public final class RecordStats {
    /** 最近读取帧的时间戳 */
    public long startTime = 0L;
    public int count = 0;

    public RecordStats() {
    }

    public RecordStats(RecordStats other) {
        if (other != null) {
            this.startTime = other.startTime;
            this.count = other.count;
        }
    }
}
