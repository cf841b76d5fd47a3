/*
 * Reports USB connection changes to the recorder's handler as what 1002. arg1 is 1 when devices
 * are found, which MessageHandler turns into a pause with a parser reset. arg1 is 2 on disconnect,
 * which MessageHandler turns into the active state. Nothing is posted while the handler is null.
 */
package com.dallatec.control;

import android.os.Message;

import com.peltanex.permission.UsbSerialManager;

final class UsbStatusListener implements UsbSerialManager.ConnectionListener {
	final EcgRecorder session;

	UsbStatusListener(EcgRecorder session) {
		this.session = session;
	}

	@Override
	public final void onDisconnected() {

		if (session.handler != null) {
			Message message = session.handler.obtainMessage(
					1002,
					2, 0);
			message.sendToTarget();
		}
	}

	@Override
	public final void onDevicesFound() {
		if (session.handler != null) {
			Message message = session.handler.obtainMessage(
					1002,
					1, 0);
			message.sendToTarget();
		}
	}

}
