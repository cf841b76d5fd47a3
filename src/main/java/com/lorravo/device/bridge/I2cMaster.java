package com.lorravo.device.bridge;

import com.peltanex.bulk.TransferConfig;
import com.peltanex.bulk.link.Channel;

public final class I2cMaster implements Channel {

	Bridge bridge;
	TransferConfig usb;

	int clockRateKhz;

	public I2cMaster(Bridge bridge_) {
		this.bridge = bridge_;
		this.usb = bridge.usb;
	}

	private int sendCommand(int cmd, int value) {
		return usb.sendCommand(cmd | (value << 8));
	}

	private int sendCommandWithData(int cmd, int value, byte[] data, int trailer) {
		return usb.sendCommandWithData(cmd | (value << 8), data, trailer);
	}

	/**
	 * Bridge's maximum payload less 4 bytes for the header, so a 512 limit allows 508 data bytes.
	 * A port function other than 1 gives status 17 and a limit of 0.
	 */
	private int getPayloadLimit(int[] result) {
		int status = 0;
		result[0] = 0;
		int max = bridge.getMaxPayload();
		switch(bridge.config.portFunction){
			case 1: {
				max -= 4;
				result[0] = max;
				break; 
			}
			default: {
				status = 17; }
		}
		return status;
	}

	private static int checkReservedBits(int control) {
		return (control & 0xfc00) > 0 ? 1007 : 0;
	}

	private int sendWriteCommand(int cmd, int flag, byte[] out, int len) {
		return usb.sendRequest(32, cmd | (flag << 8), out, len);
	}

	/**
	 * Dividers use 8 clock periods for rates of 60–100 kHz, capped at 127, and 6 periods above
	 * that. The 0xC0 or 0x80 speed bits are ORed into the result, and rates outside 60–3400 fall
	 * back to 0x4a.
	 */
	private static int computeClockDivider(int factorMode, int rateKhz) {
		double factor = 0;
		switch(factorMode) {
			case 1: { factor = 1000.0 / 24.0; break; }
			case 2: { factor = 2000.0 / 96.0; break; }
			case 3: { factor = 2000.0 / 160.0; break; }
			default: { factor = 2000.0 / 120.0; }
		}
		int result;

		if (rateKhz >= 60 && rateKhz <= 100) {
			// With the default factor of 2000/120 and 100 kHz, this gives 1e6/100/133.3 − 1 + 0.5,
			// which truncates to 74.
			result = (int)(1000000.0 / rateKhz / (factor * 8.0) - 1 + 0.5);
			if (result > 127) {
				result = 127; 
			}
		} else if (rateKhz > 100 && rateKhz <= 400) {
			result = (int)(1000000.0 / rateKhz / (factor * 6.0) - 1 + 0.5);
			result |= 0xc0; 
		} else if (rateKhz > 400 && rateKhz <= 1000) {
			result = (int)(1000000.0 / rateKhz / (factor * 6.0) - 1 + 0.5);
			result |= 0xc0; 
		} else if (rateKhz > 1000 && rateKhz <= 3400) {
			result = (int)(1000000.0 / rateKhz / (factor * 6.0) - 1 + 0.5);
			result |= 0x80; 
			result &= (~0x40); 
		} else {
			result = 0x4a; 
		}
		return result;
	}

	private boolean isModeAllowed() {
		return bridge.config.mode == 0 || bridge.config.mode == 3;
	}

	private int checkBusMode() {
		return bridge.config.portFunction != 1 ? 1004 : 0;
	}

	@Override
	public final int open() {
		int status;
		if ((status = checkBusMode()) != 0) {
			return status;
		}
		return sendCommand(81, 1);
	}

