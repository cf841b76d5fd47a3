/*
 * Receives USB permission broadcasts and stores the answer in the manager's permissionGranted
 * flag, which connect and openAnyDevice read before opening anything. The receiver only records
 * the answer and opens no device itself.
 */
package com.peltanex.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

final class UsbPermissionReceiver extends BroadcastReceiver {
    final UsbSerialManager manager;

    UsbPermissionReceiver(UsbSerialManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {

        String action = intent.getAction();
        String _packageName = manager.context.getPackageName();
        // Only intents whose action equals the package name are handled; any other broadcast
        // leaves the flag unchanged.
        if (!_packageName.equals(action)) {
            return;
        }

        //logic to deal with permission accepted/denied
        synchronized (this)
        {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            // A missing EXTRA_PERMISSION_GRANTED extra counts as a denial, because the default
            // passed is false.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                Log.d(UsbSerialManager.TAG, "("+_packageName+")  permission ok " + device);
                //permission was granted for this device

                manager.permissionGranted.set(true);

            } else {
                //permission was not granted for this device when asked.

                Log.e(UsbSerialManager.TAG, "("+_packageName+")  permission denied for device " + device);
                // With the flag false, connect and openAnyDevice return at once until a later
                // broadcast grants permission and sets it back to true.
                manager.permissionGranted.set(false);

            }
        }

    }
}
