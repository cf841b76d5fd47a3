// Stand-in for the USB ECG device: Robolectric shadow that routes bulk transfers to EcgUsbDevice.
package devicestandin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/** Bulk IN reads from the plugged-in EcgUsbDevice, bulk OUT writes to it. */
@Implements(UsbDeviceConnection.class)
public class ShadowEcgUsbConnection extends ShadowUsbDeviceConnection {

	/**
	 * The timeout is ignored here, unlike Android, which fails the transfer once it elapses.
	 */
	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
		EcgUsbDevice device = EcgUsbDevice.current;
		if (device == null) {
			return -1;
		}
		return endpoint.getDirection() == UsbConstants.USB_DIR_IN ? device.in(buffer, offset, length)
				: device.out(buffer, offset, length);
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		return bulkTransfer(endpoint, buffer, 0, length, timeout);
	}
}
