package com.peltanex.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.peltanex.bulk.BulkErrors;

/**
 * Plug events of supported devices: attaching one connects, detaching one closes the port and
 * lets connectHandler tell the listeners.
 */
final class DataSink extends BroadcastReceiver {
	final UsbSerialManager manager;

	DataSink(UsbSerialManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		// An intent without a device is still handled; only a device known to be unsupported is
		// ignored.
		if (device != null && !BulkErrors.isSupported(device)) {
			return;
		}
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
			manager.connect();
		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
			// The port is closed before connectHandler runs, so listeners find it already gone.
			manager.disconnect();
			manager.connectHandler.sendEmptyMessage(0);
		}
	}
}
