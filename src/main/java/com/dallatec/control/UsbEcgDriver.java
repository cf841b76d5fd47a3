/*
 * Binds the DeviceConnection base to a USB serial helper. The constructor gets the helper for the
 * context, points its data callback at a UsbDataListener that feeds bytes back into this driver,
 * and hands it the base class's handler. Outgoing frames go to usbHelper.write, and stopping
 * disconnects the helper.
 */
package com.dallatec.control;

import android.content.Context;

import com.dallatec.device.DeviceConnection;
import com.peltanex.permission.UsbDataCallback;
import com.peltanex.permission.UsbSerialManager;
import com.peltanex.bulk.TransferConfig;

public final class UsbEcgDriver extends DeviceConnection {

	
	UsbDataCallback usbListener = new UsbDataListener(this);
	UsbSerialManager usbHelper;

	/**
	 * 构造函数
	 */
	public UsbEcgDriver(Context context) {
		super(context);
		// 创建USB通讯助手
		usbHelper = UsbSerialManager.getInstance(context);
		usbHelper.dataListener = usbListener;
		// handler comes from the base class and is passed on to the helper.
		usbHelper.messageHandler = handler;
	}

	private void setUsbCallback(UsbSerialManager.ConnectionListener listener) {
		usbHelper.connectionListener = listener;
	}

	private UsbSerialManager getCommandState() {
		return usbHelper;
	}

	private TransferConfig getListener() {
		return usbHelper.port;
	}
	
	@Override 
	public final void onStop() { usbHelper.disconnect(); }

	@Override 
	public final void onBytes(byte[] dataBytes) { usbHelper.write( dataBytes); }

	/** 当前设备是否连接中 */
	@Override 
	public final boolean isConnected() { return usbHelper.isConnected(); }

	/** 当前设备是否正在传输数据 */
	@Override 
	public final boolean isStreaming() { return commandState == 16 && usbHelper.isConnected(); }
}
