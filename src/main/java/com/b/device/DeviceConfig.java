/*
 * Holds the decoded parameters of a device together with flags derived from them. The constructor
 * and apply both go through configure. configure stores the values, derives hasAccel and hasTemp
 * from the battery type, computes timePerSample and copies clock and event support from the
 * model's profile. DEFAULT is a single shared mutable instance: getDefault returns it and apply
 * rewrites it in place, so any holder of the default sees later changes. describe and toString
 * render the fields as text.
 */
package com.b.device;

import com.dallatec.analysis.result.LeadTables.BatteryType;
import com.dallatec.analysis.result.LeadTables.EcgMode;
import com.b.device.ModelProfile.DeviceModel;

import java.util.LinkedList;

public final class DeviceConfig {
	/**
	 * The defaults are one lead, 500 Hz, gain 200, temperature and accelerometer, storage 8, page
	 * size 256 and model A04.
	 */
	static DeviceConfig DEFAULT = new DeviceConfig(EcgMode.ECG_1, 500, 200,
			BatteryType.BAT_TEMP_ACC, 8, 256, DeviceModel.A04);

	/**
	 * Field initializers run before the constructor body, so configure already sees blockSize 4096
	 * and bitDepth 3 when it computes timePerSample.
	 */
	public int blockSize = 4096;
	public EcgMode ecgMode;
	public int bitDepth = 3;
	public int sampleRate;
	int channels;
	public int gain;
	/**
	 * Derived as bitDepth times 1,000,000, divided by blockSize and then by gain. With the
	 * defaults this is 3000000 / 4096 / 200, about 3.662.
	 */
	public float timePerSample;
	public BatteryType battery;
	public int storageMb;
	public int pageBytes;
	boolean hasClock = false;
	boolean hasEvent = false;
	DeviceModel model = null;
	public int level = 0;

	public boolean hasAccel = false;
	public boolean hasTemp = false;
	boolean flagA = false;
	boolean flagB = false;
	/** User and upload settings a record is marked with; nothing sets them yet. */
	public Object userInfo = null;
	public boolean uploadSetting = false;
	public boolean flagSetting = false;

	public DeviceConfig(EcgMode ecgMode, int sampleRate, int gain,
			BatteryType battery, int storageMb, int pageBytes, DeviceModel model) {
		this.configure(ecgMode, sampleRate, gain, battery, storageMb, pageBytes, model);
	}

	/**
	 * @return the default device configuration
	 */
	public static DeviceConfig getDefault() {
		// Returns the shared instance itself, so mutating it changes the default for every caller.
		return DEFAULT;
	}

	private void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Copy field values from other device configuration to the default
	 * configuration.
	 */
	public static void apply(DeviceConfig other) {
		// Only the values that configure takes are copied. level, userInfo and the upload flags on
		// DEFAULT stay as they were.
		DEFAULT.configure(other.ecgMode, other.sampleRate, other.gain,
				other.battery, other.storageMb, other.pageBytes, other.model);
	}

	/**
	 * Initialize configuration according to given parameters
	 * 
	 * @param sampleRate sample rate
	 * @param mode ecg mode
	 * @param battery battery type
	 * @param gain gain
	 * @param model target device's model
	 * @param storageMb target device's storage size
	 */
	private void configure(EcgMode mode, int sampleRate, int gain,
			BatteryType battery, int storageMb, int pageBytes, DeviceModel model) {
		this.ecgMode = mode;
		this.sampleRate = sampleRate;
		this.gain = gain;
		this.battery = battery;
		// Throws NullPointerException when battery is null.
		switch (this.battery) {
		case BAT_ACC:
			this.hasAccel = true;
			this.hasTemp = false;
			break;
		case BAT_TEMP:
			this.hasAccel = false;
			this.hasTemp = true;
			break;
		case BAT_TEMP_ACC:
			this.hasAccel = true;
			this.hasTemp = true;
			break;
		default:
			this.hasAccel = false;
			this.hasTemp = false;
			break;
		}
		// channels is fixed at 5 whatever the ECG mode is.
		this.channels = 5;
		// The int product, 3,000,000, fits in an int. It is cast to float before dividing, so the
		// quotient is not truncated, and a gain of 0 yields Infinity instead of throwing.
		this.timePerSample = (float) (bitDepth * 1000 * 1000) / this.blockSize / this.gain;
		this.storageMb = storageMb;
		this.pageBytes = pageBytes;

		// A null model throws here, after
		// the earlier fields have already been set.
		this.hasClock = model.profile.hasClock;
		this.hasEvent = model.profile.hasEvent;

		// model is stored only after its profile has been read, so a null model leaves this field
		// unchanged.
		this.model = model;
	}

