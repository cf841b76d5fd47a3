/*
 * Turns an array of six small setting codes into a record of public fields: a device type with its
 * window size and feature flags, plus a rate, threshold, mask, shift, mode and level.
 * parseSettings first clears every field except mode and level. It then checks the codes in the
 * order type, rate, threshold, and returns false at the first code it does not know, keeping
 * whatever it had already stored. Codes that pass are mapped to concrete values through switch
 * tables, and the mode code may then override the flags chosen by the type. The valid field always
 * equals the result parseSettings returns.
 */
package com.b.e.frame;

public final class DeviceSettings {
    /**
     * Byte code constants grouped by setting; the switches in parseSettings match on plain numeric
     * literals rather than on these names.
     */
    static final byte MODE_NONE = 0;
    static final byte MODE_FAST = 1;
    static final byte MODE_SLOW = 2;
    static final byte MODE_AUTO = 3;
    static final byte RATE_NONE = 0;
    static final byte RATE_LOW = 1;
    static final byte RATE_MID = 2;
    static final byte RATE_HIGH = 3;
    static final byte RATE_MAX = 4;
    static final byte RATE_LIMIT = 5;
    static final byte THRESH_NONE = 0;
    static final byte THRESH_LOW = 1;
    static final byte THRESH_MID = 2;
    static final byte THRESH_HIGH = 3;
    static final byte MASK_NONE = 0;
    static final byte MASK_LOW = 1;
    static final byte MASK_MID = 2;
    static final byte MASK_HIGH = 3;
    static final byte MASK_OFF = 127;
    static final byte SHIFT_NONE = 0;
    static final byte SHIFT_ONE = 1;
    static final byte SHIFT_OFF = 127;
    static final byte FLAG_NONE = 0;
    static final byte FLAG_ONE = 1;
    static final byte FLAG_TWO = 2;
    static final byte FLAG_THREE = 3;
    /**
     * Result fields written by parseSettings. The flags say which settings apply to the decoded
     * type, and the int fields hold mapped values rather than raw codes, except type, mode and
     * level, which keep the raw codes.
     */
    public boolean fastEnabled = false;
    public boolean slowEnabled = false;
    public boolean autoEnabled = false;
    public boolean hasWindow = false;
    public boolean hasRate = false;
    public boolean hasThreshold = false;
    public boolean hasMask = false;
    public boolean hasShift = false;
    public boolean valid = false;
    public int type = 0;
    public int window = 0;
    public int rate = 0;
    public int threshold = 0;
    public int mask = 0;
    public int shift = 0;
    public int mode = 0;
    public int level = 0;

    /**
     * Clears every result field to its default except mode and level, which keep their previous
     * values.
     */
    private void reset() {
        type = 0;
        window = 0;
        rate = 0;
        threshold = 0;
        mask = 0;
        shift = 0;
        fastEnabled = false;
        slowEnabled = false;
        autoEnabled = false;
        hasWindow = false;
        hasRate = false;
        hasThreshold = false;
        hasMask = false;
        hasShift = false;
        valid = false;
    }

