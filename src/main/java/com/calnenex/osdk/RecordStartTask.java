/*
 * Runnable that starts a recording: it checks the recorder and reports
 * RECORD_FAIL_DEVICE_NO_RESPOND when the recorder is not activated; otherwise it calls
 * owner.beginRecord with the requested mode and callback.
 */
package com.calnenex.osdk;

import java.io.IOException;

/**
 * Refreshes the device state, then starts recording if the device is ready.
 */
final class RecordStartTask implements Runnable {
     final OsdkManager owner;
    private final EcgOpenApiHelper.RECORD_MODE recordMode;
    private final EcgOpenApiCallback.RecordCallback recordCallback;

    RecordStartTask(OsdkManager owner, EcgOpenApiHelper.RECORD_MODE mode,
                    EcgOpenApiCallback.RecordCallback callback) {
        this.owner = owner;
        this.recordMode = mode;
        this.recordCallback = callback;
    }

    @Override
    public void run() {
        // The return value is ignored; the call runs for its effect on the recorder before
        // isActivated is read.
        owner.ecgEngine.recorder.isActive();
        if (!owner.ecgEngine.recorder.isActivated()) {
            // recordCallback is used here and below without a null check, so callers must pass a
            // non-null callback.
            recordCallback.startFailed(
                    EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NO_RESPOND);
            return;
        }

        // Exceptions from beginRecord are printed and reported to the callback as a start failure.
        try {
            owner.beginRecord(recordMode, recordCallback);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            recordCallback.startFailed(
                    EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NO_RESPOND);
        } catch (IOException e) {
            e.printStackTrace();
            recordCallback.startFailed(
                    EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NO_RESPOND);
        }
    }
}
