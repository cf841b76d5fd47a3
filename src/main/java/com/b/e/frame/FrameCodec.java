/*
 * Builds and decodes byte frames laid out as 0xFF, a length byte, a command byte, the payload and
 * a one-byte checksum. buildFrame wraps a payload and computes the checksum, and the small build
 * methods fix the command and payload for each request, including date-time and parameter blocks
 * whose values are packed into 6- and 7-bit groups. On the decoding side, parseFrameBody takes an
 * offset s at the length byte, reads the command at s+1 and passes the payload at s+2 to a parser
 * that unpacks the same bit layouts into short arrays. toTimeMillis and encodeDateTime convert
 * between epoch milliseconds and the six-byte year-offset date layout.
 */
package com.b.e.frame;

import android.text.format.Time;

public final class FrameCodec {
    public static final byte MODE_OFF = 0;
    public static final byte MODE_ON = 1;
    public static final byte STATUS_OFF = 0;
    public static final byte STATUS_ON = 1;
    public static final byte LEVEL_HIGH = 1;
    public static final byte LEVEL_LOW = 2;
    /**
     * Command byte values; the parsers here and in ShortFrameDecoder match on their numeric
     * values, e.g. 18 is CMD_GET_SUMMARY and 25 is CMD_SET_PARAMS.
     */
    public static final byte CMD_QUERY = 16;
    public static final byte CMD_ACK = 17;
    public static final byte CMD_GET_SUMMARY = 18;
    public static final byte CMD_GET_INFO = 19;
    public static final byte CMD_GET_CONFIG = 20;
    public static final byte CMD_GET_LEVEL = 21;
    public static final byte CMD_SET_TIME = 22;
    public static final byte CMD_GET_MODE = 23;
    public static final byte CMD_GET_TIMER = 24;
    public static final byte CMD_SET_PARAMS = 25;
    public static final byte CMD_GET_HISTORY = 26;
    public static final byte CMD_GET_SCHEDULE = 27;
    public static final byte CMD_SET_SCHEDULE = 28;
    public static final byte CMD_SYNC = 29;
    public static final byte CMD_SET_MODE = 31;
    public static final byte CMD_SYNC_ALT = CMD_SYNC;
    public static final byte CMD_SET_PARAMS_ALT = CMD_SET_PARAMS;
    public static final byte SUB_NONE = 0;
    public static final byte SUB_ONE = 1;
    public static final byte SUB_TWO = 2;
    public static final byte SUB_THREE = 3;
    public static final byte SUB_FOUR = 4;
    public static final byte SUB_FIVE = 5;
    public static final byte SUB_ZERO_BASE = 0;
    public static final byte SUB_ZERO_ALT = 0;
    /**
     * Years travel as a one-byte offset from 2000: encodeDateTime subtracts it and toTimeMillis
     * adds it back.
     */
    public static final short YEAR_OFFSET = 2000;

