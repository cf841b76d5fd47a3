/*
 * Turns the driver's sample-status callbacks into MSG_DEVICE_STATUS messages on the recorder's
 * handler, with arg1 2, 3 or 4. Messages are dropped while the handler is null. Status two also
 * starts a DeviceInfoTask on a new thread named from TAG.
 */
package com.dallatec.control;

import android.os.Message;

import com.b.e.b.SampleStatusCallback;

final class SampleStatusListener implements SampleStatusCallback {

	final EcgRecorder session;

	SampleStatusListener(EcgRecorder session) {

		this.session = session;

    }

	@Override
	public final void onBegin() {
		
		
    }

	@Override
	public final void onEnd() {
		
		
    }

	@Override
	public final void onHold() {
		
    }

	@Override
	public final void onStatusThree() {
		if (session.handler != null) {
			Message message = session.handler.obtainMessage(
					EcgRecorder.MSG_DEVICE_STATUS, 3, 0);
			message.sendToTarget();
		}
		
    }

	@Override
	public final void onStatusTwo() {
		if (session.handler != null) {
			Message message = session.handler.obtainMessage(
					EcgRecorder.MSG_DEVICE_STATUS,
					2, 0);
			message.sendToTarget();
		}
		// Runs even when the handler is null. Every status-two callback starts another query
		// thread.
		new Thread(
						new DeviceInfoTask(session),
						new StringBuilder(EcgRecorder.TAG)
								.append(" getDeviceInfo").toString()).start();

    }

	@Override
	public final void onStatusFour() {
		if (session.handler != null) {
			Message message = session.handler.obtainMessage(
					EcgRecorder.MSG_DEVICE_STATUS, 4, 0);
			message.sendToTarget();
		}
		
    }
}
