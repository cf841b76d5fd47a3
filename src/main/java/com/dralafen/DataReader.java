/*
 * Wraps either a read-only RandomAccessFile or a DataInputStream over an in-memory byte array
 * behind one DataInput, so callers read big-endian fields the same way from both. The constructor
 * fixes length as the total byte count. getPosition derives the current offset from the file
 * pointer, or from length minus the stream's available bytes. readAvailable uses that offset to
 * read only what is left rather than failing at the end. close releases the underlying reader and
 * nulls input, so every delegating read method needs the reader to still be unclosed.
 */
package com.dralafen;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class DataReader implements Closeable,DataInput {		
    /**
     * Total bytes, taken once at construction: the file length, or the stream's available count,
     * which for a byte-array stream is the whole array.
     */
    long length;
    File file;
    /**
     * Selects whether seekTo and getPosition work on randomAccess or on stream.
     */
    boolean fromFile;
    RandomAccessFile randomAccess;
    boolean ready;
    DataInputStream stream;
    /**
     * Delegate for all DataInput methods; points at randomAccess or stream.
     */
    DataInput input;
    
    /**
     * Reached through the String constructor; opens the file read-only, so a missing file fails
     * here with an IOException from RandomAccessFile.
     */
    private DataReader(File ecgFile)throws IOException {
        fromFile = false;
        ready = false;

        fromFile = true;
        file = ecgFile;
        randomAccess = new RandomAccessFile(file,"r");
        input = randomAccess;
        length = randomAccess.length();
        ready = true;
    }

    public DataReader(InputStream in) throws IOException{
        fromFile = false;
        ready = false;
        stream = new DataInputStream(in);
        // Taken before anything is read, because getPosition treats available() as the unread
        // remainder of this total.
        length = stream.available();
        input = stream;
        ready = true;
    }

    public DataReader(String filename) throws IOException {
        this(new File(filename));
    }

    public DataReader(byte buffer[]) throws IOException {
        this(new ByteArrayInputStream(buffer));
    }    
    
    /**
     * For streams, reset returns a ByteArrayInputStream to its start (its default mark), then skip
     * advances nPos bytes, so the seek is absolute.
     */
    private void seekTo(long nPos) throws IOException{
    	if (fromFile) {
			if(randomAccess != null) {
				randomAccess.seek(nPos);
			}
		} else {
			if( stream != null ) {
				stream.reset();
				stream.skip(nPos);
			}
		}
    }

    /**
     * Reads min(buffer.length, remaining) bytes into the start of buffer and returns that count.
     * For example, a 12-byte buffer with 5 bytes left gets 5 bytes and returns 5, leaving its
     * other 7 bytes untouched. A null buffer returns 0.
     */
    public final int readAvailable(byte buffer[]) throws IOException {
        int result = 0;
        if( buffer != null ) {
            result = buffer.length;
            int available = (int)(length - getPosition());
            if( available >= result ) {
                readFully(buffer);
            } else {
                // An exact-size temporary buffer lets readFully succeed instead of throwing
                // EOFException on the short tail.
                byte available_buffer[] = new byte[available];
                readFully(available_buffer);
                System.arraycopy(available_buffer,0,buffer,0,available);
                result = available;
            }
        }

        return result;
    }

    public final long getPosition() throws IOException {
        // -1 signals that no underlying reader exists, as after close.
        long result = -1;
        if( fromFile ) {
            if( randomAccess != null ) {
                result = randomAccess.getFilePointer();
            }
        } else {
            if( stream != null ) {
                // Example: a 100-byte array with 30 bytes still available gives position 70.
                result = length - stream.available();
            }
        }

        return result;
    }

    private long getLength() {
        return length;
    }

    /**
     * Same subtraction as readAvailable; the cast assumes the remainder fits in an int.
     */
    private int remaining() throws IOException {
        return (int)(length - getPosition());
    }

    @Override
    public final void close() throws IOException {
        if( randomAccess != null )
            randomAccess.close();
        if( stream != null )
            stream.close();
        fromFile = false;
        ready = false;
        randomAccess = null;
        file = null;
        input = null;
        length = 0;
        stream = null;
    }

    /**
     * Performs the same release and field reset as close.
     */
    private void clearState() throws IOException {
        if( randomAccess != null )
            randomAccess.close();
        if( stream != null )
            stream.close();
        fromFile = false;
        ready = false;
        randomAccess = null;
        file = null;
        input = null;
        length = 0;
        stream = null;
    }

    @Override
    public final boolean readBoolean() throws IOException {
        return input.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        return input.readByte();
    }

    @Override
    public final char readChar() throws IOException {
        return input.readChar();
    }

    @Override
    public final double readDouble() throws IOException {
        return input.readDouble();
    }

    @Override
    public final float readFloat() throws IOException {
        return input.readFloat();
    }

    @Override
    public final void readFully(byte b[]) throws IOException {
        input.readFully(b);
    }

    @Override
    public final void readFully(byte b[],int off,int len) throws IOException {
        input.readFully(b,off,len);
    }

    @Override
    public final int readInt() throws IOException {
        return input.readInt();
    }

    @Override
    public final String readLine() throws IOException {
        return input.readLine();
    }

    @Override
    public final long readLong() throws IOException {
        return input.readLong();
    }

    @Override
    public final short readShort() throws IOException {
        return input.readShort();
    }

    @Override
    public final String readUTF() throws IOException {
        return input.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        return input.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        return input.readUnsignedShort();
    }

    @Override
    public final int skipBytes(int n) throws IOException {
        return input.skipBytes(n);
    }
}
