package com.peltanex.bulk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * One port of a USB serial chip: claims the interface, reads the bulk IN endpoint on a
 * BulkInReader / BulkOutWriter thread pair (which strip the two status bytes of every packet) and
 * writes to the bulk OUT endpoint. Vendor requests go over the connection.
 */
public class TransferConfig {

	public static final class Parameters {
		/**
		 * bufferNumber is the number of slots in BulkPipe's ring; maxTransferSize is each buffer's
		 * size and sets the length of its packet table.
		 */
		public int bufferNumber = 16;
		public int maxTransferSize = 16384;
		public int maxBufferSize = 16384;
		public int readTimeout = 5000;
		public int writeTimeout = 5000;
	}

	public static final class Settings {
		public int mode = 0;
		public short lineConfig = 0;
	}

	public static final class Status {
		public short modemStatus = 0;
		public short lineStatus = 0;
	}

	public static final class ChipInfo {
		public int productId;
		public int chipType;
	}

	public static final class Timing {
		public int timeoutMs = 5000;
	}

	final Context context;
	final UsbManager usbManager;
	final UsbDevice device;
	final UsbInterface usbInterface;
	public UsbDeviceConnection connection;
	public final int interfaceIndex;
	public final Parameters parameters = new Parameters();
	public final Settings settings = new Settings();
	public final Status status = new Status();
	public final ChipInfo chipInfo = new ChipInfo();
	public final Timing timing = new Timing();
	public BulkInReader reader;
	private BulkPipe pipe;
	private UsbEndpoint outEndpoint;
	private Thread readerThread, writerThread;
	private volatile boolean open = false;
	boolean suspended = false;

	public TransferConfig(Context context, UsbManager usbManager, UsbDevice device, UsbInterface usbInterface) {
		this.context = context;
		this.usbManager = usbManager;
		this.device = device;
		this.usbInterface = usbInterface;
		// One more than the interface id, e.g. interface 0 gives 1; it is sent as the index of
		// every control transfer.
		this.interfaceIndex = usbInterface.getId() + 1;
		this.chipInfo.productId = device.getProductId();
	}

	/** Opens the device, claims the interface and starts reading; isOpen tells whether it worked. */
	synchronized void open() {
		UsbEndpoint in = null;
		// Non-bulk endpoints are skipped; if one direction has several bulk endpoints, the last
		// one wins.
		for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
			UsbEndpoint e = usbInterface.getEndpoint(i);
			if (e.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
				continue;
			}
			if (e.getDirection() == UsbConstants.USB_DIR_IN) {
				in = e;
			} else {
				outEndpoint = e;
			}
		}
		// Without both directions nothing is opened, and open stays false.
		if (in == null || outEndpoint == null) {
			return;
		}
		connection = usbManager.openDevice(device);
		if (connection == null) {
			return;
		}
		// With force true the claim can take the interface from a kernel driver. On failure
		// connection is nulled, so close does not release an unclaimed interface.
		if (!connection.claimInterface(usbInterface, true)) {
			connection.close();
			connection = null;
			return;
		}
		try {
			pipe = new BulkPipe(this, in.getMaxPacketSize());
		} catch (IOException e) {
			// close releases the interface and the connection; no thread exists yet, so none is
			// interrupted.
			close();
			return;
		}
		reader = new BulkInReader(this, pipe, connection, in);
		readerThread = new Thread(reader, "bulk in");
		writerThread = new Thread(new BulkOutWriter(pipe), "bulk out");
		readerThread.start();
		writerThread.start();
		// Set last, so available, read and write use the pipe only once both threads run.
		open = true;
	}

	public boolean isOpen() {
		return open;
	}

	public synchronized void close() {
		// Cleared first, so read, write and available return -1 from here on.
		open = false;
		// Both threads are created together, so checking one is enough.
		if (readerThread != null) {
			readerThread.interrupt();
			writerThread.interrupt();
		}
		if (connection != null) {
			connection.releaseInterface(usbInterface);
			connection.close();
			connection = null;
		}
		if (pipe != null) {
			pipe.close();
		}
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/** Bytes received and not read yet. */
	public int available() {
		// -1 marks a closed port, which is distinct from 0 bytes waiting.
		return open ? pipe.bytesAvailable() : -1;
	}

	public int read(byte[] data, int length) {
		if (!open) {
			return -1;
		}
		try {
			return pipe.read(data, length);
		} catch (IOException e) {
			return -1;
		}
	}

	public int write(byte[] data, int length) {
		if (!open) {
			return -1;
		}
		return connection.bulkTransfer(outEndpoint, data, length, parameters.writeTimeout);
	}

	public boolean isHighSpeedChip() {
		return chipInfo.productId == 0x6014;
	}

	public boolean isHighSpeedDualChip() {
		return chipInfo.productId == 0x6010;
	}

	public boolean isHighSpeedQuadChip() {
		return chipInfo.productId == 0x6011;
	}

	public boolean isDualPortChip() {
		return false;
	}

	public boolean isMultiPortChip() {
		return false;
	}

	public boolean hasFractionalDivisors() {
		return true;
	}

	// Bridge-mode requests and byte transfers (same port, other names).

	public int sendRequest(int request, int value, byte[] data, int length) {
		// 0xC0 makes this a device-to-host vendor request, so up to length bytes are read into
		// data.
		return connection.controlTransfer(0xC0, request, value, interfaceIndex, data, length, timing.timeoutMs);
	}

	public int sendCommand(int value) {
		// 0x40 is host-to-device; here there is no data stage.
		return connection.controlTransfer(0x40, 0x21, value, interfaceIndex, null, 0, timing.timeoutMs);
	}

	public int sendCommandWithData(int value, byte[] data, int length) {
		return connection.controlTransfer(0x40, 0x21, value, interfaceIndex, data, length, timing.timeoutMs);
	}

	public int bytesPending() {
		return available();
	}

	public int readBytes(byte[] data, int length) {
		return read(data, length);
	}

	public int writeBytes(byte[] data, int length) {
		return write(data, length);
	}
}
