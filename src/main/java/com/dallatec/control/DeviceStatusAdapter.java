package com.dallatec.control;

import com.b.e.frame.DeviceStatusCallback;

/**
 * Device control events of the recorder's link; none are handled.
 */
final class DeviceStatusAdapter implements DeviceStatusCallback {
	final EcgRecorder session;

	DeviceStatusAdapter(EcgRecorder session) {
		this.session = session;
	}
}