    /**
     * Reads params[0] to params[5], so a call that gets past the threshold check needs at least
     * six entries. Returns true only when the type, rate and threshold codes are all known.
     */
    private boolean parseSettings(short[] params) {
        // Defaults used when params[3] is 0 (shift 8, mask 256); codes 1 and 2 change only the
        // shift.
        int shiftValue = 8;
        int maskValue = 256;
        // Same clearing as reset(), done inline; mode and level are again left untouched, so after
        // a failed parse they still hold earlier values.
        type = 0;
        window = 0;
        rate = 0;
        threshold = 0;
        mask = 0;
        shift = 0;
        fastEnabled = false;
        slowEnabled = false;
        autoEnabled = false;
        hasWindow = false;
        hasRate = false;
        hasThreshold = false;
        hasMask = false;
        hasShift = false;
        valid = false;
        short typeValue = params[0];
        boolean knownType;
        // Type codes 0 to 2 enable window, rate, threshold and mask, with window sizes 1, 3 and 8;
        // any other code fails the parse.
        switch (typeValue) {
            case 0:
                hasWindow = true;
                window = 1;
                hasRate = true;
                hasThreshold = true;
                hasMask = true;
                knownType = true;
                break;
            case 1:
                hasWindow = true;
                window = 3;
                hasRate = true;
                hasThreshold = true;
                hasMask = true;
                knownType = true;
                break;
            case 2:
                hasWindow = true;
                window = 8;
                hasRate = true;
                hasThreshold = true;
                hasMask = true;
                knownType = true;
                break;
            // Type 3 has a window of 1 but no rate, threshold or mask.
            case 3:
                hasWindow = true;
                window = 1;
                hasRate = false;
                hasThreshold = false;
                hasMask = false;
                knownType = true;
                break;
            default:
                knownType = false;
                break;
        }
        if (!knownType) {
            valid = false;
            return valid;
        } else {
            // type is stored before the rate check, so it stays set even if a later code is
            // rejected.
            type = typeValue;
            int rateValue;
            // Rate codes 0–5 map to 100, 128, 200, 256, 500 and 512, and 127 passes through
            // unchanged; every other code maps to 0.
            switch (params[1]) {
                case 0:
                    rateValue = 100;
                    break;
                case 1:
                    rateValue = 128;
                    break;
                case 2:
                    rateValue = 200;
                    break;
                case 3:
                    rateValue = 256;
                    break;
                case 4:
                    rateValue = 500;
                    break;
                case 5:
                    rateValue = 512;
                    break;
                case 127:
                    rateValue = 127;
                    break;
                default:
                    rateValue = 0;
                    break;
            }
            // 0 is never a mapped rate, so it serves as the rejection marker; e.g. params[1] = 6
            // gives 0 and the call returns false with type already set.
            if (rateValue == 0) {
                valid = false;
                return valid;
            } else {
                rate = rateValue;
                int thresholdValue;
                // Threshold codes 0–3 map to 200, 250, 400 and 500; any other code maps to 0 and
                // fails the parse with type and rate already stored.
                switch (params[2]) {
                    case 0:
                        thresholdValue = 200;
                        break;
                    case 1:
                        thresholdValue = 250;
                        break;
                    case 2:
                        thresholdValue = 400;
                        break;
                    case 3:
                        thresholdValue = 500;
                        break;
                    default:
                        thresholdValue = 0;
                        break;
                }
                if (thresholdValue == 0) {
                    valid = false;
                    return valid;
                } else {
                    threshold = thresholdValue;
                    // No code is rejected here: any value outside 0–3 sets both mask and shift to
                    // 0. Example: params[3] = 3 gives shift 1024 and mask 2048, while params[3] =
                    // 0 keeps 8 and 256.
                    switch (params[3]) {
                        case 0:
                            break;
                        case 1:
                            shiftValue = 16;
                            break;
                        case 2:
                            shiftValue = 32;
                            break;
                        case 3:
                            shiftValue = 1024;
                            maskValue = 2048;
                            break;
                        // 127 has its own case but produces the same zeros as the default branch.
                        case 127:
                            maskValue = 0;
                            shiftValue = 0;
                            break;
                        default:
                            maskValue = 0;
                            shiftValue = 0;
                            break;
                    }
                    mask = maskValue;
                    shift = shiftValue;
                    short modeValue = params[4];
                    // Modes 0 and 2 replace the type-derived flags and force window to 1, so type
                    // 2 (window 8) with mode 0 ends with window 1; any other mode keeps the type's
                    // flags and window.
                    switch (modeValue) {
                        // Mode 0: window, threshold and mask apply but rate does not, with fast
                        // and slow both enabled.
                        case 0:
                            window = 1;
                            hasWindow = true;
                            hasRate = false;
                            hasThreshold = true;
                            hasMask = true;
                            hasShift = false;
                            fastEnabled = true;
                            slowEnabled = true;
                            autoEnabled = false;
                            break;
                        // Mode 2: only the window applies, and auto is the one enabled flag.
                        case 2:
                            window = 1;
                            hasWindow = true;
                            hasRate = false;
                            hasThreshold = false;
                            hasMask = false;
                            hasShift = false;
                            fastEnabled = false;
                            slowEnabled = false;
                            autoEnabled = true;
                            break;
                        default:
                            break;
                    }
                    // mode and level are stored as raw codes without any range check, unlike the
                    // earlier fields.
                    mode = modeValue;
                    level = params[5];
                    valid = true;
                    return valid;
                }
            }
        }
    }
}
