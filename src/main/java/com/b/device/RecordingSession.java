/*
 * Owns one EcgRecorder and one BufferReader, both created with the object, plus an optional
 * library recording session that is replaced on each start. Every reader it starts has its sink
 * set to the EcgRecorder's store. The callback is held here and pushed into the recording whenever
 * one exists. close stops the current recording and clears the recorder's running state and
 * session info.
 */
package com.b.device;

import com.dralafen.DeviceHeader;
import com.dralafen.RecordInfo;
import com.dallatec.device.buffer.AbstractBufferReader;
import com.dallatec.device.buffer.BufferReader;
import com.dallatec.device.buffer.EcgRecorder;
import com.dallatec.device.buffer.Callbacks;
import com.dallatec.device.buffer.RecordCallback;

import test.com.EcgProcessor.MainsFrequency;

import java.io.IOException;

/**
 * Initializes and binds recording components to form a single process
 */
public final class RecordingSession {
	public EcgRecorder ecgRecorder = new EcgRecorder();
	public BufferReader bufferReader = new BufferReader();

	public RecordCallback callback;
	/**
	 * The library class shares this class's simple name, so it must be fully qualified here.
	 */
	public com.dallatec.device.buffer.RecordingSession recording;

	/**
	 * Exposes the EcgRecorder through the Callbacks.AllListener type.
	 */
	private Callbacks.AllListener getEcgRecorder() {
		return ecgRecorder;
	}

	private static void noopStop() {

	}

	private static void noopStart() {

	}

	/**
	 * Set ecg recorder listener
	 */
	private void setRecorderListener(EcgRecorder.RecorderListener listener) {
		ecgRecorder.listener = listener;
	}

	public final void setMode(MainsFrequency mode) {
		// The mains-frequency mode is passed through as the EcgRecorder's filter type.
		ecgRecorder.setFilterType(mode);
	}

	private void setCallback(RecordCallback callback) {
		this.callback = callback;
		if (recording != null) {
			recording.setCallback(callback);
		}
		
	}

	private void startReader(AbstractBufferReader reader) {
		if (reader != null) {
			reader.sink = ecgRecorder.store;
			reader.start();
		}
	}

	private void setDisplayListener(BufferReader.DisplayListener listener) {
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

	@SuppressWarnings("unused")
	private void startSession(long timestamp, String name, DeviceHeader header)
			throws IllegalArgumentException, IOException {
		// An open recording is closed first, which also resets the EcgRecorder's state before it
		// is set up again below.
		if (recording != null) {
			close();
		}
		recording = new com.dallatec.device.buffer.RecordingSession();
		recording.recorder.header = header;
		recording.sink = ecgRecorder.store;
		recording.setCallback(callback);
		recording.start();

		// Each new session starts with mains filtering set to NO.
		setMode(MainsFrequency.NO);

		ecgRecorder.running = true;
		ecgRecorder.session = new RecordInfo(timestamp, name);
		ecgRecorder.scheduleAnalysis();
	}

	private void configureEcg() {
		EcgRecorder recorder = ecgRecorder;
		recorder.config = DeviceConfig.getDefault();
		recorder.analyzer.start(recorder.config.sampleRate);
		recorder.mode = RecordHelper.ecgModeToByte(recorder.config.ecgMode);
	}

	private void startBufferReader() {
		bufferReader.sink = ecgRecorder.store;
		bufferReader.start();
	}

	private void stopBufferReader() {
		bufferReader.stop();
	}

	/**
	 * Closes resources
	 * 
	 * @throws IOException
	 */
	public final void close() throws IOException {
		getClass().getSimpleName();
		// The recorder is marked not running and its session info is dropped even when no
		// recording is open.
		ecgRecorder.running = false;
		ecgRecorder.session = null;
		if (recording != null) {
			recording.stop();
			// Clearing the reference makes a second close skip stop.
			recording = null;
		}
		return;

	}
}
