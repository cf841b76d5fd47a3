package com.calnenex.osdk;

import com.dallatec.device.buffer.BufferReader;

/**
 * Listener set on the session-level reader of the engine. Nothing starts that reader (each record
 * reads through its own reader with the listener adapters), so every event is ignored here.
 */
final class DisplayHandler implements BufferReader.DisplayListener {
    final OsdkManager owner;

    /**
     * owner is only stored; none of the callbacks below use it.
     */
    DisplayHandler(OsdkManager owner) {
        this.owner = owner;
    }

    /**
     * Every callback is empty on purpose, so no event from this reader reaches the manager or the
     * screens.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onCount(int i) {
    }

    @Override
    public void onShortData(short[] sArr) {
    }

    @Override
    public void onEvent() {
    }

    @Override
    public void onEventValue(int i) {
    }

    @Override
    public void onFlush() {
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onShort(short s) {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void markComplete() {
    }
}
