package com.peltanex.bulk;

/*
 * Reads and writes 16-bit configuration words through vendor control requests
 * and packs the flag fields that are stored in them.
 */
class DescriptorReader {

	  private TransferConfig usb;

	  static final class ModeCodes {
	    static final short MODE_F = 'F', MODE_V='V', MODE_R='R', MODE_F_ALT='f', MODE_ONE=1;
	    static final short MODE_NONE = (short)0xff;
	  }

	  private static final int BIT_HIGH = 0x80, BIT_ATTR6=0x40, BIT_ATTR5=0x20, BIT_OPT2=0x04, BIT_OPT3=0x08;
	    
	  short activeMode;
	  boolean detected;
	  int bufferSize;
	  private static final short ADDRESS_LIMIT = 0x0400; 

	  /**
	   * The result always has bit 0x80 set; bit 0x20 and bit 0x40 follow the two attribute flags,
	   * and half of sizeUnits goes in the high byte, so sizeUnits 100 with both flags gives
	   * 0x32E0.
	   */
	  static int packFlags(Object ref) {
	        BridgeFlags flags = (BridgeFlags)ref;
	        int encoded = BIT_HIGH;
	        if (flags.attrBit5) {
	            encoded = BIT_HIGH | BIT_ATTR5;
	        }
	        return (flags.attrBit6 ? encoded | BIT_ATTR6 : encoded) | flags.sizeUnits / 2 << 8;
	    }
	    
	  /**
	   * Writes a header word at offset and a length-prefixed character run starting at slot, and
	   * returns the first slot after it. The header holds slot shifted left one in its low byte
	   * and the byte length in its high byte; the flag adds 128.
	   */
	  static int writeStringDescriptor(String text, int[] block, int slot, int offset, boolean flag) {
	        // Byte length counts two bytes per character plus a two-byte header, so "AB" gives 6.
	        int sentinel = text.length() * 2 + 2;
	        block[offset] = slot << 1 | sentinel << 8;
	        if (flag) block[offset] += 128;
	        char[] chars = text.toCharArray();
	        // The first word of the run is 0x300 plus the byte length; readStringDescriptor reads
	        // that length back from the low byte.
	        block[slot++] = 768 | sentinel;
	        int i = 0, n = (sentinel - 2) / 2;
	        // The loop writes one character before it tests, so an empty text throws
	        // ArrayIndexOutOfBoundsException rather than writing nothing.
	        while (true) {
	            block[slot++] = chars[i];
	            if (++i >= n) break;
	        }
	        return slot;
	    }
    
	    /**
	     * Reverses writeStringDescriptor: the low byte of the length word, halved, minus one, is
	     * the character count, so a length of 6 yields two characters.
	     */
	    static String readStringDescriptor(int slot, int[] block) {
        String result = "";
        int advance = (block[slot] & 255) / 2 - 1;
        int j = slot + 1;
        for (int after = j + advance; j < after; after=after) {
            result = result + (char)block[j++];
        }
        return result;
    }
    
    private static void clearRange(int from, int to, int[] block) {
        for (int i = from; i < to; i++) {
            block[i] = 0;
        }
    }
    
    /**
     * sizeUnits comes from the signed high byte, so a high byte of 0x32 gives 100, and bytes of
     * 0x80 or more give negative values.
     */
    static void unpackFlags(BridgeFlags target, int block) {
        target.sizeUnits = (short)((byte)(block >> 8) * 2);
        byte dataSlot = (byte) block;
        // attrBit6 is only set when the 0x80 bit is also present; attrBit5 needs the 0x20 bit
        // alone.
        if ((dataSlot & BIT_ATTR6) != BIT_ATTR6 || (dataSlot & BIT_HIGH) != BIT_HIGH) {
            target.attrBit6 = false;
        } else {
            target.attrBit6 = true;
        }
        if ((dataSlot & BIT_ATTR5) == BIT_ATTR5) {
            target.attrBit5 = true;
        } else {
            target.attrBit5 = false;
        }
    }
    
    static void setFlagBits(Object ref, int dataWord) {
        BridgeFlags flags = (BridgeFlags)ref;
        if ((dataWord & BIT_OPT2) > 0) {
            flags.optionBit2 = true;
        } else {
            flags.optionBit2 = false;
        }
        if ((dataWord & BIT_OPT3) > 0) {
            flags.optionBit3 = true;
        } else {
            flags.optionBit3 = false;
        }
    }
    
    /**
     * Only bits 0x04 and 0x08 can be set in the result; the mask of 247 clears 0x08 on a value
     * that never has it.
     */
    static int packOptionBits(Object ref) {
        BridgeFlags flags = (BridgeFlags)ref;
        int encoded = flags.optionBit2 ? BIT_OPT2 : 0;
        if (flags.optionBit3) {
            encoded |= BIT_OPT3;
        } else {
            encoded &= 247;
        }
        return encoded;
    }



