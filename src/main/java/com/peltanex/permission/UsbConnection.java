package com.peltanex.permission;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

public final class UsbConnection{
	com.a.a.i transport;
	UsbDeviceConnection connection;
	UsbDevice device;
	UsbInterface usbInterface;
	boolean active = false, opened = false;
	
	private void release() {
		// Releases only when both connection and interface exist; otherwise active stays true.
		if (active) {
			if ((connection != null) && (usbInterface != null)) {
				connection.releaseInterface(usbInterface);
				// Interface is released before the connection closes, since release needs an open
				// connection.
				connection.close();
				connection = null;
				active = false;
			}
		}
	}
}
