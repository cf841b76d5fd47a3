/*
 * Signals an unsupported format version byte. The byte is kept in a field and printed in decimal
 * in the message.
 */
package com.dralafen.error;

public final class UnknownVersionException extends FileException {
    private static final long serialVersionUID = 3424188114916532337L;
    byte version;

    public UnknownVersionException(byte ver) {
        super("UnknowFileException ver=" + ver);
        this.version = ver;
    }

    private byte getVersion() {
        return version;
    }
}
