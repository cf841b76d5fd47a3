package com.peltanex.permission;

import android.hardware.usb.UsbDevice;

public final class DeviceFilter{
	public final static int VENDOR_ID = 0x0403;
	public final static int PRODUCT_ID = 0x6015;

	/**
	 * Test vendor and product ids
	 * @param vendorId vendor id
	 * @param productId product id
	 * @return True if the given ids match the definition.
	 */
	private static boolean matches(int vendorId, int productId) {
		boolean result = false;
		// Matches only when both the vendor and product ids equal the constants above.
		result = ((vendorId == VENDOR_ID) && (productId == PRODUCT_ID));
		return result;
	}

	private static boolean isTargetDevice(UsbDevice device) {
		boolean result = false;
		// A null device is never a match.
		if(device != null) {
			result = ((device.getVendorId() == VENDOR_ID) && (device.getProductId() == PRODUCT_ID));
		}
		return result;
	}
}
