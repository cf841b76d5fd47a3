/*
 * Describes what each device model supports. Each DeviceModel constant builds its own ModelProfile
 * during class initialization, from a code plus clock and event flags. DeviceConfig reads
 * hasClock, hasEvent and code from that profile. fromCode maps codes 0 to 2 back to a constant and
 * returns null for any other code.
 */
package com.b.device;

/**
 * Capabilities of a device model
 */
public final class ModelProfile {

	public static enum DeviceModel {
		/**
		 * A05 is the only model with a clock, and USB the only one without event support.
		 */
		A04(CODE_A04, FLAG_CLOCK_OFF, FLAG_EVENT_ON), A05(CODE_A05,
				FLAG_CLOCK_ON, FLAG_EVENT_ON), USB(CODE_USB, FLAG_CLOCK_OFF,
				FLAG_EVENT_OFF);

		final ModelProfile profile;

		private DeviceModel(byte code, boolean clock, boolean event) {
			// Each constant owns one profile whose fields are public and mutable, so a change
			// there affects every config using that model.
			this.profile = new ModelProfile(code, clock, event);
		}

		private ModelProfile getProfile() {
			return profile;
		}

	}

	public static final byte CODE_A04 = 0x00;
	public static final byte CODE_A05 = 0x01;
	public static final byte CODE_USB = 0x02;
	static final boolean FLAG_CLOCK_ON = true;
	static final boolean FLAG_CLOCK_OFF = false;
	static final boolean FLAG_EVENT_ON = true;
	static final boolean FLAG_EVENT_OFF = false;

	public boolean hasClock = false;
	public boolean hasEvent = true;
	public byte code = -1;
	public boolean hasAccel = false;
	public boolean hasBattery = false;
	public boolean hasEcg = false;
	public boolean hasTemp = false;

	ModelProfile(byte code, boolean clock, boolean event) {

		this.code = code;
		this.hasClock = clock;
		this.hasEvent = event;
		this.hasAccel = false;
		this.hasBattery = false;
		this.hasEcg = false;
		this.hasTemp = false;
	}

	/**
	 * The int argument is compared against byte constants widened to int, so for example 256
	 * matches nothing and yields null.
	 */
	private static DeviceModel fromCode(int code) {
		DeviceModel model;
		switch (code) {
		case ModelProfile.CODE_A04:
			model = DeviceModel.A04;
			break;
		case ModelProfile.CODE_A05:
			model = DeviceModel.A05;
			break;
		case ModelProfile.CODE_USB:
			model = DeviceModel.USB;
			break;
		default:
			model = null;
		}
		return model;
	}
}
