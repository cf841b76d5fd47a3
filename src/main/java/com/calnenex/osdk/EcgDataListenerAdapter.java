/*
 * Receives each block of ECG samples and passes a gain-scaled int copy to the record callback.
 * While owner.timerRunning is set, it also counts calls to advance owner.minutes and stops timing
 * when the record mode's limit is reached. owner.blockCounter, owner.totalSamples and
 * owner.minutes are shared with OsdkManager and are incremented here without locking.
 */
package com.calnenex.osdk;

import com.dallatec.device.buffer.Callbacks;

import java.io.IOException;

/**
 * Adapter: receives raw ECG samples, forwards them and tracks recording time.
 */
final class EcgDataListenerAdapter implements Callbacks.ShortArrayListener {
     final OsdkManager owner;

    EcgDataListenerAdapter(OsdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onShortData(short[] values) {
        if (owner.recordCallback != null) {
            int[] ecgData = new int[values.length];
            for (int index = 0; index < values.length; ++index) {
                // Each sample is multiplied by owner.gain and cast to int; for example, a gain of
                // 2 turns 100 into 200.
                ecgData[index] = (int) (values[index] * owner.gain);
            }
            owner.recordCallback.ecg(ecgData);
        }

        if (!owner.timerRunning.get()) {
            return;
        }

        ++owner.totalSamples;
        ++owner.blockCounter;
        // The counters advance once per call, not once per sample. A minute is counted when
        // blockCounter passes blockSize, so with blockSize 250 it takes 251 calls, after which the
        // counter starts again from 0.
        if (owner.blockCounter <= owner.blockSize) {
            return;
        }

        owner.blockCounter = 0;
        ++owner.minutes;
        int minutes = owner.minutes;
        if (owner.recordCallback != null) {
            owner.recordCallback.recordTime(minutes);
        }

        // stop once the time limit of the current record mode is reached
        boolean shouldStop = false;
        // ordinal()+1 maps the first RECORD_MODE constant to a 30-minute limit and the second to a
        // 60-minute limit; any later constant never stops here.
        switch (owner.recordMode.ordinal() + 1) {
            case 1: {
                if (minutes < 30) {
                    break;
                }
                shouldStop = true;
                break;
            }
            case 2: {
                if (minutes < 60) {
                    break;
                }
                shouldStop = true;
            }
        }

        if (shouldStop) {
            try {
                // An IOException from stopTiming is printed and dropped, so the listener keeps
                // running.
                owner.stopTiming();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
