package com.calnenex.osdk;

import com.dallatec.device.buffer.BufferReader;

/**
 * Adapter: restarts the engine and resets the device when the reader times out.
 */
final class ConnectionListenerAdapter implements BufferReader.TimeoutListener {
     final OsdkManager owner;

    ConnectionListenerAdapter(OsdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onTimeout() {
        owner.startDevice();
        owner.resetDevice();
    }
}
