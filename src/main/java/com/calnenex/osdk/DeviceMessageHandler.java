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
        // what 1002 is USB plug, 1001 socket state, 1003 device readiness and 1004 a new
        // DeviceConfig.
        switch (msg.what) {
            case 1002: {
                OsdkManager same = owner;
                int plugMessage = msg.arg1;
                int port = msg.arg2;
                switch (plugMessage) {
                    case 1: {
                        // On plug-in readiness is cleared before the callback, on plug-out after
                        // it; either way the device is not ready until a 1003 state 1 message.
                        same.deviceReady.set(false);
                        if (same.osdkCallback != null) {
                            same.osdkCallback.usbPlugIn();
                        }
                        break;
                    }
                    case 2: {
                        if (same.osdkCallback != null) {
                            same.osdkCallback.usbPlugOut();
                        }
                        same.deviceReady.set(false);
                        break;
                    }
                }
                break;
            }
            case 1001: {
                OsdkManager same = owner;
                int socketMessage = msg.arg1;
                switch (socketMessage) {
                    // Socket states 3 and 4 are both treated as a lost socket and reset the
                    // device.
                    case 4:
                    case 3: {
                        if (same.osdkCallback != null) {
                            same.osdkCallback.usbSocketLost();
                        }
                        same.resetDevice();
                        break;
                    }
                    case 2: {
                        if (same.osdkCallback != null) {
                            same.osdkCallback.usbSocketConnect();
                        }
                    }
                }
                break;
            }
            case 1003: {
                OsdkManager same = owner;
                int state = msg.arg1;
                int _errState = msg.arg2;
                switch (state) {
                    case 0: {
                        same.deviceReady.set(false);
                        if (same.osdkCallback != null) {
                            same.osdkCallback.deviceNotReady(_errState);
                        }
                        break;
                    }
                    case 1: {
                        // The callback receives the current blockSize, which a later 1004 message
                        // can change.
                        same.deviceReady.set(true);
                        if (same.osdkCallback != null) {
                            same.osdkCallback.deviceReady(same.blockSize);
                        }
                    }
                }
                break;
            }
            case 1004: {
                DeviceConfig config = (DeviceConfig) msg.obj;
                OsdkManager same = owner;
                // The config becomes current before the recorder reads it, so the recorder and the
                // analyzer's sample rate match the new config.
                DeviceConfig.apply(config);
                EcgRecorder ecgRecorder = same.ecgEngine.session.ecgRecorder;
                ecgRecorder.config = DeviceConfig.getDefault();
                ecgRecorder.analyzer.start(ecgRecorder.config.sampleRate);
                ecgRecorder.mode = RecordHelper.ecgModeToByte(ecgRecorder.config.ecgMode);
                // gain and blockSize (samples per second) feed the sample scaling and the counting
                // of record seconds in the ECG data listener.
                same.gain = config.gain;
                same.blockSize = config.sampleRate;
            }
        }
    }
}
