package com.lorravo.device.bridge;

import com.peltanex.bulk.TransferConfig;
import com.peltanex.bulk.link.ProtocolCodec;

public final class GpioPins implements ProtocolCodec {

	static final int MAX_PIN = 4;
	static final int GPIO_PORT_REG_ADDR = 32;
	static final int SEL_INPUT = 33;
	static final int SEL_INPUT_ALIAS = 33;
	static final int SEL_OUTPUT = 34;
	static final int SEL_OUTPUT_ALIAS = 34;
	static final int SEL_ALT = 35;
	static final int SEL_ALT_ALIAS = 35;
	static final int SEL_PULLUP = 36;
	static final int SEL_PULLUP_ALIAS = 36;

	boolean toggleWrite = true;
	private Bridge bridge;
	private TransferConfig usb;

	public GpioPins(Bridge bridge_) {
		this.bridge = bridge_;
		this.usb = bridge.usb;
	}

	private int checkPinRange(int pinIndex) {
		// Modes 2 and 3 return 1013 for every pin before the range check; 1014 means pinIndex is 4
		// or more. Negative indexes pass this check.
		return (bridge.config.mode == 2 || bridge.config.mode == 3) ? 1013 : pinIndex >= MAX_PIN ? 1014 : 0;
	}

	private static void extractBit(int pinIndex, byte source, boolean[] dest) {
		dest[0] = ((1 << pinIndex & source) >> pinIndex & 1) != 0;
	}

	/**
	 * A pin is unavailable when the port function or the pin2/pin3 functions claim it. In mode 1,
	 * pins 0 and 1 are never available.
	 */
	private boolean isPinAvailable(int pinIndex) {
		boolean EXT_PORT_1 = true, EXT_PORT_2 = true;

		switch(bridge.config.mode) {
			case 2:
			case 3: {
				return false; }

			case 0: {
				if (pinIndex == 0 || pinIndex == 1) {
					switch(bridge.config.portFunction) {
						case 1:
						case 2: {
							EXT_PORT_1 = false;
							break; }
					}
				}

				if (bridge.config.pin2Function != 0 && pinIndex == 2) EXT_PORT_1 = false;
				if (bridge.config.pin3Function != 0 && pinIndex == 3) EXT_PORT_2 = false;
				break; }

			case 1: {
				if (pinIndex == 0 || pinIndex == 1) EXT_PORT_1 = false;
				if (bridge.config.pin2Function != 0 && pinIndex == 2) EXT_PORT_1 = false;
				if (bridge.config.pin3Function != 0 && pinIndex == 3) EXT_PORT_2 = false;
				break; }

			default: break;
		}

		return EXT_PORT_1 && EXT_PORT_2;
	}

	private int writePin(int pinIndex, boolean level) {
		int status;
		PortStatus ps = new PortStatus();

		if ((status = checkPinRange(pinIndex)) == 0) {
			if (!isPinWritable(pinIndex)) {
				status = 1015;
				return status; 
			}
			readPortStatus(ps);
			if (level) {
				ps.pinStates[0] |= 1 << pinIndex; 
			} else {
				// The mask also clears bits 4–7 of the state byte, so only the four pin bits
				// survive.
				ps.pinStates[0] &= ((~(1 << pinIndex)) & 0xf);
			}
			// Bit 3 alternates between calls, so consecutive writes differ; setting or clearing it
			// overrides any level written to pin 3.
			if (toggleWrite) {
				ps.pinStates[0] |= 1 << 3; 
			} else {
				ps.pinStates[0] &= 0x07;
			}

			status = usb.writeBytes(ps.pinStates, 1);
			toggleWrite = !toggleWrite;
		}
		return status;
	}

	private int readPin(int pinIndex, boolean[] level) {
		int status, bytesAvail;
		byte[] pins = null;

		if ((status = checkPinRange(pinIndex)) != 0) {
			return status;
		}
		bytesAvail = usb.bytesPending();
		if (bytesAvail > 0) {
			pins = new byte[bytesAvail];
			usb.readBytes(pins, bytesAvail);
			// Only the newest pending byte is used, and earlier bytes are discarded. A positive
			// return is the byte count, not a status code.
			extractBit(pinIndex, pins[bytesAvail-1], level);
			status = bytesAvail;
		} else {
			status = -1;
		}
		return status;
	}

	/**
	 * The pin levels come from byte 7 of the 8-byte port block, the pull bits from byte 6 and the
	 * function bits from byte 5. A short read still fills ps and returns the byte count instead of
	 * 0.
	 */
	private int readPortStatus(PortStatus ps) {
		byte[] blob = new byte[8];
		int status;

		status = usb.sendRequest(32, GPIO_PORT_REG_ADDR, blob, blob.length);
		ps.portConfig.direction = blob[0];
		ps.portConfig.latch = blob[1];
		ps.functionBits = blob[5];
		ps.pullBits = blob [6]; 
		ps.pinStates[0] = blob[7];

		return (status != blob.length) ? status : 0;
	}

