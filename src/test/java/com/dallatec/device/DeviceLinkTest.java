package com.dallatec.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.b.e.b.SampleDataCallback;
import com.b.e.b.SampleStatusCallback;
import com.b.e.frame.FrameCodec;
import com.dallatec.control.UsbEcgDriver;
import com.peltanex.bulk.BulkErrors;
import com.peltanex.permission.UsbSerialManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import devicestandin.EcgUsbDevice;
import devicestandin.ShadowEcgUsbConnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The USB link against the device stand-in: port, frames, commands, unplugging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowEcgUsbConnection.class)
public class DeviceLinkTest {
	Context context;
	UsbSerialManager usb;
	UsbEcgDriver driver;
	final List<String> calls = new ArrayList<String>();
	final List<Short> samples = new ArrayList<Short>();
	short[] settings;

	@Before
	public void setUp() {
		// Drop the singletons so each test starts with no open port and no stored errors.
		ReflectionHelpers.setStaticField(UsbSerialManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(BulkErrors.class, "instance", null);
		context = RuntimeEnvironment.getApplication();
		driver = new UsbEcgDriver(context);
		usb = UsbSerialManager.getInstance(context);
		// Only onData and onSettingsPacket matter here. Methods returning long get 0L, because a
		// null for a primitive return throws.
		driver.ecgListener = (SampleDataCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SampleDataCallback.class }, (proxy, method, args) -> {
					if (method.getName().equals("onData")) {
						// onData runs on the driver's reading thread while the test reads the
						// list.
						synchronized (samples) {
							for (short v : (short[]) args[0]) {
								samples.add(v);
							}
						}
					} else if (method.getName().equals("onSettingsPacket")) {
						settings = (short[]) args[0];
					}
					return method.getReturnType() == long.class ? 0L : null;
				});
		driver.reportListener = (SampleStatusCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SampleStatusCallback.class }, (proxy, method, args) -> {
					// Every status callback is logged by name, next to "found" and "lost" from the
					// connection listener, so the tests can check order.
					calls.add(method.getName());
					return null;
				});
		usb.connectionListener = new UsbSerialManager.ConnectionListener() {
			public void onDevicesFound() {
				calls.add("found");
			}

			public void onDisconnected() {
				calls.add("lost");
			}
		};
	}

	@After
	public void tearDown() {
		usb.disconnect();
	}

	/**
	 * Builds a command frame with one argument byte. The command byte lands at index 2, which
	 * commandWithoutAnswerTimesOut checks.
	 */
	static byte[] command(int cmd, int arg) {
		return FrameCodec.buildFrame((byte) cmd, new byte[] { (byte) arg });
	}

	@Test
	public void deviceOpenedAndFramesDecodedToSettingsAndSamples() throws Exception {
		EcgUsbDevice device = EcgUsbDevice.plugIn(context, "u09-A1", true);
		usb.connect();
		assertTrue(driver.isConnected());
		// found and onStatusTwo are delivered through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[found, onStatusTwo]", calls.toString());

		assertTrue(driver.sendCommand((byte) 0x13, (byte) 0x13, command(0x13, 0)));
		// The settings answer is already decoded when sendCommand returns true.
		assertArrayEquals(new short[] { 0, 4, 0, 2, 2, 1 }, settings);

		assertTrue(driver.sendCommand((byte) 0x10, (byte) 0x10, command(0x10, 1)));
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for 100 samples to be decoded.
		while (samples.size() < 100 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(samples.size() >= 100);
		// Both lists are locked, streamed first, so neither grows while the sublists are compared.
		synchronized (device.streamed) {
			synchronized (samples) {
				assertEquals(device.streamed.subList(0, 100), samples.subList(0, 100));
			}
		}
	}

	@Test
	public void noPermissionLeavesThePortClosedUntilGranted() {
		EcgUsbDevice device = EcgUsbDevice.plugIn(context, "u09-A1", false);
		usb.connect();
		assertFalse(driver.isConnected());
		assertFalse(driver.sendCommand((byte) 0x13, (byte) 0x13, command(0x13, 0)));

		// Granting permission alone does not open the port; connect has to run again.
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device.device, true);
		usb.connect();
		assertTrue(driver.isConnected());
	}

	@Test
	public void commandWithoutAnswerTimesOut() {
		EcgUsbDevice device = EcgUsbDevice.plugIn(context, "u09-A1", true);
		usb.connect();
		// The device still takes the command but never answers. sendCommand gives up after at
		// least 3 s and returns false.
		device.answering = false;
		long start = System.currentTimeMillis();
		assertFalse(driver.sendCommand((byte) 0x12, (byte) 0x12, command(0x12, 0)));
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(0x12, device.commands.get(device.commands.size() - 1)[2]);
	}

	@Test
	public void unpluggingClosesThePortAndReportsIt() {
		EcgUsbDevice device = EcgUsbDevice.plugIn(context, "u09-A1", true);
		IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// The detach broadcast reaches attachReceiver only once it is registered here.
		context.registerReceiver(usb.attachReceiver, filter);
		usb.connect();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the callbacks caused by the unplug are checked.
		calls.clear();

		// Both steps are needed: the device goes away, then the system's detach broadcast is sent
		// for it.
		device.unplug();
		context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
				.putExtra(UsbManager.EXTRA_DEVICE, device.device));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(driver.isConnected());
		assertTrue(calls.toString(), calls.contains("lost"));
		assertTrue(calls.toString(), calls.contains("onStatusFour"));
	}
}
