package com.b.e.b;

/**
 * Receives the decoded frames of the device link: samples, battery data, settings, calibration
 * tables, the device id and the stream state.
 */
public interface SampleDataCallback {
	/**
	 * Semantics of the returned value are not defined here.
	 */
	long getTimestamp();

	void setDeviceId(String id);

	void setDeviceReady(boolean flag);

	void setTables(short[] values);

	void onReady();

	/**
	 * values is the decoded settings frame; setTables carries the calibration tables.
	 */
	void onSettingsPacket(short[] values);

	void onEnd();

	void onBatteryData(short[] values);

	void onIdle();

	void onData(short[] values);

	void onInfo();

	void onStartRecord();

	void onStopRecord();

	void onError();

	void onPause();

	void onResume();

	void onAlarm();

	void onWarning();

	void onReset();

	void onTimeout();

	void onClose();

	void onDone();
}
