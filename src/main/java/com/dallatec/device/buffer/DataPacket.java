/*
 * Holds one buffered packet: a package number, an integer type and an untyped payload, reused in
 * place by set and clear rather than reallocated. The default and cleared state has type
 * FLAG_VALID, which RingBuffer.write treats as an empty slot. Written packets carry a type such as
 * 0 to 2 or 21 to 25.
 */
package com.dallatec.device.buffer;

public final class DataPacket {
    public static final int FLAG_VALID = 16777215;
    public static final int MARKER_FIRST = -16777216;
    public static final int MARKER_SECOND = -16777215;
    public static final int MARKER_THIRD = -16777214;
    public static final int TYPE_ACCELERATE = 22;
    public static final int TYPE_ACCELERATE_ANALYSIS = 25;
    public static final int TYPE_ECG_ANALYSIS = 23;
    public static final int TYPE_MAX = 250;
    public static final int TYPE_TEMPERATURE = 21;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    Object payload = null;
    long packageNum = 0;
    int type = FLAG_VALID;

    public DataPacket() {
    }

    /**
     * Copies the three fields and shares the payload reference; a null source leaves the empty
     * default.
     */
    public DataPacket(DataPacket dataObject) {
        if (dataObject != null) {
            set(dataObject.packageNum, dataObject.type, dataObject.payload);
        }
    }

    private long getPackageNum() {
        return this.packageNum;
    }

    private int getType() {
        return this.type;
    }

    private Object getPayload() {
        return this.payload;
    }

    public final boolean isValid() {
        return this.type == FLAG_VALID;
    }

    /**
     * Only MARKER_SECOND counts here; MARKER_FIRST and MARKER_THIRD do not.
     */
    public final boolean isMarker() {
        return this.type == MARKER_SECOND;
    }

    public final void set(long j, int i, Object obj) {
        this.packageNum = j;
        this.type = i;
        this.payload = obj;
    }

    public final void clear() {
        set(0, FLAG_VALID, null);
    }

    @Override
    public final String toString() {
        return new StringBuffer().append("DataObject:").append(" packageNum=" + this.packageNum).append(" type=" + this.type).toString();
    }
}
