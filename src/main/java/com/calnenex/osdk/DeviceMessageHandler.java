/*
 * Dispatches device messages by msg.what to OsdkManager: USB plug events and socket status go to
 * osdkCallback, readiness results set owner.deviceReady, and a new DeviceConfig is pushed into the
 * session's recorder and also sets owner.gain and owner.blockSize. A null osdkCallback is skipped,
 * and message codes or sub-codes that no case matches are ignored. As a Handler it processes
 * messages one at a time on the Looper it is bound to.
 */
package com.calnenex.osdk;

import android.os.Handler;
import android.os.Message;

import com.b.device.DeviceConfig;
import com.b.device.RecordHelper;
import com.dallatec.device.buffer.EcgRecorder;

/**
 * Handles socket, USB plug, device readiness and configuration messages.
 */
final class DeviceMessageHandler extends Handler {
     final OsdkManager owner;

    DeviceMessageHandler(OsdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1002 carries a USB plug event in arg1, where 1 is plug-in and 2 is plug-out;
            // any other value does nothing.
            case 1002: {
                int plugMessage = msg.arg1;
                int port = msg.arg2;
                switch (plugMessage) {
                    case 1: {
                        // Readiness is cleared before usbPlugIn is called, so a callback that
                        // checks the state already sees the device as not ready until a RESULT_OK
                        // info message arrives.
                        owner.deviceReady.set(false);
                        if (owner.osdkCallback != null) {
                            owner.osdkCallback.usbPlugIn();
                        }
                        break;
                    }
                    case 2: {
                        if (owner.osdkCallback != null) {
                            owner.osdkCallback.usbPlugOut();
                        }
                        owner.deviceReady.set(false);
                        break;
                    }
                }
                break;
            }
            case com.dallatec.control.EcgRecorder.MSG_DEVICE_STATUS: {
                int socketMessage = msg.arg1;
                switch (socketMessage) {
                    // Socket status 3 and 4 both count as a lost socket: listeners are told first,
                    // then the device is reset.
                    case 4:
                    case 3: {
                        if (owner.osdkCallback != null) {
                            owner.osdkCallback.usbSocketLost();
                        }
                        owner.resetDevice();
                        break;
                    }
                    // Status 2 only notifies the callback and leaves the ready flag as it is.
                    case 2: {
                        if (owner.osdkCallback != null) {
                            owner.osdkCallback.usbSocketConnect();
                        }
                    }
                }
                break;
            }
            case com.dallatec.control.EcgRecorder.MSG_INFO_RESULT: {
                int state = msg.arg1;
                int _errState = msg.arg2;
                switch (state) {
                    // arg2 holds the error state and is passed unchanged to deviceNotReady.
                    case com.dallatec.control.EcgRecorder.RESULT_NONE: {
                        owner.deviceReady.set(false);
                        if (owner.osdkCallback != null) {
                            owner.osdkCallback.deviceNotReady(_errState);
                        }
                        break;
                    }
                    case com.dallatec.control.EcgRecorder.RESULT_OK: {
                        owner.deviceReady.set(true);
                        if (owner.osdkCallback != null) {
                            // deviceReady receives the current blockSize, which is the sample rate
                            // from the last config message (1004), or whatever value it held
                            // before if no such message has arrived.
                            owner.osdkCallback.deviceReady(owner.blockSize);
                        }
                    }
                }
                break;
            }
            case 1004: {
                // msg.obj must be a DeviceConfig, because any other object makes this cast throw
                // ClassCastException.
                DeviceConfig config = (DeviceConfig) msg.obj;
                // The config becomes current before the recorder reads it, so the recorder and the
                // analyzer's sample rate match the new config.
                DeviceConfig.apply(config);
                EcgRecorder ecgRecorder = owner.ecgEngine.session.ecgRecorder;
                ecgRecorder.config = DeviceConfig.getDefault();
                ecgRecorder.analyzer.start(ecgRecorder.config.sampleRate);
                ecgRecorder.mode = RecordHelper.ecgModeToByte(ecgRecorder.config.ecgMode);
                // gain and blockSize (samples per second) feed the sample scaling and the counting
                // of record seconds in the ECG data listener.
                owner.gain = config.gain;
                owner.blockSize = config.sampleRate;
            }
        }
    }
}