    // Decodes the payload of a frame according to its command byte.
    private static short[] parseFrameBody(byte[] data, int s) {
        short[] result = null;
        // data[s] is the length byte and data[s+1] the command; commands without a case, such as
        // 16 or 20, give null. Commands 18 and 29 share the length-driven parser, and 24 and 31
        // both yield one signed byte.
        switch (data[s + 1]) {
            case 18:
                result = parseShortArray(data, s);
                break;
            case 19:
                result = parseSixValues(data, s);
                break;
            case 21:
                result = parseMedium(data, s);
                break;
            case 23:
                // Six raw signed bytes, the same layout parseTimeFields reads.
                result = new short[]{data[s + 2], data[s + 3], data[s + 4],
                        data[s + 5], data[s + 6], data[s + 7]};
                break;
            case 24:
                result = parseOneStart(data, s);
                break;
            case 25:
                result = parseConfigBlock(data, s);
                break;
            case 27:
                result = parseSixMasked(data, s);
                break;
            case 29:
                result = parseShortArray(data, s);
                break;
            case 31:
                result = parseOneStart(data, s);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Copies length minus 2 payload bytes as unsigned values 0–255; buildFrame writes 2 plus the
     * payload size, so a length of 5 yields 3 values. Returns null when the length is below 2 or
     * the payload would run past the end of the array.
     */
    static short[] parseShortArray(byte[] data, int s) {
        int len = (data[s] & 0xFF) - 2;
        if (len < 0 || s + 2 + len > data.length) {
            return null;
        }
        short[] r = new short[len];
        for (int i = 0; i < len; i++) {
            r[i] = (short) (data[s + 2 + i] & 0xFF);
        }
        return r;
    }

    /**
     * Four signed bytes, then two small fields packed in the fifth payload byte: bits 0–1 and bits
     * 4–6. Example: 0x35 gives 1 and 3; the & 0b0111 drops any sign bits the shift brings in.
     */
    private static short[] parseSixValues(byte[] data, int s) {
        short[] r = new short[6];
        r[0] = data[s + 2];
        r[1] = data[s + 3];
        r[2] = data[s + 4];
        r[3] = data[s + 5];
        r[4] = (short) (data[s + 6] & 0b0011);
        r[5] = (short) (data[s + 6] >> 4 & 0b0111);
        return r;
    }

    /**
     * The subtype byte at s+2 chooses the layout, and values start at s+3. Subtypes 0 and 2 read
     * 20 and 50 entries without a length check, subtype 1 checks the length, and any other subtype
     * returns null.
     */
    private static short[] parseConfigBlock(byte[] data, int s) {
        byte b = data[s + 2];
        short[] r = null;
        switch (b) {
            case 0:
                r = new short[20];
                for (int j = 0; j < 20; j++) {
                    // Each entry keeps its low 6 bits as the magnitude and is negated when bit 6
                    // is set; only negated values are range-checked, so a flagged value below -20
                    // becomes 0. Example: 0x45 gives -5, while 0x5F gives -31 and then 0.
                    r[j] = (short) (data[s + 3 + j] & 0b111111);
                    if (hasNegativeFlag(data[s + 3 + j])) {
                        r[j] = (short) -r[j];
                        if (r[j] < -20 || r[j] > 20) {
                            r[j] = 0;
                        }
                    }
                }
                break;
            case 1:
                // len1 counts the payload bytes after the subtype. Only 34 (20 values, a two-byte
                // value and 12 extra bytes) and 22 (no extra bytes) are accepted, giving arrays of
                // 33 and 21; this is the layout buildParamFrame writes for subtype 1.
                int len1 = (data[s] & 0xff) - 3;
                if (s + 3 + len1 > data.length) {
                    break;
                }
                if (len1 == 34) {
                    r = new short[33];
                } else if (len1 == 22) {
                    r = new short[21];
                } else {
                    break;
                }
                for (int j = 0; j < 20; j++) {
                    r[j] = (short) (data[s + 3 + j] & 0b111111);
                    if (hasNegativeFlag(data[s + 3 + j])) {
                        r[j] = (short) -r[j];
                        if (r[j] < -20 || r[j] > 20) {
                            r[j] = 0;
                        }
                    }
                }
                // Two 7-bit groups form a 14-bit value, and anything outside 800–1200 is replaced
                // by 1000. Example: 0x07, 0x68 gives 7 × 128 + 104 = 1000.
                r[20] = (short) ((data[s + 3 + 20] & 0x7f) << 7 | data[s + 3 + 21] & 0x7f);
                if (r[20] < 800 || r[20] > 1200) {
                    r[20] = 1000;
                }
                int k = 21;
                // Copies the len1 − 22 remaining bytes as signed values into r[21] onward: 12
                // bytes when len1 is 34, none when it is 22.
                for (int j = 3 + 22 + s; j < s + 3 + len1; j++) {
                    r[k] = (short) data[j];
                    k++;
                }
                break;
            case 2:
                r = new short[50];
                for (int j = 0; j < 50; j++) {
                    r[j] = (short) (data[s + 3 + j] & 0b111111);
                    if (hasNegativeFlag(data[s + 3 + j])) {
                        r[j] = (short) -r[j];
                        if (r[j] < -20 || r[j] > 20) {
                            r[j] = 0;
                        }
                    }
                }
                break;
        }
        return r;
    }

    private static short[] parseMedium(byte[] data, int s) {
        short[] result = new short[1];
        // Three 7-bit groups, most significant first, combine into one value; the short cast keeps
        // only its low 16 bits.
        result[0] = (short) ((data[s + 2] & 0x7f) << 14 | (data[s + 3] & 0x7f) << 7 | data[s + 4] & 0x7f);
        return result;
    }

    private static short[] parseTimeFields(byte[] data, int s) {
        short[] result = new short[6];
        result[0] = data[s + 2];
        result[1] = data[s + 3];
        result[2] = data[s + 4];
        result[3] = data[s + 5];
        result[4] = data[s + 6];
        result[5] = data[s + 7];
        return result;
    }

    /**
     * Expects [year − 2000, month 1–12, day, hour, minute, second], the order encodeDateTime
     * produces. Time.set takes the second first, so the array is passed in reverse, and Time
     * months are 0-based, hence the − 1. toMillis(true) lets Time work out daylight saving itself.
     */
    public static long toTimeMillis(short[] data) {
        Time time = new Time();
        time.set(data[5], data[4], data[3], data[2],
                data[1] - 1, data[0] + YEAR_OFFSET);
        return time.toMillis(true);
    }

    private static short[] parseOneStart(byte[] data, int s) {
        short[] result = new short[1];
        result[0] = data[s + 2];
        return result;
    }

    /**
     * Six values with the top bit of each byte cleared, each in 0–127.
     */
    private static short[] parseSixMasked(byte[] data, int s) {
        short[] result = new short[6];
        result[0] = (short) (data[s + 2] & 0x7f);
        result[1] = (short) (data[s + 3] & 0x7f);
        result[2] = (short) (data[s + 4] & 0x7f);
        result[3] = (short) (data[s + 5] & 0x7f);
        result[4] = (short) (data[s + 6] & 0x7f);
        result[5] = (short) (data[s + 7] & 0x7f);
        return result;
    }

    private static short[] parseSingleValue(byte[] data, int s) {
        return new short[]{data[s + 2]};
    }

    // Frame layout: 0xFF, length, command, payload..., checksum
    public static byte[] buildFrame(byte cmd, byte[] data) {
        byte[] data2 = new byte[3 + data.length + 1];
        data2[0] = -1;
        // The length is the payload size plus 2, e.g. 3 for the one-byte requests below.
        data2[1] = (byte) (2 + data.length);
        data2[2] = cmd;
        for (int i = 0; i != data.length; i++) {
            data2[i + 3] = data[i];
        }
        // The checksum is the unsigned sum of the length, command and payload bytes, modulo 256,
        // with the start marker left out. Example: command 18 with payload {0} gives 3 + 18 + 0 =
        // 21, so the frame is FF 03 12 00 15.
        int sum = 0;
        for (int i = 1; i < data2.length - 1; i++) {
            sum = sum + (data2[i] & 0xff);
        }
        // 0xFF is the frame start marker, so the checksum avoids it
        data2[data2.length - 1] = (sum & 0xff) == 0xff ? (byte) 0xfe : (byte) sum;
        return data2;
    }

    /**
     * The request builders below send one payload byte, which is 0 unless a SUB_ value is given.
     */
    private static byte[] buildStatusQuery() {
        return buildFrame(CMD_GET_SUMMARY, new byte[1]);
    }

    private static byte[] buildQueryFrame() {
        return buildFrame(CMD_QUERY, new byte[1]);
    }

    private static byte[] buildInfoRequest() {
        return buildFrame(CMD_GET_INFO, new byte[1]);
    }

    private static byte[] buildConfigRequest() {
        return buildFrame(CMD_GET_CONFIG, new byte[1]);
    }

    private static byte[] buildLevelRequest() {
        return buildFrame(CMD_GET_LEVEL, new byte[1]);
    }

    private static byte[] buildModeRequest() {
        return buildFrame(CMD_GET_MODE, new byte[1]);
    }

    private static byte[] buildTimerRequest() {
        return buildFrame(CMD_GET_TIMER, new byte[1]);
    }

    private static byte[] buildHistoryRequest() {
        return buildFrame(CMD_GET_HISTORY, new byte[1]);
    }

    private static byte[] buildScheduleRequest() {
        return buildFrame(CMD_GET_SCHEDULE, new byte[1]);
    }

    private static byte[] buildQueryFrameOne() {
        return buildFrame(CMD_QUERY, new byte[]{SUB_ONE});
    }

    private static byte[] buildSyncRequest() {
        return buildFrame(CMD_SYNC, new byte[]{SUB_TWO});
    }

    private static byte[] buildSyncFrame() {
        return buildFrame(CMD_SYNC, new byte[1]);
    }

    private static byte[] buildSyncFrameOne() {
        return buildFrame(CMD_SYNC, new byte[]{SUB_ONE});
    }

    /**
     * Bytes go out in the order given, second first, whereas encodeDateTime yields year first.
     */
    private static byte[] buildTimeFrame(byte second, byte minute, byte hour, byte day, byte month, byte year) {
        return buildFrame(CMD_SET_TIME, new byte[]{second, minute, hour, day, month, year});
    }

    /**
     * The same bit fields that parseSixValues unpacks: bits 0–1 here and bits 4–6 in extractBits.
     * Example: 0x35 gives 1 here and 3 from extractBits.
     */
    private static int lowBits(int n) {
        return (n) & 3;
    }

    private static int extractBits(int n) {
        return (n >> 4) & 7;
    }


    /**
     * Only subtype 1 builds a frame; other subtypes give null. data needs at least 33 entries (20
     * signed values, one value at data[20] and 12 extra values), packed into a 35-byte payload
     * that parseConfigBlock subtype 1 reads back.
     */
    private static byte[] buildParamFrame(byte b, short[] data) {
        byte[] r = null;
        switch (b) {
            case 0:
                break;
            case 1:
                byte[] pd = new byte[1 + 20 + 2 + 12];
                pd[0] = b;
                for (int i = 0; i < 20; i++) {
                    pd[1 + i] = encodeSignedByte(data[i]);
                }
                // data[20] is divided by 1000 and encodeTenths multiplies it back, so 1000 goes
                // out as bytes 7 and 104; the encoding runs twice, once for each half.
                pd[21] = encodeTenths((float) data[20] / 1000)[0];
                pd[22] = encodeTenths((float) data[20] / 1000)[1];
                float round;
                for (int i = 0; i < 12; i++) {
                    // Each of the 12 extra values is narrowed to its low 8 bits.
                    round = data[21 + i];
                    pd[23 + i] = (byte) round;
                }
                r = buildParamFrameDefault(pd);
                break;
        }
        return r;
    }

    // Magnitude in the low bits, bit 6 marks a negative value.
    private static byte encodeSignedByte(int n) {
        // Example: −5 becomes 0x45, which parseConfigBlock decodes back to −5; the round trip
        // holds while the magnitude fits in 6 bits.
        return n < 0 ? (byte) ((byte) Math.abs(n) | (1 << 6)) : (byte) n;
    }

    /**
     * Rounds to thousandths, scales by 1000 and splits the result into high and low 7-bit groups,
     * e.g. 1.0 → 1000 → {7, 104}; scaled values above 16383 lose their high bits.
     */
    private static byte[] encodeTenths(float val) {
        short encoded = (short) (roundThousandths(val) * 1000);
        return new byte[]{(byte) (encoded >> 7 & 0x7f), (byte) (encoded & 0x7f)};
    }

    private static float roundThousandths(float val) {
        // pow is 1000; e.g. 0.9996 × 1000 = 999.6 rounds to 1000, which returns 1.0.
        long pow = (long) Math.pow(10, 3);
        return (float) Math.round(val * pow) / pow;
    }

    /**
     * Year as an offset from 2000, month moved from Time's 0-based value to 1–12, then day, hour,
     * minute and second: the layout toTimeMillis reads.
     */
    private static byte[] encodeDateTime(long timeMillis) {
        Time time = new Time();
        time.set(timeMillis);
        return new byte[]{(byte) (time.year - YEAR_OFFSET),
                (byte) (time.month + 1), (byte) time.monthDay,
                (byte) time.hour, (byte) time.minute,
                (byte) time.second};
    }

    private static byte[] buildParamFrameDefault(byte[] pd) {
        return buildFrame(CMD_SET_PARAMS, pd);
    }

    private static byte[] buildModeFrame(byte b) {
        return buildFrame(CMD_SET_MODE, new byte[]{b});
    }

    /**
     * Builds the same frame as buildModeFrame.
     */
    private static byte[] buildModeCommand(byte b) {
        return buildFrame(CMD_SET_MODE, new byte[]{b});
    }

    private static byte[] buildScheduleFrame(byte[] data) {
        return buildFrame(CMD_SET_SCHEDULE, data);
    }

    static boolean hasNegativeFlag(byte b) {
        // Tests bit 6 (0x40), the negative marker that encodeSignedByte sets; the extra & 64 does
        // not change the result.
        return (b & 0x40 & 64) == 64;
    }
}
