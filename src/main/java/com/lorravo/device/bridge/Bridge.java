package com.lorravo.device.bridge;

import com.peltanex.bulk.TransferConfig;
import com.peltanex.bulk.link.Channel;
import com.peltanex.bulk.link.DeviceLink;
import com.peltanex.bulk.link.FrameLink;
import com.peltanex.bulk.link.FrameStream;
import com.peltanex.bulk.link.ProtocolCodec;

/**
 * Bridge controller for the FT4222 chip. The port objects are only handed out
 * once the chip variant has been recognised from the product id.
 */
public final class Bridge {

	// ── Constructor ───────────────────────────────────────────────────

	private Bridge(TransferConfig transferConfig) {
		this.usb = transferConfig;
		this.config = new ChipConfig();
		this.transferState = new TransferState();
		this.gpioState = new GpioState();
	}

	protected GpioState gpioState;
	protected TransferState transferState;
	protected ChipConfig config;
    

	/** Bulk transfer controller. */
	protected TransferConfig usb;
    
	protected String chipName      = "FT4222";
   
  
	// ── Port-selection helper ────────────────────────────────────────
	private int setChannel(byte channelIndex) {
		// A channel that is already selected costs no command; config.channel only changes once
		// the command returns 0.
		if (channelIndex == config.channel) {
			return 0;
		}
		int status = usb.sendCommand(4 | (channelIndex << 8));
		if (status == 0) {
			config.channel = channelIndex;
		}
		return status;
	}

	// ── Open routines ─────────────────────────────────────────────────

	private boolean configureMode() {
		if (usb == null) return false;
		int pid = usb.chipInfo.productId & 65280;
		if (pid == 5888) {
			usb.chipInfo.chipType = 12;
		}else if (pid == 6144) {
			usb.chipInfo.chipType = 10;
		} else if (pid == 6400) {
			usb.chipInfo.chipType = 11;
		} else {
			return false;
		}
		return true;
	}

	private Channel openI2c() {
		return !configureMode() ? null : new I2cMaster(this);
	}

	private FrameStream openSpi() {
		return !configureMode() ? null : new SpiMaster(this);
	}

	private DeviceLink openDeviceLink() {
		return !configureMode() ? null : new DataSink(this);
	}

	private FrameLink openFrameLink() {
		return !configureMode() ? null : new FrameSink(this);
	}

	private ProtocolCodec openGpio() {
		return !configureMode() ? null : new GpioPins(this);
	}

	public final int readChipInfo() {
		byte[] info = new byte[13];
		// Anything short of the full 13 info bytes gives 18, and config stays unchanged.
		if (usb.sendRequest(32, 1, info, info.length) != info.length) {
			return 18;
		}
		config.load(info); 
		return 0;
	}

	public final int readSelector(byte[] response) {
		if (usb.sendRequest(32, 4, response, 1) < 0) {
			return 18;
		}
		config.channel = response[0];
		return 0;
	}

	/**
	 * Reads and discards whatever is pending; false only when fewer bytes come back than were
	 * reported.
	 */
	public final boolean flushReadBuffer() {
		int n = usb.bytesPending();
		if (n > 0) {
			byte[] tmp = new byte[n];
			if ((usb.readBytes(tmp, n)) != tmp.length) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Bus type 0 allows 256 bytes in modes 1 and 2 and 512 bytes otherwise; any other bus allows
	 * 64.
	 */
	protected final int getMaxPayload() {
		if (config.busType == 0) {
			return (config.mode == 1 || config.mode == 2) ? 256 : 512;
		}
		return 64;
	}
}
