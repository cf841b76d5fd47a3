/*
 * Runs on its own thread and queries the device in a fixed order through the USB driver: battery
 * level, device id, settings, then the device name. The replies are written asynchronously into
 * the session by SampleDataListener callbacks: recordInfo, deviceId and ecgBuffer.name. The 20 ms
 * sleeps give those callbacks time to arrive before the fields are read. The outcome is posted as
 * MSG_INFO_RESULT, with arg1 RESULT_OK, or RESULT_NONE plus a failure code in arg2.
 */
package com.dallatec.control;

import com.b.e.frame.FrameCodec;

import java.util.Locale;

final class DeviceInfoTask implements Runnable {

	DeviceInfoTask(EcgRecorder session) {
		this.session = session;
	}

	final EcgRecorder session;

	@Override
	public final void run() {
		int innerCount;
		// onSettingsPacket only writes recordInfo while it is null, so clearing it here lets this
		// run pick up fresh settings.
		session.recordInfo = null;
		session.startTime = System.currentTimeMillis();
		innerCount = 0;
		boolean result = false;
		// Makes up to three battery requests. result latches true, and the loop ends at the first
		// request that succeeds.
		while (innerCount < 3) {
			result = result || session.device.requestBatteryLevel();
			if (result) {
				break;
			}
			++innerCount;
		}
		// 向心电仪获取设备识别号
		session.deviceId = "";
		// Sleeps once, only when the command was sent and no id has arrived yet. The id is not
		// checked again afterwards.
		if (session.device.sendCommand(
				(byte) 0x12,
				(byte) 0x12,
				FrameCodec.buildFrame((byte) 0x12,
						new byte[1]))
				&& session.deviceId.equals("")) {
			try {
				Thread.sleep(20);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 获取设备参数，最多尝试3次
		innerCount = 0;
		// Makes up to three attempts. Each successful send waits 20 ms, and the loop stops as soon
		// as recordInfo is set, which is also posted with what 1004.
		while (innerCount < 3) {
			if (session.device
					.sendCommand(
							(byte) 0x13,
							(byte) 0x13,
							FrameCodec.buildFrame(
									(byte) 0x13,
									new byte[1]))) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (session.recordInfo != null) {
					if (session.handler != null) {
						session.handler.obtainMessage(
								1004,
								session.recordInfo).sendToTarget();
					}
					break;
				}
			}
			++innerCount;
		}
		if (session.recordInfo != null) {
			// Resets the parser so that the name checked below comes from this query's reply.
			session.ecgBuffer.reset();
			int decodeResult = 0;
			boolean checkResult = false;
			// 设备USB识别
			innerCount = 0;
			while (innerCount < 3) {
				if (session.device
						.sendCommand(
								(byte) 0x1a,
								(byte) 0x1a,
								FrameCodec.buildFrame(
										(byte) 0x1a,
										new byte[1]))) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					String name = session.ecgBuffer.name;
					// decodeResult keeps the code from the last failed attempt: -1 for an empty
					// name, -2 for a wrong prefix. For example, one empty reply followed by two
					// wrong names reports -2.
					if (name == null || name.equals("")) {
						decodeResult = -1;
					} else {
						if (isU09Device(name)) {
							System.currentTimeMillis();
							if (session.handler != null) {
								session.handler
										.obtainMessage(EcgRecorder.MSG_INFO_RESULT, EcgRecorder.RESULT_OK, 0).sendToTarget();
							}
							checkResult = true;
							break;
						} else {
							decodeResult = -2;
						}
					}
				}
				innerCount = innerCount + 1;
			}
			if (!checkResult) {
				session.ecgBuffer.reset();
				if (session.handler != null) {
					session.handler
							.obtainMessage(EcgRecorder.MSG_INFO_RESULT,
									EcgRecorder.RESULT_NONE, decodeResult).sendToTarget();
				}
			}
			// Returns here so that the -1 report below is reached only when no settings arrived.
			return;
		}
		if (session.handler != null) {
			session.handler.obtainMessage(EcgRecorder.MSG_INFO_RESULT,
							EcgRecorder.RESULT_NONE, -1).sendToTarget();
		}
    }

	private static boolean isU09Device(String name) {
		// Lowercases with the default locale, so the prefix check ignores case.
		return name.toLowerCase(Locale.getDefault()).startsWith("u09");
	}
}
