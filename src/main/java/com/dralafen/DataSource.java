/*
 * Holds either a file name or a byte array together with its kind, and builds a fresh DataReader
 * from it on each openReader call. Every reader therefore starts at offset 0 with its own
 * position. equals lets a holder tell whether a new source names the same data as the current one.
 */
package com.dralafen;

import java.io.IOException;
import java.io.InputStream;

public final class DataSource {
    enum SourceKind {
        fileName,
        byteArray,
        stream;
    }

    /**
     * Tags how source must be cast in openReader and equals.
     */
    SourceKind kind = null;
    Object source = null;

    public DataSource(String fileName) {
        if( fileName == null )
            throw new NullPointerException();
        source = fileName;
        kind = SourceKind.fileName;
    }

    public DataSource(byte buffer[]) {
        if( buffer == null )
            throw new NullPointerException();
        source = buffer;
        kind = SourceKind.byteArray;
    }

    /**
     * Returns null only when source or kind is unset. Each call opens a new underlying file or
     * stream, which the caller must close.
     */
    public final DataReader openReader() throws IOException {
        DataReader result = null;
        if( source != null && kind != null ) {
            switch( kind ) {
                case fileName:
                    result = new DataReader((String)source);
                    break;
                case byteArray:
                    result = new DataReader((byte[])source);
                    break;
                case stream:
                    result = new DataReader((InputStream)source);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if( o == null ) {
        	result = false;
        } else if( o instanceof DataSource ) {
        	result = kind == ((DataSource)o).kind;
            if( result ) {
                switch( kind ) {
                    case fileName:
                        // File names match ignoring case, so "A.ECG" and "a.ecg" count as one
                        // source.
                        result = ((String)((DataSource)o).source).equalsIgnoreCase((String)source);
                        break;
                    case byteArray:
                    case stream:
                        // Arrays use identity equality, so two arrays with equal contents are
                        // different sources.
                        result = ((DataSource)o).source.equals(source);
                        break;
                    default:
                        result = false;
                        break;
                }
            }
        } else {
            result = false;
        }

        return result;
    }
}
