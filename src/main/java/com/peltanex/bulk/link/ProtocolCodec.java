/*
 * Declares int-returning value and flag encoding and int-array decoding.
 */
package com.peltanex.bulk.link;

public interface ProtocolCodec {

    public int encodeValue(int max, boolean val);
    
    public int encodeFlags(int in, boolean[] out);
    
    public int decodeValues(int[] rtInt);
}
