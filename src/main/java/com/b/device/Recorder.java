/*
 * Joins a BaseRecorder to a RecordingSession. The constructor creates the session, and
 * setBaseRecorder points the base recorder's listener at the session's EcgRecorder. recorder stays
 * null until setBaseRecorder runs, so setHandler, isActive, isPaused and stop must come after it.
 * Every reader started here gets the EcgRecorder's store as its sink, so recorded, buffered and
 * real-time data all flow into that store.
 */
package com.b.device;

import android.os.Handler;

import com.dralafen.DeviceHeader;
import com.dralafen.RecordInfo;
import com.dallatec.device.buffer.AbstractBufferReader;
import com.dallatec.device.buffer.BufferReader;
import com.dallatec.device.buffer.EcgRecorder;
import com.dallatec.device.buffer.RecordCallback;

import test.com.EcgProcessor.MainsFrequency;

import java.io.IOException;

/**
 * Joins base recorder and ecg recorder into one process
 */
public final class Recorder {
	public RecordingSession session;
	public BaseRecorder recorder;
	public Handler handler;

	public Recorder() {
		session = new RecordingSession();
	}

	/**
	 * recorder must already be set, or the delegated call throws NullPointerException.
	 */
	private void setHandler(Handler handler) {
		this.handler = handler;
		recorder.setHandler(handler);
	}

	private static void noWriteFlash() {
	}

	private static void AUTO_COMM_RD() {
	}

	private void setBaseRecorder(BaseRecorder recorder) {
		this.recorder = recorder;
		recorder.listener = session.ecgRecorder;
	}

	private void startSession(long timestamp, String name, DeviceHeader header)
			throws IllegalArgumentException, IOException {
		RecordingSession session = this.session;
		// Any earlier recording is closed first so that only one stays open.
		if (session.recording != null) {
			session.close();
		}
		session.recording = new com.dallatec.device.buffer.RecordingSession();
		session.recording.recorder.header = header;
		// The sink is set before start so that data produced at start has a destination.
		session.recording.sink = session.ecgRecorder.store;
		// Uses whatever callback is stored in the session at this moment, which is null if
		// setCallback has not run.
		session.recording.setCallback(session.callback);
		session.recording.start();
		// The filter mode is reset to NO on each new session, before the EcgRecorder is marked
		// running and given a new RecordInfo.
		session.setMode(MainsFrequency.NO);
		EcgRecorder ecgRecorder = session.ecgRecorder;
		ecgRecorder.running = true;
		ecgRecorder.session = new RecordInfo(timestamp, name);
		ecgRecorder.scheduleAnalysis();
	}

	private void startBuffered() {
		RecordingSession session = this.session;
		session.bufferReader.sink = session.ecgRecorder.store;
		session.bufferReader.start();
	}

	private void stopBuffered() {
		session.bufferReader.stop();
	}

	/**
	 * One listener object fills all twelve listener slots of the buffer reader.
	 */
	private void setDisplayListener(BufferReader.DisplayListener listener) {
		BufferReader bufferReader = session.bufferReader;
		bufferReader.accelListener = listener;
		bufferReader.statusListener = listener;
		bufferReader.samplesListener = listener;
		bufferReader.timeoutListener = listener;
		bufferReader.heartRateListener = listener;
		bufferReader.lineListener = listener;
		bufferReader.alarmListener = listener;
		bufferReader.rangeListener = listener;
		bufferReader.pauseListener = listener;
		bufferReader.scaleListener = listener;
		bufferReader.errorListener = listener;
		bufferReader.eventListener = listener;
	}

	private void setCallback(RecordCallback callback) {
		RecordingSession session = this.session;
		session.callback = callback;
		// The callback is kept for later recordings and is also pushed into the current recording
		// if one exists.
		if (session.recording != null) {
			session.recording.setCallback(callback);
		}
	}

	/**
	 * Stops the recording process and closes the session.
	 * 
	 * @throws IOException
	 */
	public final void stop() throws IOException {
		// Halts the base recorder first, then the buffer reader, then closes the session's
		// recording.
		recorder.stop();
		session.bufferReader.stop();
		session.close();
	}

	private void closeSession() throws IOException {
		session.close();
	}

	private void startRealTime(AbstractBufferReader reader) {
		// A null reader is silently ignored.
		if (reader != null) {
			reader.sink = session.ecgRecorder.store;
			reader.start();
		}
	}

	private boolean isActive() {
		return this.recorder.isActive();
	}

	private boolean isPaused() {
		return this.recorder.isPaused();
	}

	private Handler getHandler() {
		return this.handler;
	}

	private RecordingSession getSession() {
		return this.session;
	}

	private BaseRecorder getBaseRecorder() {
		return this.recorder;
	}

	private void configureEcg() {
		EcgRecorder ecgRecorder = session.ecgRecorder;
		// Uses the shared default, so values written through DeviceConfig.apply reach the
		// analyzer. For an untouched default the analyzer starts at 500.
		ecgRecorder.config = DeviceConfig.getDefault();
		ecgRecorder.analyzer.start(ecgRecorder.config.sampleRate);
		ecgRecorder.mode = RecordHelper.ecgModeToByte(ecgRecorder.config.ecgMode);
	}
}
