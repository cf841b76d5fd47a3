/*
 * Converts between Java integers and little-endian byte arrays, with the lowest byte at index 0,
 * so intToBytes(0x01020304) gives {4, 3, 2, 1} and bytesToInt turns that back into 0x01020304.
 */
package com.dralafen;

public final class ByteCodec {

    private static long bytesToLong(byte[] bArr) {
        // Each byte is masked with 255 before shifting, so a byte of -1 adds 0xFF in its own slot
        // instead of sign-extending over the higher bytes. The array needs at least 8 elements.
        return ((((long) bArr[0]) & 255) | ((255 & ((long) bArr[1])) << 8) | ((255 & ((long) bArr[2])) << 16) | ((255 & ((long) bArr[3])) << 24) | ((255 & ((long) bArr[4])) << 32) | ((255 & ((long) bArr[5])) << 40) | ((((long) bArr[6]) & 255) << 48) | ((((long) bArr[7]) & 255) << 56));
    }

    private static byte[] intToBytes(int i) {
        byte[] bArr = new byte[4];
        for (int i2 = 0; i2 < 4; i2++) {
            bArr[i2] = new Integer(i & 255).byteValue();
            i >>= 8;
        }
        return bArr;
    }

    private static byte[] longToBytes(long j) {
        byte[] bArr = new byte[8];
        for (int i = 0; i < 8; i++) {
            bArr[i] = new Long(255 & j).byteValue();
            j >>= 8;
        }
        return bArr;
    }

    private static byte[] shortToBytes(short s) {
        int i = s;
        byte[] bArr = new byte[2];
        for (int i2 = 0; i2 < 2; i2++) {
            bArr[i2] = new Integer(i & 255).byteValue();
            i >>= 8;
        }
        return bArr;
    }

    private static int bytesToInt(byte[] bArr) {
        return (bArr[0] & 255) | ((bArr[1] & 255) << 8) | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
    }

    private static short bytesToShort(byte[] bArr) {
        return (short) ((short) (bArr[0] & 255) | (short) ((short) (bArr[1] & 255) << 8));
    }
}
