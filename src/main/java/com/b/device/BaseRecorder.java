/*
 * Defines the common shape of a recorder. Subclasses supply the name, activity and pause queries
 * and the start, stop, register, unregister and disconnect lifecycle. The base holds an Android
 * Handler, a combined sample listener and a running sample count that subclasses share.
 */
package com.b.device;

import android.os.Handler;

import com.dallatec.device.buffer.Callbacks;

public abstract class BaseRecorder {
    public static final int BUFFER_SIZE = 400000;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_TWO = 2;
    public static final int MODE_ONE = 1;
    public static final int STATUS_1001 = 1001;
    public static final int STATUS_1002 = 1002;
    public static final int STATUS_1003 = 1003;
    public static final int STATUS_1004 = 1004;
    public static final int STATUS_FOUR = 4;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_ZERO = 0;
    public Handler handler;
    /**
     * Receives the triple-short, int, short-array and short callbacks through one object.
     */
    public Callbacks.AllListener listener;
    /**
     * Starts at zero and is public, so subclasses or callers update it directly; nothing here
     * increments it.
     */
    public int sampleCount = 0;

    public abstract boolean isActive();

    public abstract boolean isPaused();

    public abstract String getName();

    public abstract void start();

    public abstract void stop();

    public abstract boolean isActivated();

    public abstract void register();

    public abstract void unregister();

    public abstract void disconnect();

    public void setHandler(Handler handler2) {
        handler = handler2;
    }

    private void setListener(Callbacks.AllListener allListener) {
        listener = allListener;
    }

    private int getSampleCount() {
        return sampleCount;
    }
}
