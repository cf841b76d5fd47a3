/*
 * Singleton that finds a supported USB serial device, claims an interface, opens it through
 * BulkErrors, programs baud rate, line format and flow control with vendor control transfers, and
 * polls the port for incoming bytes. connect claims the first permitted interface, then
 * tryOpenDevice opens the port, applySettings writes the stored settings and startReading launches
 * ReadThread. ReadThread and the close paths share port through portLock, and readingEnabled tells
 * the thread when to stop. messageHandler gets message 4 when a port opens, 5 when it comes back
 * closed and 6 on disconnect; permissionGranted, set by UsbPermissionReceiver, gates connect.
 */
package com.peltanex.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.peltanex.bulk.BulkErrors;
import com.peltanex.bulk.TransferConfig;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

public class UsbSerialManager {

	/**
	 * Obtained once in the constructor; a FatalError there is only printed and leaves this field
	 * unset.
	 */
	private BulkErrors usbHelper;

	/**
	 * Size of ReadThread's buffer and the cap on bytes read per poll: 10240 bytes.
	 */
	public static final int MESSAGE_SIZE = 1024*10;
	static final String TAG = UsbSerialManager.class.getSimpleName();
	/**
	 * Created by the first getInstance call that has a non-null context, then returned to every
	 * later caller.
	 */
	private static UsbSerialManager sInstance;

	public interface ConnectionListener {
		public void onDevicesFound();

		public void onDisconnected();
	}

	public UsbDataCallback dataListener;

	/**
	 * Current serial settings, written to each port as it opens; the constructor and resetSettings
	 * set 115200 baud, 8 data bits, 1 stop bit, parity code 0 and flow code 0.
	 */
	private int baudRate;
	private byte stopBits,dataBits;
	private byte parity, flowControl;

	public Handler messageHandler;
	ReadThread readThread;

	public TransferConfig port = null;
	/**
	 * -1 in deviceCount means no device has been counted; -1 in currentIndex means no index has
	 * been chosen, so the first advanceIndex moves it to 0.
	 */
	private int deviceCount = -1, currentIndex = -1, previousIndex = 0;
	public ConnectionListener connectionListener;
	/**
	 * Starts true, so connect can proceed before any permission broadcast arrives.
	 */
	AtomicBoolean permissionGranted = new AtomicBoolean(true);


	/**
	 * Receiver for handling permission events
	 */
	public final BroadcastReceiver permissionReceiver = new UsbPermissionReceiver(this);

	/**
	 * The BroadcastReceiver receiving system messages
	 */
	public final BroadcastReceiver attachReceiver = new DataSink(this);
	/**
	 * Notifies the listeners if no port is connected
	 */
	final Handler connectHandler = new ConnectHandler(this);

	/**
	 * Guards the port against the read thread
	 */
	Object portLock = new Object();
	/**
	 * ReadThread checks this at the top of every loop; startReading starts a new thread only while
	 * it is false, and disconnect clears it so the thread exits.
	 */
	boolean readingEnabled = false;

	public Context context;


