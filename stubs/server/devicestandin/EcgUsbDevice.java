// Stand-in for the USB ECG device (serial chip VID 0x0403 / PID 0x6015): answers the link's frames through Robolectric's USB shadows.
package devicestandin;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Frames both ways are FF len cmd payload sum (len = 2 + payload, sum = len..payload & 0xFF,
 * 0xFF sent as 0xFE). Answers: 0x12 id (frame 18), 0x13 settings (frame 19), 0x1a calibration
 * with the name (frame 25/1); every command is acknowledged with frame 31 {0}. 0x10 {1} starts
 * 1-lead sample frames (type 0) at 500 Hz, 0x10 {0} stops them. Reads return 64-byte packets,
 * each led by the chip's two status bytes.
 */
public final class EcgUsbDevice {
	public static final int SAMPLE_RATE = 500;
	static volatile EcgUsbDevice current;

	public final UsbDevice device;
	final UsbManager manager;
	public String name;
	public volatile boolean answering = true;
	public volatile boolean plugged = true;
	public volatile boolean streaming = false;
	/** Commands received, one frame each. */
	public final List<byte[]> commands = new ArrayList<byte[]>();
	/** Values of the samples streamed so far, in order. */
	public final List<Short> streamed = new ArrayList<Short>();
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private long lastSampleTime;

	private EcgUsbDevice(Context context, String name, boolean permission) {
		this.name = name;
		manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		UsbInterface intf = new UsbInterface(0, 0, "serial", 255, 255, 255);
		intf.setEndpoints(new Parcelable[] {
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration config = new UsbConfiguration(1, "ecg", 0x80, 50);
		config.setInterfaces(new Parcelable[] { intf });
		device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6015, 0, 0, 0, "maker",
				"ECG", "1.0", new UsbConfiguration[] { config }, "S1", false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					public String getSerial(String packageName) {
						return "S1";
					}
				});
		shadowOf(manager).addOrUpdateUsbDevice(device, permission);
	}

	/** Plugs a device in; transfers on any connection then reach it. */
	public static EcgUsbDevice plugIn(Context context, String name, boolean permission) {
		// Replaces any earlier device as the one every connection reaches, unlike Android, where a
		// connection talks only to the device it was opened on.
		current = new EcgUsbDevice(context, name, permission);
		return current;
	}

	public void unplug() {
		plugged = false;
		shadowOf(manager).removeUsbDevice(device);
	}

	static byte[] frame(int cmd, byte... payload) {
		byte[] f = new byte[payload.length + 4];
		f[0] = (byte) 0xFF;
		f[1] = (byte) (payload.length + 2);
		f[2] = (byte) cmd;
		System.arraycopy(payload, 0, f, 3, payload.length);
		int sum = 0;
		for (int i = 1; i < f.length - 1; i++) {
			sum += f[i] & 0xFF;
		}
		f[f.length - 1] = (byte) ((sum & 0xFF) == 0xFF ? 0xFE : sum);
		return f;
	}

	private synchronized void send(byte[] f) {
		pending.write(f, 0, f.length);
	}

	/** Host to device (bulk OUT). */
	int out(byte[] data, int offset, int length) {
		if (!plugged) {
			return -1;
		}
		int i = offset;
		while (i + 3 < offset + length) {
			int len = data[i + 1] & 0xFF;
			byte[] f = new byte[len + 2];
			System.arraycopy(data, i, f, 0, Math.min(f.length, offset + length - i));
			synchronized (commands) {
				commands.add(f);
			}
			if (answering) {
				answer(f[2], len > 2 ? f[3] : 0);
			}
			i += len + 2;
		}
		return length;
	}

	private void answer(byte cmd, byte arg) {
		switch (cmd) {
		case 0x10:
			streaming = arg == 1;
			lastSampleTime = System.currentTimeMillis();
			break;
		case 0x12:
			send(frame(18, "ECG000000042".getBytes()));
			break;
		case 0x13:
			// 1 lead, 500 Hz, ADC code 0, gain code 2, model 2 (USB), level 1
			send(frame(19, (byte) 0, (byte) 4, (byte) 0, (byte) 2, (byte) (2 | 1 << 4)));
			break;
		case 0x1a:
			byte[] p = new byte[35];
			p[0] = 1;
			p[21] = (byte) (1000 >> 7);
			p[22] = (byte) (1000 & 0x7F);
			byte[] n = name.getBytes();
			System.arraycopy(n, 0, p, 23, Math.min(12, n.length));
			send(frame(25, p));
			break;
		default:
			break;
		}
		send(frame(31, (byte) 0));
	}

	/** Device to host (bulk IN): waits up to the chip's 16 ms latency, then returns what is due. */
	int in(byte[] buffer, int offset, int length) {
		if (!plugged) {
			return -1;
		}
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (streaming) {
			long now = System.currentTimeMillis();
			int due = (int) ((now - lastSampleTime) * SAMPLE_RATE / 1000);
			lastSampleTime += due * 1000L / SAMPLE_RATE;
			for (int k = 0; k < due; k++) {
				short v;
				synchronized (streamed) {
					v = (short) (streamed.size() % 200 - 100);
					streamed.add(v);
				}
				int code = v + 2048;
				send(frame(0, (byte) (code >> 7 & 0x1F), (byte) (code & 0x7F)));
			}
		}
		byte[] data;
		synchronized (this) {
			data = pending.toByteArray();
			pending.reset();
		}
		int packets = Math.max(1, (data.length + 61) / 62);
		if (packets * 64 > length) {
			packets = length / 64;
		}
		int pos = offset, taken = 0;
		for (int k = 0; k < packets; k++) {
			buffer[pos++] = 0x01;
			buffer[pos++] = 0x60;
			int n = Math.min(62, data.length - taken);
			System.arraycopy(data, taken, buffer, pos, n);
			pos += n;
			taken += n;
		}
		if (taken < data.length) {
			synchronized (this) {
				byte[] rest = pending.toByteArray();
				pending.reset();
				pending.write(data, taken, data.length - taken);
				pending.write(rest, 0, rest.length);
			}
		}
		return pos - offset;
	}
}
