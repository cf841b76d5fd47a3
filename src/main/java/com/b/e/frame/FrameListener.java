/*
 * Declares one callback taking a command code with its decoded values and one taking no arguments.
 */
package com.b.e.frame;

public interface FrameListener {
    void onData(int command, short[] params);

    void onEnd();
}
