package com.dallatec.device.buffer;

/**
 * Write side of a frame store: appends one frame (package number, type, payload).
 */
public interface FrameCursor {
    int write(long packageNum, int type, Object payload);

    int writePacket(DataPacket dataPacket);
}
