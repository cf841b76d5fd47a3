/*
 * An Android Handler bound to one DeviceConnection that turns message codes into status calls on
 * its reportListener. Codes 5 and 6 also clear currentCommand, commandState, lastReply and
 * lastDataTime, the same fields reset clears.
 */
package com.dallatec.device;

import android.os.Handler;
import android.os.Message;

final class DeviceMessageHandler extends Handler {
	final DeviceConnection device;
	
	DeviceMessageHandler(DeviceConnection device) {
		super();
		this.device = device;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (device.reportListener != null) {
			}
			break;
		case 3:
			if (device.reportListener != null) {
			}
			break;
		case 4:
			if (device.reportListener != null) {
				device.reportListener.onStatusTwo();
			}
			break;
		case 5:
			if (device.reportListener != null) {
				device.reportListener.onStatusThree();
			}
			// These fields are cleared even when reportListener is null.
			device.currentCommand = DeviceConnection.NO_VALUE;
			device.commandState = DeviceConnection.NO_VALUE;
			device.lastReply = 0;
			device.lastDataTime = 0;
			break;
		case 6:
			if (device.reportListener != null) {
				device.reportListener.onStatusFour();
			}
			device.currentCommand = DeviceConnection.NO_VALUE;
			device.commandState = DeviceConnection.NO_VALUE;
			device.lastReply = 0;
			device.lastDataTime = 0;
			break;
		default:
			break;
		}			
	}

}
