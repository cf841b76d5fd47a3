/*
 * Holds one recorder and a small state value (idle, paused, active) that MessageHandler rewrites
 * from the messages the recorder posts. setDevice points the recorder's data listener at a
 * DeviceDataListener and its handler at a MessageHandler bound to this controller, so both sample
 * callbacks and status messages come back here. connect builds a USB recorder for classify 400000
 * and registers its USB receivers before monitoring starts. disconnect detaches the listener and
 * handler before stopping and releasing the recorder.
 */
package com.dallatec.control;

import android.os.Handler;

import com.b.device.BaseRecorder;
import com.dallatec.device.buffer.Callbacks.AllListener;

/**
 * 使用{@link BaseRecorder}及{@link DeviceController}完成对心电仪的操作控制
 */
public final class DeviceController {

	static final boolean DEBUG = true;

	/**
	 * MessageHandler reads and writes these values directly. Of the transitions it makes, only the
	 * move to STATE_PAUSED also calls device.start().
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_PAUSED = 1;
	static final int STATE_ACTIVE = 2;

	public interface StateListener {
		void onStart();

		void onStop();
	}

	BaseRecorder device;
	StateListener stateListener;
	int state;

	AllListener dataListener = new DeviceDataListener(this);

	public DeviceController() {
		state = STATE_IDLE;
	}
	
	private void setStateActive(){
		state = STATE_ACTIVE;
	}
	
	private BaseRecorder getDevice() {
		return device;
	}

	private void setDevice(BaseRecorder v) {
		device = v;
		device.listener = dataListener;
		device.setHandler(handler);
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists whenever
	 * setDevice passes it to a recorder.
	 */
	protected Handler handler = new MessageHandler(this);

	/**
	 * 连接
	 * 
	 * @param classify
	 *            设备类型
	 * @param listener
	 *            状态监听
	 */
	private boolean connect(int classify, StateListener listener) {
		boolean connected = false;
		// With a recorder already held, this call only stops and detaches it and returns false.
		// device stays non-null, so a new recorder is built only when device is null.
		if (device != null) {
			device.stop();
			device.listener = null;
			device.setHandler(null);
		} else {
			state = STATE_IDLE;
			stateListener = listener;
			switch (classify) {
			case 400000:
				EcgRecorder usbEcgDevice;
				usbEcgDevice = new EcgRecorder();
				// The listener and handler are attached before any USB activity. This matters
				// because the USB and status callbacks drop their messages while the recorder's
				// handler is null.
				setDevice(usbEcgDevice);
				usbEcgDevice.registerUsbReceivers();
				usbEcgDevice.startMonitoring();
				break;
			default:
				break;
			}
			// connected is true only for a recognised classify. Any other value leaves device null
			// and returns false.
			if (device != null) {
				connected = true;
			}
		}
		return connected;
	}

	private void disconnect() {
		state = STATE_IDLE;
		// The listener and handler are cleared before stop(), then the reference is dropped so a
		// later connect builds a fresh recorder.
		if (device != null) {
			device.listener = null;
			device.setHandler(null);
			device.stop();
			device = null;
		}
	}

	/** 切换为暂停状态并重置设备数据 */
	private void switchOff() {
		if (state != STATE_PAUSED) {
			state = STATE_PAUSED;
			if (device != null) {
				device.start();
			}
		}
	}

	/** 切换为活动状态 */
	private void switchOn() {
		if (state != STATE_ACTIVE) {
			state = STATE_ACTIVE;
			state = STATE_ACTIVE;
		}
	}

	private static void finish() {
	}

	/** 切换为暂停状态并重置设备数据 */
	private static void pauseDevice(DeviceController com) {
		if (com.state != STATE_PAUSED) {
			com.state = STATE_PAUSED;
			if (com.device != null) {
				com.device.start();
			}
		}
	}

	private void stopDevice() {
		if (device != null) {
			device.stop();
		}
	}

}