	/**
	 * Only the application context is kept, so the singleton holds no reference to the caller's
	 * Activity or Service.
	 */
	private UsbSerialManager(Context _context) {

		context = _context.getApplicationContext();

		baudRate = 115200;
		dataBits = 8;
		stopBits = 1;
		parity = 0;
		flowControl = 0;

		try {
			usbHelper = BulkErrors.getInstance(context);
		} catch (BulkErrors.FatalError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the first call passes a null context; once the instance exists, the
	 * context argument is ignored.
	 */
	public static UsbSerialManager getInstance(Context context) {
		if (sInstance == null && context != null)
			sInstance = new UsbSerialManager(context);
		return sInstance;
	}

	/**
	 * Does nothing unless port is open. It sends request 11 (skipped when settings.mode is 1),
	 * then request 3 with a baud divisor, request 4 with the packed line format and request 2 for
	 * flow control, each a vendor-type host-to-device control transfer (0x40) addressed to the
	 * port's interface index.
	 */
	private void applySettings(int baudRate, byte dataBits, byte stopBits, byte parity, byte flowControl)
	{
		if (port != null && port.isOpen()) {
			TransferConfig serialUsb = port;
			int mode = serialUsb.settings.mode;
			if (serialUsb.isOpen() && mode != 1) {
				serialUsb.connection.controlTransfer(0x40, 11, 0, serialUsb.interfaceIndex, null, 0, 0);
			}

			// divisor[0] is the request value, divisor[1] the request index
			int baudStatus = 1;
			int[] divisor = new int[2];
			if (serialUsb.isOpen()) {
				// Standard rates use fixed request values with divisor[1] left at 0; only the
				// port-number step below gives them a nonzero index.
				switch (baudRate) {
					case 300:
						divisor[0] = 10000;
						break;
					case 600:
						divisor[0] = 5000;
						break;
					case 1200:
						divisor[0] = 2500;
						break;
					case 2400:
						divisor[0] = 1250;
						break;
					case 4800:
						divisor[0] = 625;
						break;
					case 9600:
						divisor[0] = 16696;
						break;
					case 19200:
						divisor[0] = 32924;
						break;
					case 38400:
						divisor[0] = 49230;
						break;
					case 57600:
						divisor[0] = 52;
						break;
					case 115200:
						divisor[0] = 26;
						break;
					case 230400:
						divisor[0] = 13;
						break;
					case 460800:
						divisor[0] = 16390;
						break;
					case 921600:
						divisor[0] = 32771;
						break;
					// Any other rate is computed: high-speed chips use the 12 MHz path only for
					// rates of at least 1200, and every other case falls to the 3 MHz path.
					default:
						if ((serialUsb.isHighSpeedChip() || serialUsb.isHighSpeedDualChip()
								|| serialUsb.isHighSpeedQuadChip()) && baudRate >= 1200) {
							// divisor from the 12 MHz base clock
							int result = 1;
							if (baudRate == 0) {
								result = -1;
							} else if ((12000000 / baudRate & ~0x3fff) > 0) {
								result = -1;
							} else {
								divisor[1] = 2;
								// Rates within 3% of 12 MHz map to value 0 and rates within 3% of
								// 8 MHz to value 1, which the check below reads back as 12000000
								// and 8000000.
								if (baudRate >= 11640000 && baudRate <= 12360000) {
									divisor[0] = 0;
									result = 1;
								} else if (baudRate >= 7760000 && baudRate <= 8240000) {
									divisor[0] = 1;
									result = 1;
								} else {
									// Example, 14400 baud: 12000000 / 14400 = 833 with remainder
									// 4800, so fraction = 480000 / 14400 = 33, which falls in the
									// 32–43 band, giving fractionBits 0 and index 3.
									divisor[0] = 12000000 / baudRate;
									divisor[1] = 2;
									// A quotient of 1 with a leftover of at most 3% of the rate is
									// treated as divisor 0, the base-clock rate.
									if (divisor[0] == 1 && 12000000 % baudRate * 100 / baudRate <= 3) {
										divisor[0] = 0;
									}
									if (divisor[0] == 0) {
										result = 1;
									} else {
										// fraction is the remainder as a whole percentage of the
										// rate (0–99). It selects bits 14–15 of value and, in some
										// bands, bit 0 of index; above 93 it sets result 0 so the
										// divisor is rounded up.
										int fraction = 12000000 % baudRate * 100 / baudRate;
										int fractionBits;
										if (fraction <= 6) {
											fractionBits = 0;
										} else if (fraction <= 18) {
											fractionBits = 49152;
										} else if (fraction <= 31) {
											fractionBits = 32768;
										} else if (fraction <= 43) {
											fractionBits = 0;
											divisor[1] |= 1;
										} else if (fraction <= 56) {
											fractionBits = 16384;
										} else if (fraction <= 68) {
											fractionBits = 16384;
											divisor[1] |= 1;
										} else if (fraction <= 81) {
											fractionBits = 32768;
											divisor[1] |= 1;
										} else if (fraction <= 93) {
											fractionBits = 49152;
											divisor[1] |= 1;
										} else {
											fractionBits = 0;
											result = 0;
										}
										divisor[0] = fractionBits | divisor[0];
									}
								}
							}
							if (result == -1) {
								baudStatus = -1;
							} else {
								// result 0 drops the fraction bits and raises the whole divisor by
								// one.
								if (result == 0) {
									divisor[0] = (divisor[0] & ~0xc000) + 1;
								}
								int value = divisor[0];
								int index = divisor[1];
								int actualRate;
								if (value == 0) {
									actualRate = 12000000;
								} else if (value == 1) {
									actualRate = 8000000;
								} else {
									// The check rebuilds the divisor times 100: the 14-bit whole
									// part, plus hundredths from the fraction bits (0x4000 adds
									// 50, 0x8000 adds 25, 0xC000 adds 12, or 37/62/75/87 when
									// index bit 0 is set), then divides the base clock times 100
									// by it.
									int scaled = (~0xc000 & value) * 100;
									// Masking out bit 1, which is always set on this path, leaves
									// bit 0 to pick the table; for 14400 the index is 3, so 833
									// gets 37 added: 1200000000 / 83337 = 14399.
									if ((index & 0xfffd) == 0) {
										switch (value & 0xc000) {
											case 16384:
												scaled += 50;
												break;
											case 32768:
												scaled += 25;
												break;
											case 49152:
												scaled += 12;
												break;
											default:
												break;
										}
									} else {
										switch (value & 0xc000) {
											case 0:
												scaled += 37;
												break;
											case 16384:
												scaled += 62;
												break;
											case 32768:
												scaled += 75;
												break;
											case 49152:
												scaled += 87;
												break;
											default:
												break;
										}
									}
									actualRate = 1200000000 / scaled;
								}
								int deviation;
								int remainder;
								// deviation is the integer percent by which the larger rate
								// exceeds the smaller; for 14400 against 14399 it is 1440000 /
								// 14399 - 100 = 0.
								if (baudRate > actualRate) {
									deviation = baudRate * 100 / actualRate - 100;
									remainder = baudRate % actualRate * 100 % actualRate;
								} else {
									deviation = actualRate * 100 / baudRate - 100;
									remainder = actualRate % baudRate * 100 % baudRate;
								}
								// Accepted when the error is under 3%, or exactly 3% with no
								// leftover; anything else leaves baudStatus 0.
								baudStatus = deviation < 3 ? 1 : deviation == 3 && remainder == 0 ? 1 : 0;
							}
						} else {
							// divisor from the 3 MHz base clock
							boolean fractional = serialUsb.hasFractionalDivisors();
							int result = 1;
							if (baudRate == 0) {
								result = -1;
							} else if ((3000000 / baudRate & ~0x3fff) > 0) {
								result = -1;
							} else {
								divisor[0] = 3000000 / baudRate;
								divisor[1] = 0;
								if (divisor[0] == 1 && 3000000 % baudRate * 100 / baudRate <= 3) {
									divisor[0] = 0;
								}
								if (divisor[0] == 0) {
									result = 1;
								} else {
									int fraction = 3000000 % baudRate * 100 / baudRate;
									int fractionBits;
									// Without fractional divisors only four fraction steps exist
									// and divisor[1] stays 0; a fraction above 75 rounds up.
									if (!fractional) {
										if (fraction <= 6) {
											fractionBits = 0;
										} else if (fraction <= 18) {
											fractionBits = 49152;
										} else if (fraction <= 37) {
											fractionBits = 32768;
										} else if (fraction <= 75) {
											fractionBits = 16384;
										} else {
											fractionBits = 0;
											result = 0;
										}
									} else if (fraction <= 6) {
										fractionBits = 0;
									} else if (fraction <= 18) {
										fractionBits = 49152;
									} else if (fraction <= 31) {
										fractionBits = 32768;
									} else if (fraction <= 43) {
										fractionBits = 0;
										divisor[1] = 1;
									} else if (fraction <= 56) {
										fractionBits = 16384;
									} else if (fraction <= 68) {
										fractionBits = 16384;
										divisor[1] = 1;
									} else if (fraction <= 81) {
										fractionBits = 32768;
										divisor[1] = 1;
									} else if (fraction <= 93) {
										fractionBits = 49152;
										divisor[1] = 1;
									} else {
										fractionBits = 0;
										result = 0;
									}
									divisor[0] = fractionBits | divisor[0];
								}
							}
							if (result == -1) {
								baudStatus = -1;
							} else {
								if (result == 0) {
									// Example, 7300 baud on a chip without fractional divisors:
									// 3000000 / 7300 = 410 with fraction 95, so the divisor
									// becomes 411 and the check gives 300000000 / 41100 = 7299, a
									// 0% deviation.
									divisor[0] = (divisor[0] & ~0xc000) + 1;
								}
								int value = divisor[0];
								int index = divisor[1];
								int actualRate;
								if (value == 0) {
									actualRate = 3000000;
								} else {
									int scaled = (~0xc000 & value) * 100;
									// The chip's fractional support picks between the two tables
									// here, where the 12 MHz path always uses the masked index
									// instead.
									if (!fractional) {
										switch (value & 0xc000) {
											case 16384:
												scaled += 50;
												break;
											case 32768:
												scaled += 25;
												break;
											case 49152:
												scaled += 12;
												break;
											default:
												break;
										}
									} else if (index == 0) {
										switch (value & 0xc000) {
											case 16384:
												scaled += 50;
												break;
											case 32768:
												scaled += 25;
												break;
											case 49152:
												scaled += 12;
												break;
											default:
												break;
										}
									} else {
										switch (value & 0xc000) {
											case 0:
												scaled += 37;
												break;
											case 16384:
												scaled += 62;
												break;
											case 32768:
												scaled += 75;
												break;
											case 49152:
												scaled += 87;
												break;
											default:
												break;
										}
									}
									actualRate = 300000000 / scaled;
								}
								int deviation;
								int remainder;
								if (baudRate > actualRate) {
									deviation = baudRate * 100 / actualRate - 100;
									remainder = baudRate % actualRate * 100 % actualRate;
								} else {
									deviation = actualRate * 100 / baudRate - 100;
									remainder = actualRate % baudRate * 100 % baudRate;
								}
								baudStatus = deviation < 3 ? 1 : deviation == 3 && remainder == 0 ? 1 : 0;
							}
						}
						break;
				}
				// chips with several ports take the port index in the low byte
				if (serialUsb.isDualPortChip() || serialUsb.isHighSpeedDualChip() || serialUsb.isHighSpeedQuadChip()
						|| serialUsb.isHighSpeedChip() || serialUsb.isMultiPortChip()) {
					// Moves the computed index into the high byte; e.g. index 3 on interface 0
					// becomes 0x0300.
					divisor[1] <<= 8;
					divisor[1] &= 0xff00;
					divisor[1] |= serialUsb.interfaceIndex;
				}
				if (baudStatus == 1) {
					serialUsb.connection.controlTransfer(0x40, 3, divisor[0], divisor[1], null, 0, 0);
				}
			}

			// Only 7 or 8 data bits are sent; any other value falls back to 8.
			int databit_setting;
			switch(dataBits)
			{
				case 7:
					databit_setting = 7;
					break;

				case 8:
					databit_setting = 8;
					break;

				default:
					databit_setting = 8;
					break;
			}

			// 1 stop bit maps to code 0 and 2 to code 2; any other value is sent as 0.
			int stopbit_setting;
			switch (stopBits) {
				case 1:
					stopbit_setting = 0;
					break;

				case 2:
					stopbit_setting = 2;
					break;

				default:
					stopbit_setting = 0;
					break;
			}


			// Parity codes 0–4 pass through unchanged; any other value becomes 0.
			int parity_setting;
			switch (parity) {
				case 0:
					parity_setting = 0;
					break;
				case 1:
					parity_setting = 1;
					break;
				case 2:
					parity_setting = 2;
					break;
				case 3:
					parity_setting = 3;
					break;
				case 4:
					parity_setting = 4;
					break;
				default:
					parity_setting = 0;
					break;
			}


			if(serialUsb.isOpen())
			{
				// Data bits fill the low byte, parity goes from bit 8 and the stop code from bit
				// 11; e.g. 7 data bits, parity 2 and 2 stop bits give 0x0007 | 0x0200 | 0x1000 =
				// 0x1207.
				short config = (short) ((short) (parity_setting << 8 | databit_setting) | stopbit_setting << 11);
				// The packed value is stored on the port's settings as well as sent.
				serialUsb.settings.lineConfig = config;
				serialUsb.connection.controlTransfer(0x40, 4, config, serialUsb.interfaceIndex, null, 0, 0);
			}
	
			// Flow codes 1, 2 and 3 become a flag in bits 8–10, which is combined with the
			// interface index in the request index.
			int flowControlFlags = 0;	

			switch(flowControl)
			{
				case 0:
					flowControlFlags = 0;
					break;
				case 1:
					flowControlFlags = 0x100;
					break;
				case 2:
					flowControlFlags = 0x200;
					break;
				case 3:
					flowControlFlags = 0x400;
					break;
				default: flowControlFlags = 0;
					break;
			}

			if (serialUsb.isOpen()) {
				// Only code 3 sends request value 3339; the other codes send 0.
				int flowValue = flowControlFlags == 0x400 ? 3339 : 0;
				// The follow-up request 1 runs only when request 2 returns 0, sending 514 for code
				// 1 and 257 for code 2.
				if (serialUsb.connection.controlTransfer(0x40, 2, flowValue,
						serialUsb.interfaceIndex | flowControlFlags, null, 0, 0) == 0) {
					if (flowControlFlags == 0x100) {
						if (serialUsb.isOpen()) {
							serialUsb.connection.controlTransfer(0x40, 1, 514, serialUsb.interfaceIndex, null, 0, 0);
						}
					} else if (flowControlFlags == 0x200 && serialUsb.isOpen()) {
						serialUsb.connection.controlTransfer(0x40, 1, 257, serialUsb.interfaceIndex, null, 0, 0);
					}
				}
			}
		}
	}

	private void setMessageHandler(Handler theHandler) {
		messageHandler = theHandler;
	}

	/**
	 * Try to open the device of the given connection
	 */
	private synchronized void tryOpenDevice(UsbConnection usbConnection) {

		// The interface claimed by connect is released and its connection closed and cleared
		// first; BulkErrors.openDevice then opens the device on its own.
		if (usbConnection.claimed && usbConnection.claimed && usbConnection.connection != null
				&& usbConnection.usbInterface != null) {
			usbConnection.connection.releaseInterface(usbConnection.usbInterface);
			usbConnection.connection.close();
			usbConnection.connection = null;
			usbConnection.claimed = false;
		}

		Log.i(TAG, "tryOpenDevice --- currentIndex=" + currentIndex);
		// An open port is kept, gets the stored settings, starts reading and sends message 4; a
		// closed port sends 5; a null result sends nothing and leaves port unchanged.
		TransferConfig testPort = usbHelper.openDevice(context, usbConnection.device);
		if (testPort != null) {

			if (testPort.isOpen()) {
				port = testPort;
				applySettings(baudRate, dataBits, stopBits, parity,
						flowControl);
				startReading();
				if (messageHandler != null)
					messageHandler.sendEmptyMessage(4);
			} else if (messageHandler != null)
				messageHandler.sendEmptyMessage(5);
		}
	}


	/**
	 * Set the listener to be notified of received data
	 * 
	 * @param theDataListener
	 */
	private void setDataListener(UsbDataCallback theDataListener) {
		dataListener = theDataListener;
	}

	private void setConnectionListener(ConnectionListener connectionListener) {
		this.connectionListener = connectionListener;
	}

	/**
	 * Register the BroadcastReceivers
	 */
	private void registerReceivers() {
		// Attach and detach broadcasts go to attachReceiver at priority 500; permission answers go
		// to permissionReceiver under the helper's action, which UsbPermissionReceiver also checks
		// against the package name.
		IntentFilter usbStateChangedFilter = new IntentFilter();
		usbStateChangedFilter
				.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		usbStateChangedFilter
				.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		usbStateChangedFilter.setPriority(500);
		context.registerReceiver(attachReceiver, usbStateChangedFilter);

		String ACTION_USB_PERMISSION = UsbPermissionHelper.getPermissionAction(context);
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		context.registerReceiver(permissionReceiver, filter);
	}

	/**
	 * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered, so this call must follow registerReceivers.
	 */
	private void unregisterReceivers() {
		context.unregisterReceiver(attachReceiver);
		context.unregisterReceiver(permissionReceiver);
	}

	/**
	 * Resets the serial settings to their initial values
	 */
	private void resetSettings() {
		// Same defaults as the constructor; an open port keeps its old settings until
		// applySettings runs on the next open.
		baudRate = 115200;
		dataBits = 8;
		stopBits = 1;
		parity = 0;
		flowControl = 0;
	}

	private TransferConfig getPort() {
		return port;
	}



	/**
	 * Returns the BulkErrors count when it is positive, otherwise -1; currentIndex goes back to -1
	 * in both cases, and onDevicesFound fires only when a device is counted.
	 */
	private synchronized int countDevices() {

		int count = usbHelper.getDeviceCount(context);
		if (count > 0) {
			if (deviceCount != count) {
				deviceCount = count;
			}
			currentIndex = -1;

			if (connectionListener != null) {
				connectionListener.onDevicesFound();
			}

		} else {
			deviceCount = -1;
			currentIndex = -1;
		}
		return deviceCount;
	}

	private void resetIndexes() {
		deviceCount = -1;
		currentIndex = -1;
	}

	/**
	 * Opens by index, recursing to the next index when openDeviceAt returns null; e.g. with 3
	 * devices it tries 0, 1 and 2, then stops when hasNextDevice is false.
	 */
	private synchronized void openNextDevice() {
		if (!hasNextDevice())
			return;

		previousIndex = currentIndex;

		advanceIndex();

		Log.i(TAG, "open --- currentIndex=" + currentIndex);
		TransferConfig testPort = usbHelper.openDeviceAt(context, currentIndex);
		if (testPort != null) {

			if (testPort.isOpen()) {
				port = testPort;
				applySettings(baudRate, dataBits, stopBits, parity,
						flowControl);
				startReading();
				if (messageHandler != null)
					messageHandler.sendEmptyMessage(4);
			} else if (messageHandler != null)
				messageHandler.sendEmptyMessage(5);

		}

		else {

			openNextDevice();
		}

	}

	/**
	 * Clears suspension and releases the reader permit that disconnect and releasePort take back;
	 * a new ReadThread starts only when readingEnabled is false.
	 */
	private void startReading() {
		port.setSuspended(false);
		port.reader.inUse = false;
		port.reader.slot.release();

		if (!readingEnabled) {
			readThread = new ReadThread();
			readingEnabled = true;
			readThread.start();
		}
	}

	/**
	 * Wraps to 0 at deviceCount; with 2 devices the index runs -1, 0, 1, 0.
	 */
	private void advanceIndex() {
		previousIndex = currentIndex;
		currentIndex++;
		if (currentIndex >= deviceCount)
			currentIndex = 0;
	}

	/**
	 * True only while currentIndex is below the last index; a count of 0 or -1 gives false.
	 */
	private synchronized boolean hasNextDevice() {
		if (deviceCount > 0) {
			if (currentIndex < deviceCount - 1)
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Runs the same scan as connect but without its connected check or index reset, and it keeps
	 * no claimed connection on usbConnection, so tryOpenDevice finds connection null and skips its
	 * release step.
	 */
	private void openAnyDevice() {

		if (!permissionGranted.get())
			return;

		UsbConnection usbConnection = null;

		Context theContext = context;
		if (theContext != null) {

			UsbManager localUsbManager = (UsbManager) theContext.getApplicationContext().getSystemService(Context.USB_SERVICE);
			
			Collection<UsbDevice> usbDevices = localUsbManager.getDeviceList().values();

			deviceLoop:
			for (UsbDevice usbDevice : usbDevices) {
				if (!BulkErrors.isSupported(usbDevice)) continue;

				int numInterface = usbDevice.getInterfaceCount();

				for (int i = 0; i < numInterface; i++) {
			        boolean hasPermission = UsbPermissionHelper.hasPermission(usbDevice, localUsbManager, theContext);
		    	    
					if (!hasPermission)
						continue;

					// Create a port for this interface
					TransferConfig localUsbCommunication = new TransferConfig(theContext, localUsbManager, usbDevice, usbDevice.getInterface(i));

					usbConnection = new UsbConnection();
					
					usbConnection.port = localUsbCommunication;
					usbConnection.device = usbDevice;
					usbConnection.usbInterface = usbDevice.getInterface(i);

					UsbDeviceConnection deviceConnection = localUsbManager.openDevice(usbDevice);

					boolean claimStatus = deviceConnection.claimInterface(usbConnection.usbInterface, false);

					if (claimStatus) {
						Log.e(TAG, "---usbDevice---"+usbDevice.toString());
						Log.e(TAG,"---numInterfaces---"+usbDevice.getInterfaceCount());
					}

					usbConnection.claimed = claimStatus;

					if (usbConnection.claimed)
						break deviceLoop;
				}
			}

			// only a claimed interface is opened
			if (usbConnection != null && usbConnection.claimed) {
				int devices = countDevices();
				// countDevices returns either -1 or a positive count, so a device is opened only
				// when at least one is counted.
				if (devices >= 0) {
					tryOpenDevice(usbConnection);
				}
			}
		}
	}

	/**
	 * Returns -1 when no port is open; otherwise it returns whatever port.write reports for the
	 * whole array.
	 */
	public final synchronized int write(final byte[] data) {
		if (!isConnected())
			return -1;

		return port.write(data, data.length);
	}

	private void releasePort() {
		// Takes back the reader permit that startReading released, unless inUse shows it is
		// already held, and then closes the port.
		if (isConnected()) {
			TransferConfig _port = port;
			try {
				if (!_port.reader.inUse) {
					_port.reader.slot.acquire();
					_port.reader.inUse = true;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			port.close();
		}
		// ReadThread reads port while holding this lock, so clearing it here waits for any read or
		// onData call in progress to finish.
		synchronized (portLock) {
			port = null;
		}
	}

	public final synchronized boolean isConnected() {
		return (port != null && port.isOpen());
	}

	/**
	 * The index reset happens before the early returns, so it also applies when a port is already
	 * open or permission is denied.
	 */
	public final synchronized void connect() {
		deviceCount = -1;
		currentIndex = -1;

		if (isConnected())
			return;


		if (!permissionGranted.get())
			return;

		UsbConnection usbConnection = null;

		Context theContext = context;
		if (theContext != null) {

			UsbManager localUsbManager = (UsbManager) theContext.getApplicationContext().getSystemService(Context.USB_SERVICE);
			
			Collection<UsbDevice> usbDevices = localUsbManager.getDeviceList().values();

			deviceLoop:
			for (UsbDevice usbDevice : usbDevices) {
				if (!BulkErrors.isSupported(usbDevice)) continue;

				int numInterface = usbDevice.getInterfaceCount();

				for (int i = 0; i < numInterface; i++) {
			        // The check depends only on the device, so a device without permission is
			        // skipped for every one of its interfaces.
			        boolean hasPermission = UsbPermissionHelper.hasPermission(usbDevice, localUsbManager, theContext);
		    	    
					if (!hasPermission)
						continue;

					// Create a port for this interface
					TransferConfig localUsbCommunication = new TransferConfig(theContext, localUsbManager, usbDevice, usbDevice.getInterface(i));

					usbConnection = new UsbConnection();
					
					usbConnection.port = localUsbCommunication;
					usbConnection.device = usbDevice;
					usbConnection.usbInterface = usbDevice.getInterface(i);

					UsbDeviceConnection deviceConnection = localUsbManager.openDevice(usbDevice);
					// openDevice returns null when the device cannot be opened; that interface is
					// skipped.
					if (deviceConnection == null)
						continue;

					boolean claimStatus = deviceConnection.claimInterface(usbConnection.usbInterface, false);
					// force false leaves any kernel driver attached; an interface that cannot be
					// claimed has its connection closed at once.
					if (claimStatus)
						usbConnection.connection = deviceConnection;
					else
						deviceConnection.close();

					if (claimStatus) {
						Log.e(TAG, "---usbDevice---"+usbDevice.toString());
						Log.e(TAG,"---numInterfaces---"+usbDevice.getInterfaceCount());
					}

					usbConnection.claimed = claimStatus;

					// The labelled break stops at the first claimed interface across all devices;
					// if none is claimed, usbConnection keeps the last one tried and nothing is
					// opened.
					if (usbConnection.claimed)
						break deviceLoop;
				}
			}

			// only a claimed interface is opened
			if (usbConnection != null && usbConnection.claimed) {
				int devices = countDevices();
				if (devices >= 0) {
					tryOpenDevice(usbConnection);
				}
			}
		}
	}
	
	/**
	 * Called from ConnectHandler; sends message 6 and onDisconnected only when no open port
	 * exists.
	 */
	public final synchronized void notifyIfDisconnected() {
		boolean disconnected = !isConnected();
		if (disconnected) {
			if (messageHandler != null)
				messageHandler.sendEmptyMessage(6);
			if (connectionListener != null)
				connectionListener.onDisconnected();
		}
	}

	public final synchronized void disconnect() {
		deviceCount = -1;
		currentIndex = -1;
		// Clearing the flag first makes ReadThread leave at its next loop check; the 50 ms sleep
		// runs while this monitor is held.
		readingEnabled = false;
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (isConnected()) {
			TransferConfig _port = port;
			try {
				if (!_port.reader.inUse) {
					_port.reader.slot.acquire();
					_port.reader.inUse = true;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			port.close();
		}
		// Nulling under portLock waits for a read in progress; message 6 is sent even when nothing
		// was connected.
		synchronized (portLock) {
			port = null;
		}
		if (messageHandler != null)
			messageHandler.sendEmptyMessage(6);
		
	}

	private final class ReadThread extends Thread {

		ReadThread() {
			super();
			setName("usb - ReadThread");
			// Polls every 100 ms at minimum priority and exits when readingEnabled is false at the
			// top of a loop.
			setPriority(Thread.MIN_PRIORITY);
		}

		@Override
		public final void run() {
			int bytesRead;
			// The same buffer goes to every onData call and is overwritten by the next read;
			// bytesRead gives the valid length.
			byte[] readBuffer = new byte[MESSAGE_SIZE];

			for (;;) {
				if (!readingEnabled) {

					return;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				// onData runs while portLock is held, so releasePort and disconnect wait until the
				// listener returns.
				synchronized (portLock) {
					if (port != null) {
						bytesRead = port.available();
						if (bytesRead > 0) {
							// At most MESSAGE_SIZE bytes are read per poll; the rest stays
							// available for the next one.
							if (bytesRead > MESSAGE_SIZE)
								bytesRead = MESSAGE_SIZE;
							bytesRead = port.read(readBuffer, bytesRead);
							if (dataListener != null)
								dataListener.onData(readBuffer, bytesRead);
						}
					}
				}
			}
		}
	}

}
