package com.lorravo.device.bridge;

import com.peltanex.bulk.TransferConfig;
import com.peltanex.bulk.link.FrameStream;

public final class SpiMaster implements FrameStream {

	Bridge bridge;
	TransferConfig usb;

	public SpiMaster(Bridge bridge_) {
		this.bridge = bridge_;
		this.usb = bridge.usb;
	}

	private int sendCommand(int cmd, int value) {
		return usb.sendCommand(cmd | (value << 8));
	}

	private int sendCommandWithData(int cmd, int value, byte[] data, int trailer) {
		return usb.sendCommandWithData(cmd | (value << 8), data, trailer);
	}

	private int sendPrefixedCommand(int cmd, int value, byte[] data, int trailer) {
		return usb.sendRequest(32, cmd | (value << 8), data, trailer);
	}

	private boolean isModeAllowed() {
		return (bridge.config.mode == 0 || bridge.config.mode == 3); 
	}

	private int checkBusMode() {
		return bridge.config.portFunction != 2 ? 1004 : 0;
	}

	@Override
	public final int available() {
		int status;
		// Only modes 0 and 3 can enter SPI; others return 1012.
		boolean midcompDevice;

		if ((status=bridge.readChipInfo()) != 0) { 
			return status;
		}
		if (midcompDevice = (bridge.config.mode == 0 || bridge.config.mode == 3)) {} 
		else {
			status = 1012; 
			return status;
		}

		if ((status = sendCommand(5, 2)) < 0) {
			return status;
		}
		// portFunction 2 is what checkBusMode and getPayloadLimit require before any transfer.
		bridge.config.portFunction = 2; 
		return 0 ;
	}

	@Override
	public final int skip(int numOfBytes) {
		int status;
		byte[] b = new byte[1];
		// Only the low byte of numOfBytes is sent, so 256 arrives as 0.
		b[0] = (byte)(numOfBytes & 0xff);

		if ((status = checkBusMode()) != 0) {
			return status; }
		if (sendCommand(92, b[0]) < 0) {
			status = 18;
		} else {
			status = 0;
		}
		return status;
	}

	/**
	 * Same as the I2C limit: 4 header bytes less than Bridge's maximum, and status 17 unless the
	 * port is in SPI mode.
	 */
	private int getPayloadLimit(int[] result) {
		int status = 0;
		result[0] = 0;
		int max = bridge.getMaxPayload();
		switch(bridge.config.portFunction){
			case 2: {
				max -= 4;
				result[0] = max;
				break; 
			}
			default: {
				status = 17; }
		}
		return status;
	}

	@Override
	public final int read(byte[] out, int len, int[] result) {
		int status;

		int[] bufsize = new int[1];

		long timerStart = System.currentTimeMillis();
		int timeout = (usb.timing.timeoutMs);

		if (len <= 0) {
			return 6; 
		}
		if ((status = checkBusMode()) != 0) {
			return status; 
		}

		if ((status=getPayloadLimit(bufsize)) != 0) {
			return status; 
		}
		if (len > bufsize[0]) {
			return 1010;
		}
		result[0] = 0;

		// Waits up to the timeout for len bytes, then shortens len to what arrived; a partial read
		// is still reported as success.
		int numOfBytes;
		do {
			numOfBytes = usb.bytesPending();
		} while (numOfBytes < len &&
				System.currentTimeMillis() - timerStart < timeout);

		if (numOfBytes < len) {
			len = numOfBytes;
		}

		int bytesRead = usb.readBytes(out, len);
		if (bytesRead < 0) {
			status = 1011;
		} else {
			result[0] = bytesRead;
			status = 0;
		}
		return status;
	}

	@Override
	public final int readStatus(int[] status) {
		int err;
		byte[] b = new byte[1];

		if ((err = checkBusMode()) != 0) {
			return err; }
		if (usb.sendRequest(33, 92, b, 1) < 0) {
			err = 18;
		} else {
			// The status byte is signed, so values of 0x80 and above come back negative.
			status[0] = b[0];
			err = 0;
		}
		return err;
	}

	@Override
	public final int close() {
		int status;

		if ((status = checkBusMode()) != 0) {
			return status;
		}
		return sendCommand(91, 1);
	}

	@Override
	public final int write(byte[] out, int size, int[] written) {
		int status;
		int[] bufsize = new int[1];

		if (size <= 0) {
			return 6; 
		}
		if ((status = checkBusMode()) != 0) {
			return status; 
		}
		if ((status=getPayloadLimit(bufsize)) != 0) {
			return status; 
		}
		if (size > bufsize[0]) {
			return 1010;
		}
		written[0] = 0;
		written[0] = usb.writeBytes(out, size);
		// Any count other than size, including a partial write, gives 10.
		return (size == written[0]) ? 0 : 10;
	}
}
