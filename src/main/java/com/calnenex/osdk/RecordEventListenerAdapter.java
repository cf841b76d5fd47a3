/*
 * Turns the device's record lifecycle and entry events into updates on OsdkManager. Starting a
 * record turns on the timer that EcgDataListenerAdapter counts, and stopping one clears
 * owner.recording and hands report building to a RecordEndTask thread. Each entry event updates
 * that entry's upload state.
 */
package com.calnenex.osdk;

import com.dallatec.device.buffer.RecordCallback;
import com.dallatec.device.buffer.RecordEntry;
import com.calnenex.storage.RecordInfo;

/**
 * Implementation: receives record lifecycle and data entry events from the device.
 */
final class RecordEventListenerAdapter implements RecordCallback {
     final OsdkManager owner;

    RecordEventListenerAdapter(OsdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onRecordStart(com.dralafen.RecordInfo recordInfo) {
        if (owner.recordCallback != null) {
            owner.recordCallback.recordStart(recordInfo.timestamp+"");
        }
        // timerRunning is set after the recordStart callback, so minute counting begins with the
        // next sample block.
        owner.timerRunning.set(true);
    }

    @Override
    public void onRecordStop(com.dralafen.RecordInfo recordInfo) {
        owner.recording.set(false);
        if (recordInfo == null) {
            if (owner.recordCallback != null) {
                owner.recordCallback.recordEnd(null);
                owner.recordCallback.recordStatistics(null, 0, 0, 0);
            }
        } else {
            if (owner.recordCallback != null) {
                owner.recordCallback.recordEnd(recordInfo.timestamp+"");
            }
            // The callback is copied now so the background task reports to the one set at stop
            // time, even if owner.recordCallback changes later.
            EcgOpenApiCallback.RecordCallback cp = owner.recordCallback;
            RecordInfo recId = owner.findRecord(recordInfo.timestamp+"", recordInfo.endTime+"");
            long defId = recordInfo.timestamp;
            // The record's timestamp also serves as the id reported with the statistics.
            new Thread(new RecordEndTask(owner, recId, cp, defId), "updateRecordStatistics").start();
        }
    }

    @Override
    public void onEntry(RecordEntry recordEntry) {
        // Entries still being written are marked STATE_CONVERTING, and onEntryFinished marks the
        // same entry STATE_CONVERTED.
        owner.applyRecordResponse(owner.userId, recordEntry, UploadManager.STATE_CONVERTING);
    }

    @Override
    public void onEntryFinished(RecordEntry recordEntry) {
        owner.applyRecordResponse(owner.userId, recordEntry, UploadManager.STATE_CONVERTED);
    }
}
