/*
 * Declares an id-addressed channel: open, integer configure, and timed byte-array read and write,
 * each returning an int code.
 */
package com.peltanex.bulk.link;

public interface Channel {

    public int open();
    
    public int configure(int config);
    
    public int read(int id, byte[] in, int timeout, int[] value);
    
    public int write(int id, byte[] out, int timeout, int[] value);

}
