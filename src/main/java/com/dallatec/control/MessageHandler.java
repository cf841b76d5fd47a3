/*
 * Maps status messages into DeviceController.state. A Handler built with no arguments, as here,
 * uses the Looper of the thread that creates it. MSG_DEVICE_STATUS with arg1 3 or 4, what 1002
 * with arg1 2 or 3, and MSG_INFO_RESULT with either result all set the state to active. Only what
 * 1002 with arg1 1 moves to paused and calls device.start(), which for EcgRecorder resets the
 * parser. Other codes leave the state unchanged.
 */
package com.dallatec.control;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

	final DeviceController controller;

	MessageHandler(DeviceController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		int param1 = msg.arg1;
		switch (msg.what) {
		case EcgRecorder.MSG_DEVICE_STATUS:
			// Status 2 falls through to the default case, so the state is left as it is.
			switch (param1) {
			case 3:
				if (controller.state != DeviceController.STATE_ACTIVE) {
					controller.state = DeviceController.STATE_ACTIVE;
					controller.state = DeviceController.STATE_ACTIVE;
				}
				break;
			case 4:
				if (controller.state != DeviceController.STATE_ACTIVE) {
					controller.state = DeviceController.STATE_ACTIVE;
					controller.state = DeviceController.STATE_ACTIVE;
				}
				break;
			default:
				break;
			}
			break;
		// UsbStatusListener posts this code with arg1 1 when devices are found and arg1 2 on
		// disconnect.
		case 1002:
			switch (param1) {
			case 1:
				if (controller.state != DeviceController.STATE_PAUSED) {
					controller.state = DeviceController.STATE_PAUSED;
					if (controller.device != null) {
						controller.device.start();
					}
				}
				break;
			case 2:
				if (controller.state != DeviceController.STATE_ACTIVE) {
					controller.state = DeviceController.STATE_ACTIVE;
					controller.state = DeviceController.STATE_ACTIVE;
				}
				break;
			case 3:
				if (controller.state != DeviceController.STATE_ACTIVE) {
					controller.state = DeviceController.STATE_ACTIVE;
					controller.state = DeviceController.STATE_ACTIVE;
				}
				break;
			default:
				break;
			}
			break;
		case EcgRecorder.MSG_INFO_RESULT:
			switch (param1) {
			case EcgRecorder.RESULT_NONE:
				if (controller.state != DeviceController.STATE_ACTIVE) {
					controller.state = DeviceController.STATE_ACTIVE;
					controller.state = DeviceController.STATE_ACTIVE;
				}
				break;
			case EcgRecorder.RESULT_OK:
				if (controller.state != DeviceController.STATE_ACTIVE) {
					controller.state = DeviceController.STATE_ACTIVE;
					controller.state = DeviceController.STATE_ACTIVE;
				}
				break;
			default:
				break;
			}
			break;
		case 1004:
			// obj carries the DeviceConfig that DeviceInfoTask posted once settings arrived.
			Object obj = msg.obj;
			break;
		default:
			break;
		}
	}

}
