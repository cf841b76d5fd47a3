/*
 * Adapts a USB ECG driver to the BaseRecorder contract. It creates the driver and hooks four
 * listeners into it (sample data, sample status, device status, USB connection), and sends queries
 * and controls as framed commands through device.sendCommand. Replies return through those
 * listeners. They fill deviceId, deviceReady, recordInfo and the parser's tables and name held
 * here, and forward samples to the BaseRecorder listener through notifyCount, notifySample and
 * notifySamples. Status changes reach the app through the handler as MSG_DEVICE_STATUS and
 * MSG_INFO_RESULT.
 */
package com.dallatec.control;

import android.content.IntentFilter;
import android.os.Handler;

import com.b.e.frame.DeviceStatusCallback;
import com.b.e.frame.FrameCodec;
import com.b.e.b.ResponseParser;
import com.b.e.b.SampleDataCallback;
import com.b.e.b.SampleStatusCallback;
import com.b.device.BaseRecorder;
import com.b.device.DeviceConfig;
import com.peltanex.permission.UsbPermissionHelper;
import com.peltanex.permission.UsbSerialManager;
import com.calnenex.osdk.EcgOpenApiHelper;

import java.util.Locale;

public class EcgRecorder extends BaseRecorder {

	public static final String TAG = EcgRecorder.class.getSimpleName();

	public static final int MSG_DEVICE_STATUS = 1001;
	public static final int MSG_INFO_RESULT = 1003;

	public static final int RESULT_NONE = 0;
	public static final int RESULT_OK = 1;

	UsbEcgDriver device;

	long startTime;
	/**
	 * Holds the correction tables, scale and name that SampleDataListener.setTables fills in.
	 * start() resets it.
	 */
	public ResponseParser ecgBuffer = new ResponseParser();
	public String deviceId = "";
	boolean deviceReady = false;
	private boolean initialized = false;
	private SampleStatusCallback sampleListener = new SampleStatusListener(this);
	private DeviceStatusCallback statusListener = new DeviceStatusAdapter(this);// 设备状态监听
	/**
	 * Stays null until a valid settings packet arrives. DeviceInfoTask clears it and then polls
	 * it.
	 */
	DeviceConfig recordInfo = null;

	private SampleDataCallback sampleDataListener = new SampleDataListener(
			this);

	boolean stopRequested = false;

	/**
	 * 构造函数
	 */
	public EcgRecorder() {
		sampleCount = 400000;
		// 创建USB设备
		device = new UsbEcgDriver(EcgOpenApiHelper.getInstance().getAppContext());
		device.ecgListener = sampleDataListener;
		device.reportListener = sampleListener;
		device.controlListener = statusListener;
		// usbStatusListener is already set here, because instance initializers run before the
		// constructor body.
		device.usbHelper.connectionListener = usbStatusListener;
		initialized = false;
	}

	private void sendFlag(boolean enabled) {
		// Enabled sends payload byte 0 and disabled sends payload byte 1, both with command code
		// 0x1d.
		if (enabled) {
			device.sendCommand((byte) 0x1d, (byte) -1,
					FrameCodec.buildFrame((byte) 0x1d, new byte[1]));
		} else {
			device.sendCommand((byte) 0x1d, (byte) -1,
					FrameCodec.buildFrame((byte) 0x1d, new byte[] { 1 }));
		}
	}

	private static boolean isU09Device(String name) {
		return name.toLowerCase(Locale.getDefault()).startsWith("u09");
	}

	/** 在新线程中读取设备信息 */
	private void startDeviceInfoTask() {
		new Thread(new DeviceInfoTask(this), new StringBuilder(TAG)
				.append(" getDeviceInfo").toString()).start();
	}

