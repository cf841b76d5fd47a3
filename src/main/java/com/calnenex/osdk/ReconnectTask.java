package com.calnenex.osdk;

import java.io.IOException;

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
        // The engine is restarted only when refresh returns false; a restart IOException is
        // printed and swallowed.
        if (owner.ecgEngine.store.refresh()) {
            return;
        }
        try {
            owner.ecgEngine.restart();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
