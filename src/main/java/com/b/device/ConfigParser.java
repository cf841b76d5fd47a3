/*
 * Decodes a short array of setting codes into a DeviceConfig, or returns null when a code is
 * rejected. The code reads positions 0 to 5 in order: mode, rate, gain, storage/page size, model
 * and level. Each value goes through a switch table into a scratch DeviceSettings. A
 * do/while(false) block lets an unknown mode, rate or gain break out early with fOk false. After
 * the block, the window count picks the EcgMode, the threshold and rate flags pick the
 * BatteryType, and buffer[4] picks the DeviceModel; all three feed the DeviceConfig constructor.
 */
package com.b.device;

import com.dallatec.analysis.result.LeadTables.BatteryType;
import com.dallatec.analysis.result.LeadTables.EcgMode;
import com.b.device.ModelProfile.DeviceModel;
import com.b.e.frame.DeviceSettings;

/**
 * Parses device configuration
 */
public final class ConfigParser {
	/**
	 * The buffer needs at least six elements, or the reads throw ArrayIndexOutOfBoundsException.
	 * Any rejected code returns null rather than throwing.
	 */
	private static DeviceConfig parse(short[] buffer) {
		boolean fOk = false;
		DeviceConfig config = null;
		DeviceSettings settiongs = new DeviceSettings();
		settiongs.type = 0;
		settiongs.window = 0;
		settiongs.rate = 0;
		settiongs.threshold = 0;
		settiongs.mask = 0;
		settiongs.shift = 0;
		settiongs.fastEnabled = false;
		settiongs.slowEnabled = false;
		settiongs.autoEnabled = false;
		settiongs.hasWindow = false;
		settiongs.hasRate = false;
		settiongs.hasThreshold = false;
		settiongs.hasMask = false;
		settiongs.hasShift = false;
		settiongs.valid = false;

		// The block runs exactly once, so each break jumps straight to the if (fOk) check below
		// and skips the remaining reads.
		do {
			byte bIdx = 0;
			short bTmp;
			short arrSettings[] = buffer;
			int wVolumn;
			short bMode;
			int i;

			bTmp = arrSettings[bIdx++];
			// Mode codes 0, 1 and 2 give 1, 3 and 8 windows with the rate, threshold and mask
			// flags set. Code 3 gives one window with those flags cleared. Any other code leaves
			// fOk false and rejects the buffer.
			switch (bTmp) {
			case 0:
				fOk = true;
				settiongs.hasWindow = true;
				settiongs.window = 1;
				settiongs.hasRate = true;
				settiongs.hasThreshold = true;
				settiongs.hasMask = true;
				break;
			case 1:
				fOk = true;
				settiongs.hasWindow = true;
				settiongs.window = 3;
				settiongs.hasRate = true;
				settiongs.hasThreshold = true;
				settiongs.hasMask = true;
				break;
			case 2:
				fOk = true;
				settiongs.hasWindow = true;
				settiongs.window = 8;
				settiongs.hasRate = true;
				settiongs.hasThreshold = true;
				settiongs.hasMask = true;
				break;
			case 3:
				fOk = true;
				settiongs.hasWindow = true;
				settiongs.window = 1;
				settiongs.hasRate = false;
				settiongs.hasThreshold = false;
				settiongs.hasMask = false;

				break;
			}
			if (!fOk) {
				settiongs.valid = fOk;
				break;
			}
			settiongs.type = bTmp;// Mode

			// rate
			bTmp = arrSettings[bIdx++];
			i = 0;
			// Rate codes map to sample rates, for example code 4 gives 500. Code 0x7f passes
			// through as 127. Any other code leaves i at 0, which rejects the buffer.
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
			case 0x7f:
				i = 0x7f;
				break;
			}
			if (i == 0) {
				fOk = false;
				settiongs.valid = fOk;
				break;
			}
			settiongs.rate = i;// Ecg Rate

			// gain
			bTmp = arrSettings[bIdx++];
			i = 0;
			// Gain codes 0 to 3 give 200, 250, 400 and 500. Any other code rejects the buffer.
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
			settiongs.threshold = i;// Gain

			// storage size and page size
			bTmp = arrSettings[bIdx++];
			i = 0;
			wVolumn = 0;
			// i is the storage size and wVolumn the page size; for example, code 3 gives storage
			// 1024 and page 2048. Code 0x7f or an unknown code sets both to 0 but does not reject
			// the buffer.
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
			default:
				wVolumn = i = 0;
				break;
			}
			// The page size goes into mask and the storage into shift; the constructor call below
			// passes shift as storageMb and mask as pageBytes.
			settiongs.mask = wVolumn;// page size
			settiongs.shift = i;// storage

			// device model
			bTmp = arrSettings[bIdx++];

			bMode = bTmp;

			bTmp = arrSettings[bIdx++];

			// The model code overrides the flags set from the mode. Code 0 forces one window with
			// threshold on and rate off, which later gives BAT_ACC. Code 2 clears every flag,
			// which gives NO. Code 1 keeps the flags derived from the mode.
			switch (bMode) {
			case 0:
				settiongs.window = 1;
				settiongs.hasWindow = true;

				settiongs.hasRate = false;
				settiongs.hasThreshold = true;
				settiongs.hasMask = true;

				settiongs.hasShift = false;
				settiongs.fastEnabled = true;
				settiongs.slowEnabled = true;
				settiongs.autoEnabled = false;
				break;
			case 1:
				break;
			case 2:
				settiongs.window = 1;
				settiongs.hasWindow = true;
				settiongs.hasRate = false;
				settiongs.hasThreshold = false;
				settiongs.hasMask = false;

				settiongs.hasShift = false;
				settiongs.fastEnabled = false;
				settiongs.slowEnabled = false;
				settiongs.autoEnabled = true;
				break;
			}

			settiongs.mode = bMode;
			settiongs.level = bTmp;

			fOk = true;
			settiongs.valid = fOk;
		} while (false);

		if (fOk) {
			EcgMode ecgMode = null;
			// window is always 1, 3 or 8 here, because every accepted mode branch and model
			// override sets one of those values.
			switch (settiongs.window) {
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
			// With the defaults from mode 0 and model 1, both flags are true and the result is
			// BAT_TEMP_ACC.
			if (settiongs.hasThreshold && settiongs.hasRate) {
				batType = BatteryType.BAT_TEMP_ACC;
			} else if (settiongs.hasThreshold) {
				batType = BatteryType.BAT_ACC;

			} else {
				batType = BatteryType.NO;

			}

			if (ecgMode != null && batType != null) {
				DeviceModel model = null;
				// buffer[4] is read again, cast to byte. A code other than 0 to 2 leaves model
				// null, and DeviceConfig's configure then throws NullPointerException when it
				// reads the profile.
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
				config = new DeviceConfig(ecgMode, settiongs.rate, settiongs.threshold,
						batType, settiongs.shift, settiongs.mask, model);
				// level is copied after construction because the constructor takes no level
				// argument.
				config.level = settiongs.level;
			}

		}
		return config;
	}
}
