package com.b.device;

import com.dallatec.analysis.result.BatteryType;
import com.dallatec.analysis.result.EcgMode;
import com.b.device.ModelProfile.DeviceModel;
import com.b.e.frame.DeviceSettings;

/**
 * Parses device configuration
 */
public final class ConfigParser {
	/**
	 * Reads buffer[0..5] as mode, rate, gain, storage, model and level codes. It returns null on
	 * an unknown mode, rate or gain code. A buffer shorter than 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static DeviceConfig parse(short[] buffer) {
		boolean fOk = false;
		DeviceConfig config = null;
		DeviceSettings settiongs = new DeviceSettings();
		settiongs.mode = 0;
		settiongs.leadCount = 0;
		settiongs.sampleRate = 0;
		settiongs.gain = 0;
		settiongs.pageSize = 0;
		settiongs.storageSize = 0;
		settiongs.hasRealtime = false;
		settiongs.hasEvent = false;
		settiongs.isUsb = false;
		settiongs.hasEcg = false;
		settiongs.hasTemp = false;
		settiongs.hasAccel = false;
		settiongs.hasBattery = false;
		settiongs.hasPacing = false;
		settiongs.valid = false;

		// This do-while(false) runs once so that each break can leave early with fOk false.
		do {
			byte bIdx = 0;
			short bTmp;
			short arrSettings[] = buffer;
			int wVolumn;
			short bMode;
			int i;

			bTmp = arrSettings[bIdx++];
			switch (bTmp) {
			case 0:
				fOk = true;
				settiongs.hasEcg = true;
				settiongs.leadCount = 1;
				settiongs.hasTemp = true;
				settiongs.hasAccel = true;
				settiongs.hasBattery = true;
				break;
			case 1:
				fOk = true;
				settiongs.hasEcg = true;
				settiongs.leadCount = 3;
				settiongs.hasTemp = true;
				settiongs.hasAccel = true;
				settiongs.hasBattery = true;
				break;
			case 2:
				fOk = true;
				settiongs.hasEcg = true;
				settiongs.leadCount = 8;
				settiongs.hasTemp = true;
				settiongs.hasAccel = true;
				settiongs.hasBattery = true;
				break;
			case 3:
				fOk = true;
				settiongs.hasEcg = true;
				settiongs.leadCount = 1;
				settiongs.hasTemp = false;
				settiongs.hasAccel = false;
				settiongs.hasBattery = false;

				break;
			}
			if (!fOk) {
				settiongs.valid = fOk;
				break;
			}
			settiongs.mode = bTmp;// Mode

			// rate
			bTmp = arrSettings[bIdx++];
			i = 0;
			switch (bTmp) {
			case 0:
				i = 100;
				break;
			case 1:
				i = 128;
				break;
			case 2:
				i = 200;
				break;
			case 3:
				i = 256;
				break;
			case 4:
				i = 500;
				break;
			case 5:
				i = 512;
				break;
			// Code 0x7f is accepted and stored as a rate of 127.
			case 0x7f:
				i = 0x7f;
				break;
			}
			if (i == 0) {
				fOk = false;
				settiongs.valid = fOk;
				break;
			}
			settiongs.sampleRate = i;// Ecg Rate

			// gain
			bTmp = arrSettings[bIdx++];
			i = 0;
			switch (bTmp) {
			case 0:
				i = 200;
				break;
			case 1:
				i = 250;
				break;
			case 2:
				i = 400;
				break;
			case 3:
				i = 500;
				break;
			}
			if (i == 0) {
				fOk = false;
				settiongs.valid = fOk;

				break;
			}
			settiongs.gain = i;// Gain

			// storage size and page size
			bTmp = arrSettings[bIdx++];
			i = 0;
			wVolumn = 0;
			switch (bTmp) {
			case 0:
				i = 8;
				wVolumn = 256;
				break;

			case 1:
				i = 16;
				wVolumn = 256;
				break;
			case 2:
				i = 32;
				wVolumn = 256;
				break;
			case 3:
				i = 0x400;
				wVolumn = 2048;
				break;
			case 0x7f:
				wVolumn = i = 0;
				break;
			// An unknown storage code is not rejected. It yields storage and page size 0, which
			// later breaks page arithmetic in DeviceConfig.
			default:
				wVolumn = i = 0;
				break;
			}
			settiongs.pageSize = wVolumn;// page size
			settiongs.storageSize = i;// storage

			// device model
			bTmp = arrSettings[bIdx++];

			bMode = bTmp;

			bTmp = arrSettings[bIdx++];

			// The model code overrides the lead count and sensor flags chosen from the mode byte.
			// Code 1 keeps the mode's values.
			switch (bMode) {
			case 0:
				settiongs.leadCount = 1;
				settiongs.hasEcg = true;

				settiongs.hasTemp = false;
				settiongs.hasAccel = true;
				settiongs.hasBattery = true;

				settiongs.hasPacing = false;
				settiongs.hasRealtime = true;
				settiongs.hasEvent = true;
				settiongs.isUsb = false;
				break;
			case 1:
				break;
			case 2:
				settiongs.leadCount = 1;
				settiongs.hasEcg = true;
				settiongs.hasTemp = false;
				settiongs.hasAccel = false;
				settiongs.hasBattery = false;

				settiongs.hasPacing = false;
				settiongs.hasRealtime = false;
				settiongs.hasEvent = false;
				settiongs.isUsb = true;
				break;
			}

			settiongs.modelCode = bMode;
			settiongs.level = bTmp;

			fOk = true;
			settiongs.valid = fOk;
		} while (false);

		if (fOk) {
			EcgMode ecgMode = null;
			switch (settiongs.leadCount) {
			case 1:
				ecgMode = EcgMode.ECG_1;
				break;
			case 3:
				ecgMode = EcgMode.ECG_3;
				break;
			case 8:
				ecgMode = EcgMode.ECG_8;
				break;
			}

			BatteryType batType = BatteryType.NO;
			// Temperature without acceleration maps to NO, as does neither sensor.
			if (settiongs.hasAccel && settiongs.hasTemp) {
				batType = BatteryType.BAT_TEMP_ACC;
			} else if (settiongs.hasAccel) {
				batType = BatteryType.BAT_ACC;

			} else {
				batType = BatteryType.NO;

			}

			if (ecgMode != null && batType != null) {
				DeviceModel model = null;
				// An unknown model code leaves model null, and the DeviceConfig constructor then
				// throws NullPointerException.
				switch ((byte) buffer[4]) {
				case 0:
					model = DeviceModel.A04;
					break;
				case 1:
					model = DeviceModel.A05;
					break;
				case 2:
					model = DeviceModel.USB;
					break;

				}
				config = new DeviceConfig(ecgMode, settiongs.sampleRate, settiongs.gain,
						batType, settiongs.storageSize, settiongs.pageSize, model);
				// Set after construction because configure does not take level.
				config.level = settiongs.level;
			}

		}
		return config;
	}
}
