package com.peltanex.permission;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * USB permission for the serial device. The permission broadcast's action is the package name,
 * the only action UsbPermissionReceiver accepts.
 */
public final class UsbPermissionHelper {

	private UsbPermissionHelper() {
	}

	public static String getPermissionAction(Context context) {
		return context.getPackageName();
	}

	/**
	 * True when the app may open the device; otherwise asks for permission (the answer arrives as
	 * the broadcast above) and returns false.
	 */
	public static boolean hasPermission(UsbDevice device, UsbManager manager, Context context) {
		if (manager.hasPermission(device)) {
			return true;
		}
		// setPackage keeps the broadcast inside this app.
		Intent intent = new Intent(getPermissionAction(context)).setPackage(context.getPackageName());
		// Mutable, so the system can add the device and the grant result to the intent; request
		// code 0 makes repeated requests reuse one PendingIntent.
		manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_MUTABLE));
		return false;
	}
}