	private int sendCommand(int cmd, int value) {
		return usb.sendCommand(cmd | (value << 8));
	}

	private int sendCommandWithData(int cmd, int value, byte[] data, int trailer) {
		return usb.sendCommandWithData(cmd | (value << 8), data, trailer);
	}

	private int readStatusBytes(byte[] out) {
		return usb.sendRequest(32, GPIO_PORT_REG_ADDR, out, 8);
	}

	private boolean setPinFunction(int pinIndex, int func) {
		GpioState gpios = bridge.gpioState;
		if (gpios.pinFunctions[pinIndex] == func) {
			return true; 
		}
		gpios.pinFunctions[pinIndex] = func; 

		int status, ioset=0, pullset=0, altset=0;
		for (int i = 0; i < MAX_PIN; i++) {
			switch(gpios.pinFunctions[i]) {
				case 1: { ioset += 1 << i; break; }
				case 2: { pullset += 1 << i; break; }
				case 3: { altset += 1 << i; break; }
				default: break;
			}
		}

		// The three selector commands are all sent even if one fails; the statuses are ORed, so
		// any nonzero status reports failure.
		status = sendCommand(SEL_OUTPUT, ioset);
		status |= sendCommand(SEL_PULLUP, pullset);
		status |= sendCommand(SEL_ALT, altset);

		if (status == 0) {
			gpios.pinFunctions[pinIndex] = func;
		}
		return status==0 ? true : false;
	}

	/**
	 * A pin counts as writable only while its pull bit is 1 and it is available.
	 */
	private boolean isPinWritable(int pinIndex) {
		PortStatus ps = new PortStatus();
		boolean isInPort = isPinAvailable(pinIndex);
		readPortStatus(ps); 
		boolean isPullUp = (ps.pullBits >> pinIndex & 1) == 1 ? true : false;

		if (!isPullUp) return false;
		return isInPort;
	}

	private boolean isPinReadable(int pinIndex) {
		PortStatus ps = new PortStatus();
		boolean isInPort = isPinAvailable(pinIndex);
		readPortStatus(ps); 
		boolean isPullDown = (ps.pullBits >> pinIndex & 1) == 0 ? true : false;

		if (!isPullDown) return false;
		return isInPort;
	}

	private static boolean isNonZero(int v) {
		return v == 0 ? false : true;
	}

	@Override
	public final int encodeValue(int pinIndex, boolean level) {
		int status;
		PortStatus ps = new PortStatus();

		if ((status = checkPinRange(pinIndex)) != 0) {
			return status;
		}
		if (!isPinWritable(pinIndex)) {
			status = 1015;
			return status; 
		}
		readPortStatus(ps);
		if (level) {
			ps.pinStates[0] |= 1 << pinIndex; 
		} else {
			ps.pinStates[0] &= ((~(1 << pinIndex)) & 0xf);
		}
		status = usb.writeBytes(ps.pinStates, 1);
		return status;
	}

	@Override
	public final int encodeFlags(int pinIndex, boolean[] level) {
		int status;
		PortStatus ps = new PortStatus();

		if ((status = checkPinRange(pinIndex)) != 0) {
			return status;
		}
		if ((status = readPortStatus(ps)) == 0) {
			extractBit(pinIndex, ps.pinStates[0], level);
		}
		return status;
	}

	@Override
	public final int decodeValues(int[] values) {
		ChipConfig config = bridge.config;
		PortStatus portStatus = new PortStatus();
		byte[] rdbuf = new byte[1];
		GpioState gpioState_ = bridge.gpioState;
		int status;

		// Commands 7 and 6 are sent before the chip info is reloaded, and their results are
		// ignored.
		sendCommand(7, 0x00); 
		sendCommand(6, 0x00); 
		if ((status=bridge.readChipInfo()) != 0) {
			return status; }

		if (config.mode == 2 || config.mode == 3) {
			status = 1013; 
			return status; }

		readPortStatus(portStatus);

		byte existingValue = portStatus.pullBits;

		rdbuf[0] = portStatus.pinStates[0];

		// Each entry that equals 1 sets that pin's bit and any other value clears it; only the low
		// four bits are kept. values must hold at least MAX_PIN entries.
		for (int i=0; i<MAX_PIN; i++) {
			boolean pinValue = values[i] == 1;
			if (pinValue) {
				existingValue |= 1 << i;
				existingValue &= 0xf; 
			} else {
				existingValue &= (~(1 << i));
				existingValue &= 0xf;
			}
		}

		gpioState_.rawState = rdbuf[0];
		sendCommand(SEL_INPUT, existingValue);

		// The result of the SEL_INPUT command is discarded, and 0 is always returned once the port
		// has been read.
		status=0;
		return status;
	}
}
