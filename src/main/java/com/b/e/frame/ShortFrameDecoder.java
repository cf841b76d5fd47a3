/*
 * Decodes the payload of one frame into short values, choosing a layout from the command byte at
 * s+1; data[s] is the length byte and the payload starts at s+2. Commands 0–11 rely on helpers
 * from its supertypes, while commands 16–31 repeat the layouts of FrameCodec's private parsers and
 * reuse its parseShortArray and hasNegativeFlag. Cases 4, 6, 7, 9 and 11, and every command from
 * 16 to 31, decode only after verifyChecksum accepts the frame. null comes back for unknown
 * commands, for command 5, for a rejected checksum and for unsupported subtypes.
 */
package com.b.e.frame;

import com.dallatec.device.protocol.PacketParser;

public final class ShortFrameDecoder extends PacketCodec implements PacketParser {
    @Override
    public final short[] parseFlag(byte[] data, int s) {
        short[] r = null;
        switch (data[s + 1]) {
            case 0:
                // Commands 0, 1, 2 and 8 differ only in the count passed to parseValues: 1, 3, 8
                // and 100.
                r = parseValues(data, s, 1);
                break;
            case 1:
                r = parseValues(data, s, 3);
                break;
            case 2:
                r = parseValues(data, s, Byte.SIZE);
                break;
            case 3:
                r = parseOneValue(data, s);
                break;
            case 4:
                if (verifyChecksum(data, s)) {
                    r = new short[2];
                    r[0] = data[s + 2];
                    // r[0] is the signed first payload byte, and r[1] combines the next two bytes
                    // through decode14Bit.
                    r[1] = (short) decode14Bit(data[s + 2 + 1], data[s + 2 + 2]);
                }
                break;
            case 6:
                if (verifyChecksum(data, s)) {
                    r = new short[5];
                    r[0] = data[s + 2];
                    r[1] = (short) decode14Bit(data[s + 2 + 1], data[s + 2 + 2]);
                    int j = 0;
                    // Three more values come from byte pairs starting at s+5: the low 3 bits of
                    // the first byte above the low 7 bits of the second, giving 0–1023. Example:
                    // 0x05, 0x10 gives 5 × 128 + 16 = 656.
                    for (int i = 2 + 3 + s; j < 3; i = i + 2) {
                        r[j + 2] = (short) ((data[i] & 0b0111) << 7 | data[i + 1] & 0x7f);
                        j++;
                    }
                }
                break;
            case 7:
                if (verifyChecksum(data, s)) {
                    r = new short[6];
                    int j = 0;
                    // Six raw signed bytes from s+2.
                    for (int i = 2 + s; j < r.length; i++) {
                        r[j] = data[i];
                        j++;
                    }
                }
                break;
            case 8:
                r = parseValues(data, s, 100);
                break;
            case 9:
                if (verifyChecksum(data, s)) {
                    // Only the checksum matters here: the payload is ignored, and a passing frame
                    // always yields {1}.
                    r = new short[1];
                    r[0] = 1;
                }
                break;
            case 10:
                r = parseOneValue(data, s);
                break;
            case 11:
                if (verifyChecksum(data, s)) {
                    // Three 7-bit values from the first three payload bytes.
                    r = new short[]{(short) (data[s + 2] & 0x7f), (short) (data[s + 3] & 0x7f),
                            (short) (data[s + 4] & 0x7f)};
                }
                break;
            case 5:
                break;
            default:
                // Commands 12–15, values above 31 and negative values give null with no checksum
                // check; data[s+1] is a signed byte, so command bytes 0x80 and up are negative
                // here.
                if (data[s + 1] < 16 || data[s + 1] > 31) {
                    break;
                }
                if (verifyChecksum(data, s)) {
                    // These cases mirror FrameCodec.parseFrameBody; commands 16, 17, 20, 22, 26,
                    // 28 and 30 have no layout and give null.
                    switch (data[s + 1]) {
                        case 18:
                            r = FrameCodec.parseShortArray(data, s);
                            break;
                        case 19:
                            // Same packing as FrameCodec.parseSixValues: four signed bytes, then
                            // bits 0–1 and bits 4–6 of the fifth payload byte.
                            r = new short[6];
                            r[0] = data[s + 2];
                            r[1] = data[s + 3];
                            r[2] = data[s + 4];
                            r[3] = data[s + 5];
                            r[4] = (short) (data[s + 6] & 0b0011);
                            r[5] = (short) (data[s + 6] >> 4 & 0b0111);
                            break;
                        case 21:
                            // Three 7-bit groups combined into one value, with the cast keeping
                            // its low 16 bits.
                            r = new short[]{(short) ((data[s + 2] & 0x7f) << 14 | (data[s + 3] & 0x7f) << 7
                                    | data[s + 4] & 0x7f)};
                            break;
                        case 23:
                            r = new short[]{data[s + 2], data[s + 3], data[s + 4],
                                    data[s + 5], data[s + 6], data[s + 7]};
                            break;
                        case 24:
                            r = new short[]{data[s + 2]};
                            break;
                        case 25:
                            // Every branch of this inner switch returns, because case 25 has no
                            // break and would otherwise fall into case 27 and replace r.
                            switch (data[s + 2]) {
                                case 0:
                                    r = new short[20];
                                    for (int j = 0; j < 20; j++) {
                                        // Magnitude in the low 6 bits, negated when bit 6 is set;
                                        // flagged values below −20 become 0, e.g. 0x45 → −5.
                                        r[j] = (short) (data[s + 3 + j] & 0b111111);
                                        if (FrameCodec.hasNegativeFlag(data[s + 3 + j])) {
                                            r[j] = (short) -r[j];
                                            if (r[j] < -20 || r[j] > 20) {
                                                r[j] = 0;
                                            }
                                        }
                                    }
                                    return r;
                                case 1:
                                    // Same check as FrameCodec.parseConfigBlock: len1 must be 34
                                    // or 22 and fit within data, otherwise null is returned.
                                    int len1 = (data[s] & 0xff) - 3;
                                    if (s + 3 + len1 > data.length) {
                                        return r;
                                    }
                                    if (len1 == 34) {
                                        r = new short[33];
                                    } else if (len1 == 22) {
                                        r = new short[21];
                                    } else {
                                        return r;
                                    }
                                    for (int j = 0; j < 20; j++) {
                                        r[j] = (short) (data[s + 3 + j] & 0b111111);
                                        if (FrameCodec.hasNegativeFlag(data[s + 3 + j])) {
                                            r[j] = (short) -r[j];
                                            if (r[j] < -20 || r[j] > 20) {
                                                r[j] = 0;
                                            }
                                        }
                                    }
                                    // A 14-bit value from two 7-bit groups, replaced by 1000 when
                                    // outside 800–1200.
                                    r[20] = (short) ((data[s + 3 + 20] & 0x7f) << 7 | data[s + 3 + 21] & 0x7f);
                                    if (r[20] < 800 || r[20] > 1200) {
                                        r[20] = 1000;
                                    }
                                    int i = s + 3 + 22;
                                    // Fills r[21] onward starting from s+25; the count r.length −
                                    // 21 equals len1 − 22, which is 12 for the long form and 0 for
                                    // the short one.
                                    for (int k = 21; k < r.length; k++) {
                                        r[k] = (short) data[i];
                                        i++;
                                    }
                                    return r;
                                case 2:
                                    r = new short[50];
                                    for (int j = 0; j < 50; j++) {
                                        r[j] = (short) (data[s + 3 + j] & 0b111111);
                                        if (FrameCodec.hasNegativeFlag(data[s + 3 + j])) {
                                            r[j] = (short) -r[j];
                                            if (r[j] < -20 || r[j] > 20) {
                                                r[j] = 0;
                                            }
                                        }
                                    }
                                    return r;
                                // Any other subtype returns null.
                                default:
                                    return r;
                            }
                        case 27:
                            r = new short[]{(short) (data[s + 2] & 0x7f), (short) (data[s + 3] & 0x7f),
                                    (short) (data[s + 4] & 0x7f), (short) (data[s + 5] & 0x7f),
                                    (short) (data[s + 6] & 0x7f), (short) (data[s + 7] & 0x7f)};
                            break;
                        case 29:
                            r = FrameCodec.parseShortArray(data, s);
                            break;
                        case 31:
                            // One signed byte, as for command 24.
                            r = new short[]{data[s + 2]};
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
        return r;
    }
}
