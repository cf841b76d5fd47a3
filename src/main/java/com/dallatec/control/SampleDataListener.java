/*
 * Receives decoded replies and sample streams from the USB driver and writes them into the
 * EcgRecorder session. That covers the device id, the ready flag, the parser's correction tables,
 * scale and name, and recordInfo, which is built from a settings packet. Sample traffic goes on to
 * the recorder's listener. Battery packets are split according to the default DeviceConfig's
 * battery layout, and stream data is rescaled by the parser's scale. Most of the remaining
 * callbacks have empty bodies.
 */
package com.dallatec.control;

import com.dallatec.analysis.result.LeadTables;
import com.b.e.frame.DeviceSettings;
import com.b.e.b.ResponseParser;
import com.b.e.b.SampleDataCallback;
import com.b.device.DeviceConfig;
import com.b.device.ModelProfile;

final class SampleDataListener implements SampleDataCallback {
	final EcgRecorder session;

	SampleDataListener(EcgRecorder session) {
		this.session = session;
	}

	@Override
	public final long getTimestamp() {
		return 0;
	}

	@Override
	public final void setDeviceId(String id) {
		session.deviceId = id;
	}

	@Override
	public final void setDeviceReady(boolean flag) {
		session.deviceReady = flag;
	}

	@Override
	public final void setTables(short[] values) {
		// Clears the scale and tables first, so a null array or an unknown length leaves scale 1.0
		// and no tables. Length 32 gives a low table with the name at 20. Length 33 gives a low
		// table, scale values[20]/1000 (1250 becomes 1.25) and the name at 21. Length 62 gives a
		// low table, a 30-entry high table copied from 20..49, and the name at 50.
		ResponseParser buffer = session.ecgBuffer;
		buffer.enabled = true;
		buffer.scale = 1.0f;
		buffer.lowTable = null;
		buffer.highTable = null;
		if (values != null) {
			switch (values.length) {
			case 32:
				buffer.readLowTable(values);
				buffer.readName(values, 20);
				break;
			case 33:
				buffer.readLowTable(values);
				buffer.scale = values[20] / 1000.0f;
				buffer.readName(values, 21);
				break;
			case 62:
				buffer.readLowTable(values);
				buffer.highTable = new short[30];
				System.arraycopy(values, 20, buffer.highTable, 0, 30);
				buffer.readName(values, 50);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onReady() {

	}

	@Override
	public final void onSettingsPacket(short[] values) {
		// The packet is decoded in order: values[0] is the type, [1] the rate, [2] the threshold,
		// [3] the gain, [4] the model and [5] the level. An unknown type, rate or threshold code
		// stops decoding and stores a null recordInfo. When the first three codes are known, the
		// array must hold at least six entries.
		DeviceConfig config = null;
		// Becomes settings.mask. It stays 256 unless gain code 3 sets 2048, or code 127 or an
		// unknown code sets 0.
		int fullScale = 256;
		if (values != null && session.recordInfo == null) {// only fetch the data if it's null
			DeviceSettings settings = new DeviceSettings();
			settings.type = 0;
			settings.window = 0;
			settings.rate = 0;
			settings.threshold = 0;
			settings.mask = 0;
			settings.shift = 0;
			settings.fastEnabled = false;
			settings.slowEnabled = false;
			settings.autoEnabled = false;
			settings.hasWindow = false;
			settings.hasRate = false;
			settings.hasThreshold = false;
			settings.hasMask = false;
			settings.hasShift = false;
			settings.valid = false;
			short deviceType = values[0];
			int typeKnown;
			switch (deviceType) {
			case 0:
				settings.hasWindow = true;
				settings.window = 1;
				settings.hasRate = true;
				settings.hasThreshold = true;
				settings.hasMask = true;
				typeKnown = 1;
				break;
			case 1:
				settings.hasWindow = true;
				settings.window = 3;
				settings.hasRate = true;
				settings.hasThreshold = true;
				settings.hasMask = true;
				typeKnown = 1;
				break;
			case 2:
				settings.hasWindow = true;
				settings.window = 8;
				settings.hasRate = true;
				settings.hasThreshold = true;
				settings.hasMask = true;
				typeKnown = 1;
				break;
			case 3:
				settings.hasWindow = true;
				settings.window = 1;
				settings.hasRate = false;
				settings.hasThreshold = false;
				settings.hasMask = false;
				typeKnown = 1;
				break;
			default:
				typeKnown = 0;
				break;
			}
			boolean valid;
			if (typeKnown == 0) {
				settings.valid = false;
				valid = settings.valid;
			} else {
				settings.type = deviceType;
				int sampleRate;
				switch (values[1]) {
				case 0:
					sampleRate = 100;
					break;
				case 1:
					sampleRate = 128;
					break;
				case 2:
					sampleRate = 200;
					break;
				case 3:
					sampleRate = 256;
					break;
				case 4:
					sampleRate = 500;
					break;
				case 5:
					sampleRate = 512;
					break;
				case 127:
					sampleRate = 127;
					break;
				default:
					sampleRate = 0;
					break;
				}
				if (sampleRate == 0) {
					settings.valid = false;
					valid = settings.valid;
				} else {
					settings.rate = sampleRate;
					int adcRate;
					switch (values[2]) {
					case 0:
						adcRate = 200;
						break;
					case 1:
						adcRate = 250;
						break;
					case 2:
						adcRate = 400;
						break;
					case 3:
						adcRate = 500;
						break;
					default:
						adcRate = 0;
						break;
					}
					if (adcRate == 0) {
						settings.valid = false;
						valid = settings.valid;
					} else {
						settings.threshold = adcRate;
						int gain;
						switch (values[3]) {
						case 0:
							gain = 8;
							break;
						case 1:
							gain = 16;
							break;
						case 2:
							gain = 32;
							break;
						case 3:
							gain = 1024;
							fullScale = 2048;
							break;
						case 127:
							fullScale = 0;
							gain = 0;
							break;
						default:
							fullScale = 0;
							gain = 0;
							break;
						}
						settings.mask = fullScale;
						settings.shift = gain;
						short modelCode = values[4];
						// Model codes 0 and 2 override the window and capability flags that the
						// type chose; other codes keep them. For example, code 2 clears
						// hasThreshold, so the battery type becomes NO.
						switch (modelCode) {
						case 0:
							settings.window = 1;
							settings.hasWindow = true;
							settings.hasRate = false;
							settings.hasThreshold = true;
							settings.hasMask = true;
							settings.hasShift = false;
							settings.fastEnabled = true;
							settings.slowEnabled = true;
							settings.autoEnabled = false;
							break;
						case 2:
							settings.window = 1;
							settings.hasWindow = true;
							settings.hasRate = false;
							settings.hasThreshold = false;
							settings.hasMask = false;
							settings.hasShift = false;
							settings.fastEnabled = false;
							settings.slowEnabled = false;
							settings.autoEnabled = true;
							break;
						default:
							break;
						}
						settings.mode = modelCode;
						settings.level = values[5];
						settings.valid = true;
						valid = settings.valid;
					}
				}
			}
			// Worked example: {1,3,1,0,1,x} gives window 3, rate 256, threshold 250, shift 8 and
			// mask 256. Model code 1 keeps the type's flags, so the result is ECG_3 with
			// BAT_TEMP_ACC and A05.
			if (valid) {
				LeadTables.EcgMode leadType;
				switch (settings.window) {
				case 1:
					leadType = LeadTables.EcgMode.ECG_1;
					break;
				case 3:
					leadType = LeadTables.EcgMode.ECG_3;
					break;
				case 8:
					leadType = LeadTables.EcgMode.ECG_8;
					break;
				default:
					leadType = null;
					break;
				}
				LeadTables.BatteryType batteryType;
				if (settings.hasThreshold && settings.hasRate) {
					batteryType = LeadTables.BatteryType.BAT_TEMP_ACC;
				} else if (settings.hasThreshold) {
					batteryType = LeadTables.BatteryType.BAT_ACC;
				} else {
					batteryType = LeadTables.BatteryType.NO;
				}
				if (leadType != null && batteryType != null) {
					ModelProfile.DeviceModel model;
					// This switch uses the low byte of values[4], while the one above used the
					// full short. Codes other than 0 to 2 give a null model.
					switch ((byte) values[4]) {
					case 0:
						model = ModelProfile.DeviceModel.A04;
						break;
					case 1:
						model = ModelProfile.DeviceModel.A05;
						break;
					case 2:
						model = ModelProfile.DeviceModel.USB;
						break;
					default:
						model = null;
						break;
					}
					config = new DeviceConfig(leadType, settings.rate,
							settings.threshold, batteryType, settings.shift,
							settings.mask, model);
					config.level = settings.level;
				}
			}
			// Stores null whenever decoding failed. DeviceInfoTask then sees no settings and tries
			// again.
			session.recordInfo = config;
		}
	}

	@Override
	public final void onEnd() {
		if (session.listener != null) {
			session.listener.markComplete();
		}
	}

	@Override
	public final void onBatteryData(short[] values) {
		// The layout comes from DeviceConfig.getDefault(), not from session.recordInfo. BAT needs
		// 1 value, BAT_TEMP 2, BAT_ACC 4 and BAT_TEMP_ACC 5; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		DeviceConfig batteryType = DeviceConfig.getDefault();
		switch (batteryType.battery) {

		case BAT:
			session.notifyCount(values[0]);
			return;

		case BAT_TEMP:
			session.notifyCount(values[0]);
			session.notifySample(values[1]);
			return;

		case BAT_ACC:
			session.notifyCount(values[0]);
			session.notifySamples(values[1], values[2], values[3]);
			return;

		case BAT_TEMP_ACC:
			session.notifyCount(values[0]);
			session.notifySample(values[1]);
			session.notifySamples(values[2], values[3], values[4]);
			return;

		default:
			return;
		}
	}

	@Override
	public final void onIdle() {
	}

	@Override
	public final void onData(short[] values) {
		ResponseParser buffer = session.ecgBuffer;
		// Scales each value and rounds it into a new array, so the incoming array is not modified.
		// For example, a scale of 1.25 turns 100 into 125.
		if (buffer.scale != 1.0f) {
			float scale = buffer.scale;
			short[] scaled = new short[values.length];
			for (int i = 0; i < scaled.length; i++) {
				scaled[i] = (short) Math.round(values[i] * scale);
			}
			values = scaled;
		}
		if (session.listener != null) {
			session.listener.onShortData(values);
		}
	}

	@Override
	public final void onInfo() {
		DeviceConfig info = DeviceConfig.getDefault();
	}

	@Override
	public final void onStartRecord() {
	}

	@Override
	public final void onStopRecord() {
	}

	@Override
	public final void onError() {
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onAlarm() {
	}

	@Override
	public final void onWarning() {
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void onTimeout() {
	}

	@Override
	public final void onClose() {

	}

	@Override
	public final void onDone() {

	}
}
