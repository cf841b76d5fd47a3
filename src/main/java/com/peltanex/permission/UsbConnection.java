/*
 * Holds the Android USB connection, device and interface for a port, and releases a claimed
 * interface by closing the connection.
 */
package com.peltanex.permission;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

public final class UsbConnection{
	com.peltanex.bulk.TransferConfig port;
	UsbDeviceConnection connection;
	UsbDevice device;
	UsbInterface usbInterface;
	boolean claimed = false, opened = false;
	
	private void release() {
		// Releases only when both connection and interface exist; otherwise claimed stays true.
		if (claimed) {
			if ((connection != null) && (usbInterface != null)) {
				connection.releaseInterface(usbInterface);
				connection.close();
				// Clearing the connection and the claimed flag makes a second release call do
				// nothing.
				connection = null;
				claimed = false;
			}
		}
	}
}