    /**
     * Addresses at or above ADDRESS_LIMIT are refused without any USB traffic; success means the
     * vendor request 0x91 returned 0.
     */
    boolean writeRegister(short address, short value) {
	        return  address < ADDRESS_LIMIT &&
	                usb.connection.controlTransfer(64,
	                        0x91, value & 0xffff, address & 0xffff, null, 0, 0) == 0;
	    }

	    /**
	     * Returns the two bytes read as a little-endian word, or -1 when the address is out of
	     * range. The transfer result is not checked, so a failed read returns 0.
	     */
	    final int readRegister(short address) {
	        if(address >= ADDRESS_LIMIT) return -1;
	        byte[] buf = new byte[2];
	        usb.connection.controlTransfer(-64,
	                0x90, 0, address, buf, 2, 0);
	        return (buf[0] & 0xff) | ((buf[1] & 0xff) << 8);
	    }

	    /**
	     * Returns the buffer length for the mode found in the register at the requested address,
	     * and sets activeMode, bufferSize and detected. An unknown code returns 0 and leaves those
	     * fields as they were.
	     */
	    final int selectMode(byte requested) throws BulkErrors.FatalError {
	        int bufferLen = 64;
	        int[] verification = new int[3];
	        short mode = (short) readRegister((short) (requested & ~0));
	        if((mode & 0xFFFF) == 0xFFFF) {
	            boolean success;
	            success = writeRegister((short) 0x00C0, (short) 0x00C0);

	            int[] sequence = new int[] {0xC0, 0x40, 0x00};
	                for(int i=0; i<sequence.length; i++) {
	                    verification[i] = readRegister((short) sequence[i]);
	                }
	    
	            if(success) {
	                detected = true;
	                if ((readRegister((short) 0x00) & 0xff) == 0xC0) {
	                    resetDevice();
	                    activeMode = ModeCodes.MODE_F;
	                    bufferSize = 64;
	                }
	                else if ((readRegister((short) 0x40) & 0xff) == 0xC0) {
	                    resetDevice();
	                    activeMode = ModeCodes.MODE_V;
	                    bufferSize = 128;
	                    bufferLen = 128;
	                }
	                else if ((readRegister((short) 0xC0) & 0xff) == 0xC0) {
	                    resetDevice();
	                    activeMode = ModeCodes.MODE_F_ALT;
	                    bufferSize = 128;
	                    bufferLen = 128 * 2;
	                }
	                else {
	                    resetDevice();
	                    bufferLen = 0;
	                }
	            }
	            else {
	                activeMode = ModeCodes.MODE_NONE;
	                bufferSize = 0;
	                bufferLen = 0;
	            }
	        }
	        else {
	            switch(mode) {
	                case ModeCodes.MODE_F_ALT:
	                    activeMode = ModeCodes.MODE_F_ALT;
	                    bufferSize = 128;
	                    detected = false;
	                    bufferLen = 128 * 2;
	                    break;
	                // This case leaves bufferLen at its starting value of 64, which matches
	                // bufferSize.
	                case ModeCodes.MODE_F:
	                    activeMode = ModeCodes.MODE_F;
	                    bufferSize = 64;
	                    detected = false;
	                    break;
	                case ModeCodes.MODE_V:
	                    activeMode = ModeCodes.MODE_V;
	                    bufferSize = 128;
	                    detected = false;
	                    bufferLen = 128;
	                    break;
	                case ModeCodes.MODE_R:
	                    activeMode = ModeCodes.MODE_R;
	                    bufferSize = 1024;
	                    detected = false;
	                    bufferLen = 1024;
	                    break;
	                default:
	                    bufferLen = 0;
	                    break;
	            }
	        }
	        return bufferLen;
	    }

	    int readBlock(byte[] buf) { return 0; }

	    byte[] readBytes(int count) { return null; }

	    // Writes the words followed by a rotating checksum seeded with 0xAAAA.
	    final boolean writeWithChecksum(int[] data, int length) {
	        // Each word is XORed into the 16-bit sum, and the sum is then rotated left by one bit.
	        // The sum is written at address length, just after the data.
	        int crc = 0xaaaa;
	        for(int i=0; i<length; i++) {
	            if (!writeRegister((short) i, (short) data[i])) return false;
	            crc = ((crc^data[i]) & 0xffff);
	            crc = (short) (crc >> 15 & 0xffff | (crc << 1 & 0xffff));
	        }
	        return writeRegister((short) length, (short) crc);
	    }

	    int getStatus() { return 0; }
	    BridgeFlags getState() { return null; }
	    short getChannelCount(BridgeFlags state) { return 1; }

	    final int resetDevice() {
	        return usb.connection.controlTransfer(64,
	                0x92, 0, 0, null, 0, 0);
	    }

	    DescriptorReader(TransferConfig usbConfig_) {
	        usb = usbConfig_;
	    }
}
