/*
 * Holds metadata for one recording with a list of RecordEntry items, and can fill the separate
 * storage-side RecordInfo from a recording file.
 */
package com.dralafen;

import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;
import com.dallatec.device.buffer.RecordEntry;
import com.calnenex.storage.DateUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class RecordInfo {
    public int count;
    public long endTime;
    public boolean flagged;
    public ArrayList entries = new ArrayList();
    public long timestamp;
    public int version;
    public boolean uploaded;
    public long duration;
    public boolean valid;
    public String label;
    public boolean synced;

    public RecordInfo(long j, String str) {
        this.timestamp = j;
        this.label = str;
    }

    private RecordEntry lastEntry() {
        int size = this.entries.size();
        // Returns the newest entry, or null when the list is empty.
        return size > 0 ? (RecordEntry) this.entries.get(size - 1) : null;
    }

    /**
     * Opens the file with an EcgReader and copies, all as text, the header's userId, its formatted
     * recordTime, the reader's frameCount as duration and its length as size. sendStatus is set to
     * 12, and the reader is released after the copy.
     */
    private static void fillInfo(String str, com.calnenex.storage.RecordInfo recordInfo) throws UnknownFileException, UnknownVersionException, IOException {
        EcgReader ecgReader = new EcgReader();
        ecgReader.open(str);
        DeviceRecord record = ecgReader.getRecord();
        recordInfo.deviceId = record.userId + "";
        recordInfo.timestamp = DateUtils.timestampToDateText(record.recordTime + "");
        short s = ecgReader.frameCount;
        long length = ecgReader.getLength();
        recordInfo.duration = String.valueOf(s);
        recordInfo.size = String.valueOf(length);
        recordInfo.sendStatus = 12;
        ecgReader.release();
    }
}
