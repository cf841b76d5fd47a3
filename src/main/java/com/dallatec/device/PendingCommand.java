/*
 * A Runnable for one outgoing command. When run, it records its type as currentCommand and its
 * expected answer as commandState, then writes the frame through onBytes.
 */
package com.dallatec.device;

final class PendingCommand implements Runnable {
	final DeviceConnection device;
	private final byte type;
	private final byte param;
	private final byte data[];
	
	PendingCommand(DeviceConnection device, byte type, byte param, byte data[]) {
		super();
		this.device = device;
		this.type = type;
		this.param = param;
		this.data = data;
	}

	@Override
	public final void run() {
		device.currentCommand = type;
		device.commandState = param;
		device.onBytes(data);
	}

}