	/** 向心电仪获取设备识别号 */
	private void requestDeviceId() {
		deviceId = "";
		if (device.sendCommand((byte) 0x12, (byte) 0x12,
				FrameCodec.buildFrame((byte) 0x12, new byte[1]))
				&& deviceId.equals("")) {
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/** 查询设备就绪状态 */
	private void requestReadyState() {
		deviceReady = false;
		if (device.sendCommand((byte) 0x1d, (byte) 0x1d,
				FrameCodec.buildFrame((byte) 0x1d, new byte[] { 2 }))) {
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new driver, which starts without listeners. It therefore repeats the constructor's
	 * four hookups and clears initialized.
	 */
	private void reinitDevice() {
		// 创建USB设备
		device = new UsbEcgDriver(EcgOpenApiHelper.getInstance().getAppContext());
		device.ecgListener = sampleDataListener;
		device.reportListener = sampleListener;
		device.controlListener = statusListener;
		device.usbHelper.connectionListener = usbStatusListener;
		initialized = false;
	}

	/**
	 * 向App回传采样计数
	 * 
	 * @param count
	 *            -采样次数
	 */
	final void notifyCount(int count) {
		if (listener != null) {
			listener.onCount(count);
		}
	}

	@Override
	public final void setHandler(Handler handler) {
		super.setHandler(handler);
	}

	/**
	 * 向App回传采样数据(单采样)
	 * 
	 * @param value
	 *            单个采样点数据
	 */
	final void notifySample(short value) {
		// Corrects a single sample with the parser's tables. Values 3499..3801 are clamped to
		// 3500..3800, and when v < 3800 highTable[v/10 - 350] is added (index 0..29); for example,
		// 3657 gives index 15. Values 249..451 are clamped to 250..450, and when v < 450
		// lowTable[v/10 - 25] is added; for example, 312 gives index 6. The upper ends 3800 and
		// 450 pass uncorrected. Any value outside both bands, or exactly 501, is reported as 501.
		short v = 501;
		short[] lowTable = ecgBuffer.lowTable;
		short[] highTable = ecgBuffer.highTable;
		if (value != 501) {
			int adrr;
			if (value >= 3499 && value <= 3801) {
				v = value == 3499 ? 3500 : value;
				v = v == 3801 ? 3800 : v;
				if (v >= 3500 && v < 3800) {
					adrr = v / 10;
					adrr -= 350;
					if (highTable != null) {
						v += highTable[adrr];
					}
				}
			} else if (value >= 249 && value <= 451) {
				v = value == 249 ? 250 : value;
				v = v == 451 ? 450 : v;
				if (v >= 250 && v < 450) {
					adrr = v / 10;
					adrr -= 25;
					if (lowTable != null) {
						v += lowTable[adrr];
					}
				}
			}
		}
		if (listener != null) {
			listener.onShort(v);
		}
	}

	/**
	 * 向App回传采样数据(3联采样)
	 * 
	 * @param value1
	 *            3联采样点数据-1
	 * @param value2
	 *            3联采样点数据-2
	 * @param value3
	 *            3联采样点数据-3
	 */
	final void notifySamples(short value1, short value2, short value3) {
		if (listener != null) {
			listener.onSamples3(value1, value2, value3);
		}
	}

	@Override
	public final boolean isActive() {
		// Returns whether sendCommand accepted the frame built for code 0x10 with payload 1.
		return device.sendCommand((byte) 0x10, (byte) 0x10,
				FrameCodec.buildFrame((byte) 0x10,
						new byte[] { 1 }));
	}

	@Override
	public final boolean isPaused() {
		return device.requestBatteryLevel();
	}

	@Override
	public final String getName() {
		return ecgBuffer.name;
	}

	@Override
	public final void start() {
		ecgBuffer.reset();
	}

	/**
	 * 停止仪器
	 */
	@Override
	public final void stop() {
		// Acts only while the USB link is connected. It tries the battery request up to three
		// times, disconnects the helper, then resets the driver's command state and timestamps.
		if (device.usbHelper.isConnected()) {
			stopRequested = true;
			initialized = false;
			boolean flag;
			flag = false;
			for (int i = 0; i < 3; i++) {
				flag = flag || device.requestBatteryLevel();
				if (flag) {
					break;
				}
			}
			device.onStop();
			// After this reset to -1, isStreaming in the driver reports false until commandState
			// becomes 16 again.
			device.currentCommand = -1;
			device.commandState = -1;
			device.lastReply = 0L;
			device.lastDataTime = 0L;
		}
	}

	@Override
	public final boolean isActivated() {
		return device.usbHelper.isConnected();
	}

	@Override
	public final void register() {

	}

	@Override
	public final void unregister() {

	}

	@Override
	public final void disconnect() {

	}

	/**
	 * 注册USB连接状态监听器
	 */
	public final void registerUsbReceivers() {
		UsbSerialManager usbHelper = device.usbHelper;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		// Registers the attach/detach receiver at priority 500, then a separate receiver for the
		// action returned by UsbPermissionHelper.getPermissionAction.
		filter.setPriority(500);
		usbHelper.context.registerReceiver(usbHelper.attachReceiver, filter);
		String action = UsbPermissionHelper.getPermissionAction(usbHelper.context);
		IntentFilter permissionFilter = new IntentFilter(action);
		usbHelper.context.registerReceiver(usbHelper.permissionReceiver, permissionFilter);
	}

	/**
	 * USB连接状态监听器
	 */
	private UsbSerialManager.ConnectionListener usbStatusListener;

	{
		usbStatusListener = (new UsbStatusListener(this));
	};

	public final void startMonitoring() {
		// DeviceController calls this after registerUsbReceivers, so the attach, detach and permission
		// receivers exist before connecting.
		device.usbHelper.connect();
	}
}
