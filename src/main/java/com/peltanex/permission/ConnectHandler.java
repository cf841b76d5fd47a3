/*
 * Handler that, whatever message it receives, asks the shared UsbSerialManager to notify listeners
 * when no port is open.
 */
package com.peltanex.permission;

import android.os.Handler;
import android.os.Message;

final class ConnectHandler extends Handler {
    final UsbSerialManager manager;

    ConnectHandler(UsbSerialManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        manager.notifyIfDisconnected();
    }
}
