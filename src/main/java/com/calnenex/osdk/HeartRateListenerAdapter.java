/*
 * Passes each heart-rate value from the device buffer to owner.recordCallback when one is set.
 */
package com.calnenex.osdk;

import com.dallatec.device.buffer.Callbacks;

/**
 * Adapter: forwards heart-rate values to the record callback.
 */
final class HeartRateListenerAdapter implements  Callbacks.ValueListener {
     final OsdkManager owner;

    HeartRateListenerAdapter(OsdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent() {
    }

    @Override
    public void onEventValue(int value) {
        if (owner.recordCallback != null) {
            owner.recordCallback.heartRate(value);
        }
    }
}
