/*
 * Receives the recorder's callbacks on the controller's behalf: single samples, triple samples,
 * sample arrays, counts and completion. Every callback body is empty, so nothing is done with the
 * data.
 */
package com.dallatec.control;

import com.dallatec.device.buffer.Callbacks.AllListener;

final class DeviceDataListener implements AllListener {
	final DeviceController controller;

	DeviceDataListener(DeviceController controller) {
		this.controller = controller;
	}

	@Override
	public final void onShort(short value) {

	}

	@Override
	public final void onSamples3(short value, short value1, short value2) {

	}

	@Override
	public final void onShortData(short[] array) {

	}

	@Override
	public final void onCount(int count) {

	}

	@Override
	public final void markComplete() {

	}
}
