// Stand-in for the FTDI D2XX Java driver's version info: only the VERSION constant the ECG SDK reads.
package com.link.serial;

public final class D2xxInfo {
    public static final String VERSION = "stand-in";

    private D2xxInfo() {
    }
}