	private float bytesToMb(int bytes) {
		// The argument is treated as a page count: 2048 pages of 256 bytes give 524288 / 1048576 =
		// 0.5. Float multiplication avoids int overflow.
		return (float) bytes * pageBytes / (1024f * 1024f);
	}

	private int getLevel() {
		return level;
	}

	private void copyFrom(DeviceConfig config) {
		this.configure(config.ecgMode, config.sampleRate, config.gain,
				config.battery, config.storageMb, config.pageBytes,
				config.model);
	}

	private int percentOf(int value) {
		// Integer arithmetic truncates. With the default 32768 pages, a value of 16384 gives 50. A
		// page size of 0 makes getStoragePages throw ArithmeticException.
		return value * 100 / getStoragePages();
	}

	private boolean isFlagA() {
		return flagA;
	}

	private boolean isFlagB() {
		return flagB;
	}

	private boolean hasAccel() {
		return hasAccel;
	}

	private boolean hasTemp() {
		return hasTemp;
	}

	private boolean hasEvent() {
		return hasEvent;
	}

	private ModelProfile getProfile() {
		return model.profile;
	}

	private String getModelName() {
		return model.name();
	}

	private int getStorageMb() {
		return storageMb;
	}

	private int getPageBytes() {
		return pageBytes;
	}

	private int getStoragePages() {
		// The int product overflows for storage above 2047. Storage 1024 with page 2048 gives
		// 1073741824 / 2048 = 524288 pages. A page size of 0, from storage code 0x7f, throws
		// ArithmeticException.
		return storageMb * 1024 * 1024 / pageBytes;
	}

	private boolean hasClock() {
		return hasClock;
	}

	private float computeTimePerSample() {
		// Recomputes the formula from the current gain, whereas the timePerSample field changes
		// only when configure runs.
		return (float) (bitDepth * 1000 * 1000) / this.blockSize / gain;
	}

	private float getTimePerSample() {
		return timePerSample;
	}

	private int getSampleRate() {
		return sampleRate;
	}

	private int getChannels() {
		return channels;
	}

	private EcgMode getEcgMode() {
		return ecgMode;
	}

	private BatteryType getBattery() {
		return battery;
	}

	private int getGain() {
		return gain;
	}

	/**
	 * Builds display lines in a fixed order: event id, lead count, rate, gain, storage, page size,
	 * clock and model name, then sensor lines. Battery type NO adds no sensor line. A null
	 * ecgMode, battery or model throws NullPointerException.
	 */
	private LinkedList<Object> describe() {

		LinkedList<Object> details = new LinkedList<Object>();

		if (hasEvent) {
			details.add("事件id：有");
		} else {
			details.add("事件id：无");
		}
		switch (ecgMode) {
		case ECG_1:
			details.add("ECG:单导联");
			break;
		case ECG_3:
			details.add("ECG:三导联");
			break;
		case ECG_8:
			details.add("ECG:十二导联");
			break;
		}
		details.add("ECG采样率：" + sampleRate + " Hz");
		details.add("ECG增益：" + gain);
		details.add("设备存储容量：" + storageMb + " MB");
		details.add("设备存储分页大小：" + pageBytes + " B");
		if (hasClock) {
			details.add("设备时钟：有");
		} else {
			details.add("设备时钟：无");
		}
		details.add("设备型号：" + model.name());
		switch (battery) {
		case BAT_ACC:
			details.add("加速度传感器");
			break;
		case BAT_TEMP:
			details.add("体温传感器");
			break;
		case BAT_TEMP_ACC:
			details.add("体温传感器");
			details.add("加速度传感器");
			break;
		default:
			break;
		}

		return details;
	}

	@Override
	public final String toString() {
		// Produces comma-separated fields ending with the model's profile code. A null model
		// leaves the string ending in a bare comma, but ecgMode and battery must be non-null.
		StringBuffer sb = new StringBuffer();
		sb.append(this.ecgMode.name());
		sb.append(',');
		sb.append(this.battery.name());
		sb.append(',');
		sb.append(this.sampleRate);
		sb.append(',');
		sb.append(this.gain);
		sb.append(',');
		sb.append(this.storageMb);
		sb.append(',');
		sb.append(this.pageBytes);
		sb.append(',');
		sb.append(this.hasClock);
		sb.append(',');
		sb.append(this.hasEvent);
		sb.append(',');
		if (this.model != null) {
			sb.append(this.model.profile.code);
		}
		return sb.toString();
	}
}
