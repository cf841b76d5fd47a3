/*
 * Declares the byte link that FrameParserThread opens, polls with readStatus, reads and writes;
 * close is also offered.
 */
package com.peltanex.bulk.link;

public interface FrameLink {

    public int open();

    public int close();

    public int write(byte[] in, int size, int state[]);

    public int read(byte[] out, int size, int state[]);

    public int readStatus(int status[]);
}
