/*
 * Forwards each value the device reports through onProgress to owner.recordCallback as an RR
 * interval.
 */
package com.calnenex.osdk;

import com.dallatec.device.buffer.Callbacks;

/**
 * Adapter: forwards RR interval values to the record callback.
 */
final class RrIntervalListenerAdapter implements  Callbacks.ProgressListener {
     final OsdkManager owner;

    RrIntervalListenerAdapter(OsdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int progress) {
        if (owner.recordCallback != null) {
            owner.recordCallback.RR(progress);
        }
    }
}
