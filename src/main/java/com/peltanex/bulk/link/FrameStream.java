/*
 * Declares a frame stream with available, skip, sized read and write, readStatus and close, each
 * returning an int.
 */
package com.peltanex.bulk.link;

public interface FrameStream {
  
    public int available();
    
    public int skip(int in);
    
    public int read(byte out[], int size, int state[]);
    
    public int readStatus(int status[]);
    
    public int close();
    
    public int write(byte[] in, int size, int state[]);
    
}
