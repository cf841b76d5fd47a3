package com.calnenex.osdk;

/**
 * Background task that refreshes the device state and restarts the engine if that fails.
 */
final class ReconnectTask implements Runnable {
     final OsdkManager owner;

    ReconnectTask(OsdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The device is connected again only when the refresh (restarting its stream) fails.
        if (owner.ecgEngine.recorder.isActive()) {
            return;
        }
        owner.startDevice();
    }
}
