/*
 * Stores packets in a fixed 60000-slot circular array and serves them by slot index or as a sorted
 * snapshot. write fills the slot at writeIndex and advances, wrapping to 0, only when the stored
 * type is not FLAG_VALID. It keeps count capped at capacity and records the last package number
 * and slot in stats. readFrame copies one slot out, and getFrames returns every slot sorted by
 * descending package number.
 */
package com.dallatec.device.buffer;

import java.util.ArrayList;
import java.util.Collections;

public final class RingBuffer implements FrameSource, FrameCursor {
    private int capacity = 0;
    int count = 0;
    private final DataPacket[] buffer = new DataPacket[60000];
    boolean active = true;
    RecordStats stats = new RecordStats();
    int writeIndex = 0;

    RingBuffer() {
        this.capacity = 60000;
        initialize();
        this.active = true;
    }

    private final void sortByPackageNum(ArrayList arrayList) {
        Collections.sort(arrayList, new PacketComparator(this));
    }

    private final void enable() {
        this.active = true;
    }

    /**
     * Clears the positions, refills every slot with empty packets and leaves the buffer inactive,
     * so readFrame returns -1 until enable runs.
     */
    private final void reset() {
        this.active = false;
        this.stats.startTime = 0;
        this.stats.count = 0;
        this.count = 0;
        this.writeIndex = 0;
        initialize();
    }

    private final boolean isFull() {
        return this.count == this.capacity;
    }

    private final void logBuffer() {
        for (int i = 0; i < this.buffer.length; i++) {
            new StringBuilder(String.valueOf(this.buffer[i].toString())).append(",i=").append(i);
        }
    }

    @Override
    public final int write(long j, int i, Object obj) {
        int i2 = this.writeIndex;
        // The packet object in the slot is overwritten in place. Writing an empty-type packet
        // replaces the slot but does not advance, so the next write lands there again.
        this.buffer[this.writeIndex].set(j, i, obj);
        if (!this.buffer[this.writeIndex].isValid()) {
            this.stats.startTime = j;
            this.stats.count = this.writeIndex;
            this.count++;
            if (this.count >= this.capacity) {
                this.count = this.capacity;
            }
            this.writeIndex++;
            // With capacity 60000, a write at index 59999 wraps writeIndex to 0, and later writes
            // overwrite the oldest slots.
            if (this.writeIndex > this.capacity - 1) {
                this.writeIndex = 0;
            }
        }
        return i2;
    }

    @Override
    public final int writePacket(DataPacket dataPacket) {
        return write(dataPacket.packageNum, dataPacket.type, dataPacket.payload);
    }

    /**
     * Returns the slot's package number, or -1 when the buffer is inactive, when the target is
     * null, or when i is outside 0 to capacity-1; the last case also clears the target.
     */
    @Override
    public final long readFrame(int i, DataPacket dataPacket) {
        long j = -1;
        if (this.active && dataPacket != null) {
            if (i > this.capacity - 1 || i < 0) {
                dataPacket.clear();
            } else {
                DataPacket dataPacket2 = this.buffer[i];
                dataPacket.set(dataPacket2.packageNum, dataPacket2.type, dataPacket2.payload);
                j = dataPacket.packageNum;
            }
        }
        return j;
    }

    final void initialize() {
        for (int i = 0; i < this.buffer.length; i++) {
            this.buffer[i] = new DataPacket();
        }
    }

    @Override
    public final DataPacket[] getFrames() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.buffer.length; i++) {
            arrayList.add(new DataPacket(this.buffer[i]));
        }
        Collections.sort(arrayList, new PacketComparator(this));
        DataPacket[] dataObjectArr = new DataPacket[this.buffer.length];
        for (int i2 = 0; i2 < dataObjectArr.length; i2++) {
            dataObjectArr[i2] = (DataPacket) arrayList.get(i2);
        }
        return dataObjectArr;
    }

    @Override
    public final RecordStats getStats() {
        return new RecordStats(this.stats);
    }

    @Override
    public final int getFrameCount() {
        return this.capacity;
    }
}