	@Override
	public final int configure(int rateKhz) {
		int control = 0 ;
		byte[] portNum = new byte[1];
		int status;

		if ((status=bridge.readChipInfo()) != 0) { 
			return status;
		}
		if (!(bridge.config.mode == 0 || bridge.config.mode == 3)) {
			status = 1012; 
			return status;
		}

		// The port is disabled before the selector read, so an early return leaves it disabled.
		sendCommand(81, 0);
		if ((status=bridge.readSelector(portNum)) != 0) {
			return status;
		}
		double factor = 0;
		switch (portNum[0]) {
			case 1: { factor = 1000.0 / 24.0; break; }
			case 2: { factor = 2000.0 / 96.0; break; }
			case 3: { factor = 2000.0 / 160.0; break; }
			default: { factor = 2000.0 / 120.0; }
		}
		int result;

		if (rateKhz >= 60 && rateKhz <= 100) {
			result = (int)(1000000.0 / rateKhz / (factor * 8.0) - 1 + 0.5);
			if (result > 127) {
				result = 127; 
			}
		} else if (rateKhz > 100 && rateKhz <= 400) {
			result = (int)(1000000.0 / rateKhz / (factor * 6.0) - 1 + 0.5);
			result |= 0xc0; 
		} else if (rateKhz > 400 && rateKhz <= 1000) {
			result = (int)(1000000.0 / rateKhz / (factor * 6.0) - 1 + 0.5);
			result |= 0xc0; 
		} else if (rateKhz > 1000 && rateKhz <= 3400) {
			result = (int)(1000000.0 / rateKhz / (factor * 6.0) - 1 + 0.5);
			result |= 0x80; 
			result &= (~0x40); 
		} else {
			result = 0x4a; 
		}

		control = 1;
		if ((status = sendCommand(5, control)) < 0) {
			return status;
		}

		// portFunction is set before the divider is sent, so a failed divider command still leaves
		// the port marked as I2C.
		bridge.config.portFunction = 1; 
		if ((status = sendCommand(82, result)) < 0) {
			return status;
		}

		clockRateKhz = rateKhz;
		return 0 ;
	}

	@Override
	public final int read(final int control, byte[] read, int length, int[] bytesRead) {
		int status;
		short CMD = (short)(control & 0xffff);
		// Bits 7–9 of control become the address byte, and bits 10–15 must be clear or
		// checkReservedBits returns 1007.
		short SLAVEADDR = (short)((control & 0x380) >> 7);
		short LEN_H = (short)length;
		int bufsize[] = new int[1];
		byte[] wrbuf = new byte[4]; 

		long timerStart = System.currentTimeMillis();
		int timeout = (usb.timing.timeoutMs);

		if ((status = checkReservedBits(control)) != 0) {
			return status;
		}
		if (length <= 0) {
			return 6; 
		}
		if ((status = checkBusMode()) != 0) {
			return status; 
		}
		if ((status=getPayloadLimit(bufsize)) != 0) {
			return status; 
		}
		if (length > bufsize[0]) {
			return 1010;
		}
		bytesRead[0] = 0;

		// The command is shifted left one, and the low bit is set for a read and clear for a
		// write.
		wrbuf[0] = (byte)(((CMD << 1) + 1) & 0xff);
		wrbuf[1] = (byte)(SLAVEADDR);
		wrbuf[2] = (byte)((LEN_H >> 8) & 0xff);
		wrbuf[3] = (byte)(LEN_H & 0xff); 

		if (4 != usb.writeBytes(wrbuf, 4)) {
			status = 1011;
			return status;
		}

		int numOfBytes;
		// Waits until length bytes are pending or the timeout passes, then reads whatever has
		// arrived. A short read still returns 0, with the count in bytesRead.
		do {
			numOfBytes = usb.bytesPending();
		} while (numOfBytes < length &&
				System.currentTimeMillis() - timerStart < timeout);

		if (numOfBytes < length) {
			bufsize[0] = numOfBytes;
		} else {
			bufsize[0] = length;
		}

		if ((bytesRead[0] = usb.readBytes(read, bufsize[0])) < 0) {
			status = 1011;
		} else {
			status = 0;
		}
		return status;
	}

	@Override
	public final int write(final int control, byte[] write, int length, int[] bytesWritten) {
		int status;
		short CMD = (short)control;
		short SLAVEADDR = (short)((control & 0x380) >> 7);
		short LEN_H = (short)length;
		byte[] wrbuf = new byte[length+4]; 
		int bufsize[] = new int[1];

		if ((status = checkReservedBits(control)) != 0) {
			return status;
		}
		if (length <= 0) {
			return 6; 
		}
		if ((status = checkBusMode()) != 0) {
			return status; 
		}
		if ((status=getPayloadLimit(bufsize)) != 0) {
			return status; 
		}
		if (length > bufsize[0]) {
			return 1010;
		}
		bytesWritten[0] = 0;

		wrbuf[0] = (byte)((CMD << 1) & 0xff);
		wrbuf[1] = (byte)(SLAVEADDR);
		wrbuf[2] = (byte)((LEN_H >> 8) & 0xff);
		wrbuf[3] = (byte)(LEN_H & 0xff);
		for(int i=0; i<length; i++) {
			wrbuf[i+4] = write[i];
		}
		bytesWritten[0] = usb.writeBytes(wrbuf, length+4);
		// The 4 header bytes are subtracted, so a failed write leaves a negative count and returns
		// 10.
		bytesWritten[0] -= 4; 
		return (length == bytesWritten[0]) ? 0 : 10;
	}
}
