/*
 * Declares a device link: open, configure, a one-byte request/value/index transfer, and sized
 * byte-array read, write and two exchange calls using an int state array.
 */
package com.peltanex.bulk.link;

public interface DeviceLink {

    public int open();

    public int configure(int config);

    public int transfer(int request, int value, int index, int timeout, byte data);

    public int read(byte out[], int size, int state[], boolean flag);

    public int exchange(byte[] in, byte[] out, int size, int timeout, int control, int state[]);

    public int exchangeBuffered(byte[] in, byte[] out, int size, int state[], boolean flag);

    public int write(byte[] in, int size, int state[], boolean flag);

}
