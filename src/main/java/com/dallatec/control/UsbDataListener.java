/*
 * Passes each chunk of bytes read from USB, together with its valid length, straight into
 * UsbEcgDriver.feed.
 */
package com.dallatec.control;

import com.peltanex.permission.UsbDataCallback;

final class UsbDataListener implements UsbDataCallback {
	final UsbEcgDriver driver;

	UsbDataListener(UsbEcgDriver driver) {
		this.driver = driver;
	}

	@Override
	public final void onData(byte[] dataBytes, int dataLen) {
		driver.feed(dataBytes, dataLen);
	}
}
