package com.peltanex.bulk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.peltanex.permission.DeviceFilter;

import java.util.ArrayList;

/**
 * Finds the supported USB serial devices and opens them as ports.
 */
public final class BulkErrors {

	/** The USB service is missing or a port failed beyond repair. */
	public static final class FatalError extends Exception {
		public FatalError(String message) {
			super(message);
		}
	}

	private static BulkErrors instance;
	final UsbManager usbManager;

	private BulkErrors(UsbManager usbManager) {
		this.usbManager = usbManager;
	}

	/**
	 * Synchronized so only one instance is ever built; it holds the application context's USB
	 * service, so no activity is kept.
	 */
	public static synchronized BulkErrors getInstance(Context context) throws FatalError {
		if (instance == null) {
			UsbManager manager = context == null ? null
					: (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
			// A null context or a missing service throws before anything is stored, so a later
			// call tries again.
			if (manager == null) {
				throw new FatalError("No USB service");
			}
			instance = new BulkErrors(manager);
		}
		return instance;
	}

	public static boolean isSupported(UsbDevice device) {
		// Only devices matching both the one vendor id and the one product id count as supported.
		return device.getVendorId() == DeviceFilter.VENDOR_ID && device.getProductId() == DeviceFilter.PRODUCT_ID;
	}

	private ArrayList<UsbDevice> supportedDevices() {
		ArrayList<UsbDevice> devices = new ArrayList<UsbDevice>();
		// The list reflects the devices attached now, so counts and indexes can change between
		// calls.
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (isSupported(device)) {
				devices.add(device);
			}
		}
		return devices;
	}

	public int getDeviceCount(Context context) {
		return supportedDevices().size();
	}

	/**
	 * Opens the device's first interface; null when the device is not supported. The port is not
	 * open when the device could not be opened or claimed.
	 */
	public TransferConfig openDevice(Context context, UsbDevice device) {
		// A device with no interfaces also gives null, since interface 0 is the one opened.
		if (device == null || !isSupported(device) || device.getInterfaceCount() == 0) {
			return null;
		}
		TransferConfig port = new TransferConfig(context, usbManager, device, device.getInterface(0));
		port.open();
		return port;
	}

	public TransferConfig openDeviceAt(Context context, int index) {
		ArrayList<UsbDevice> devices = supportedDevices();
		// The index counts only supported devices, in the map's iteration order, which is not
		// fixed; out of range gives null.
		if (index < 0 || index >= devices.size()) {
			return null;
		}
		return openDevice(context, devices.get(index));
	}
}
