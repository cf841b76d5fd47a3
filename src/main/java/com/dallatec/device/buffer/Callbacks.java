/*
 * Groups the listener and transport interfaces used by the device buffer code in one holder class.
 * AllListener bundles the short, three-short, short-array and int callbacks with Sink, so one
 * object can receive every sample shape. Transport adds open, write, configure and close to Sink,
 * for an output that must be opened before writing and closed afterwards.
 */
package com.dallatec.device.buffer;

import com.dralafen.RecordInfo;
import com.dallatec.packet.Sink;

import java.io.IOException;

public final class Callbacks {

    public interface ReadyListener {
        void onReady();
    }

    public interface ShortListener {
        void onShort(short s);
    }

    public interface TripleShortListener {
        void onSamples3(short s, short s2, short s3);
    }

    public interface Transport extends Sink {
        void open() throws IOException;

        void write(int i, byte[] bArr) throws IOException;

        /**
         * Declared to throw IllegalArgumentException for a RecordInfo it cannot accept, as well as
         * IOException.
         */
        void configure(RecordInfo recordInfo) throws IllegalArgumentException, IOException;

        void close() throws IOException;
    }

    public interface ValueListener {
        void onEvent();

        void onEventValue(int i);
    }

    public interface EndListener {
        void onReset();
    }

    public interface LifecycleListener {
        void onOpen();

        void onClose();

        void onError();
    }

    public interface ProgressListener {
        void onProgress(int i);
    }

    public interface FlushListener {
        void onFlush();
    }

    public interface ShortArrayListener {
        void onShortData(short[] sArr);
    }

    public interface IntListener {
        void onCount(int i);
    }

    public interface AllListener extends TripleShortListener, IntListener, ShortArrayListener, ShortListener, Sink {
    }

    public interface ResetListener {
        void onClear();
    }

    public interface StateListener {
        void onStart();

        void onPause();

        void onStop();
    }

    public interface StopListener {
        void onFinish();
    }
}
