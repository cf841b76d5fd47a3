/*
 * Static decoders for device packets whose payload bytes carry 7 bits each. A packet at head
 * starts with its length byte, has values from head+2, and ends with a checksum byte at head plus
 * length. Every parse method runs verifyChecksum first and returns null on a mismatch. Field
 * decoders join a high and a low byte into 10-, 13- or 14-bit values. Other helpers remap codes,
 * expand leads, scale arrays and convert units.
 */
package com.b.e.frame;

import android.util.FloatMath;

public class PacketCodec
{
  public static final byte TYPE_0 = 0;
  public static final byte TYPE_1 = 1;
  public static final byte TYPE_2 = 2;
  public static final byte TYPE_3 = 3;
  public static final byte TYPE_4 = 4;
  public static final byte TYPE_5 = 5;
  public static final byte TYPE_6 = 6;
  public static final byte TYPE_7 = 7;
  public static final byte TYPE_8 = 8;
  public static final byte TYPE_9 = 9;
  public static final byte TYPE_10 = 10;
  public static final byte TYPE_11 = 11;
  public static final byte MODE_0 = 0;
  public static final byte MODE_1 = 1;
  public static final byte MODE_2 = 2;
  public static final byte MODE_3 = 3;
  public static final byte MODE_4 = 4;
  public static final byte MODE_5 = 5;
  public static final byte MODE_6 = 6;
  public static final byte MODE_7 = 7;
  public static final int DEFAULT_SIZE = 16;
  public static final float VOLTAGE_SCALE = 0.0039F;
  /**
   * Centre of the 12-bit range that parseValues subtracts.
   */
  public static final short OFFSET = 2048;
  /**
   * Equals the 21-bit mask used in encodeIdPair.
   */
  static final int MAX_ID = 2097151;

  /**
   * Packs each id's low 21 bits into three 7-bit bytes, high group first; e.g. 16384 becomes 1, 0,
   * 0.
   */
  private static byte[] encodeIdPair(int firstId, int secondId)
  {
    byte[] encoded = new byte[6];
    int i = firstId & 0x1FFFFF;
    int j = 0x1FFFFF & secondId;
    encoded[0] = ((byte)(i >> 14 & 0x7F));
    encoded[1] = ((byte)(i >> 7 & 0x7F));
    encoded[2] = ((byte)(i & 0x7F));
    encoded[3] = ((byte)(j >> 14 & 0x7F));
    encoded[4] = ((byte)(j >> 7 & 0x7F));
    encoded[5] = ((byte)(j & 0x7F));
    StringBuffer buffer = new StringBuffer();
    buffer.append("ids:");
    for (int k = 0; k < 6; k++)
      buffer.append(k + "," + encoded[k] + ";");
    return encoded;
  }

  protected static short[] parseOneValue(byte[] src, int head)
  {
    boolean bool = verifyChecksum(src, head);
    short[] of;
    if(bool){
	    of = new short[1];
	    // The byte at head+2 read as 0..255.
	    of[0] = (short)(src[(head + 2)]&0xFF);
    }
    else
    	of = null;

    return of;
  }

  protected static short[] parseValues(byte[] src, int head, int count)
  {
	boolean bool = verifyChecksum(src, head);
	
    if(bool){
	    short[] values = new short[count];
	    int i = head + 2;
	    for (int j = 0; j < values.length; j++)
	    {
	      // Five high bits and seven low bits form 0..4095, then OFFSET is subtracted; e.g. bytes
	      // 0x10, 0x00 give 2048 - 2048 = 0.
	      values[j] = (short)(((src[(j * 2 + i)]&0xFF) & 0x1F) << 7 | src[(j * 2 + i + 1)] & 0x7F);
	      values[j] = (short)(values[j] - OFFSET);
	    }
	    return values;
    }
    else
    	return null;
  }

  /**
   * Range -2048..2047, the same layout as parseValues.
   */
  private static int decodeSigned13(byte highByte, byte lowByte)
  {
    return ((highByte & 0x1F) << 7 | lowByte & 0x7F) - 2048;
  }

  private static int decodeUnsigned10(byte highByte, byte lowByte)
  {
    return ((highByte & 0x7) <<7 | lowByte & 0x7F);
  }

  /**
   * Six high bits and seven low bits, giving 0..16383.
   */
  static int decode14Bit(byte highByte, byte lowByte)
  {
    return (highByte & 0x3F) << 7 | lowByte & 0x7F;
  }

  /**
   * Rebuilds a 21-bit id from three 7-bit groups, the inverse of encodeIdPair's packing.
   */
  private static int pack21(short high, short middle, short low)
  {
    return ((high & 0x7F) << 14 | (middle & 0x7F) << 7 | low & 0x7F);
  }

  // Codes outside both ranges (and 501 itself) map to 501
  private static int remapCode(int code, short[] lowOffsets, short[] highOffsets)
  {
    int k = 501;
    if (code != 501)
    {
    	if (code >= 3499 && code <= 3801)
    	{
    		
    		int m;

    		if (code == 3499)
    			m = 3500;
    		else
    			m = code;

    		if (m == 3801)
    			m = 3800;

    		if (m >= 3500 && m < 3800)
    		{
    			// One offset per band of ten: 3527 uses highOffsets[2], and 3500..3799 need 30
    			// entries; 3800 passes unchanged.
    			int j = m / 10 - 350;

    			if (highOffsets != null)
    				m = (short)(m + highOffsets[j]);
    		}
    		k = m;
    	}
    	else if (code >= 249 && code <= 451)
    	{

    		int i;

    		if (code == 249)
    			i = 250;
    		else
    			i = code;

    		if (i == 451)
    			i = 450;

    		if (i >= 250 && i < 450)
    		{
    			// Same banding for 250..449; e.g. 263 uses lowOffsets[1], so 20 entries are
    			// needed.
    			int j = i / 10 - 25;

    			if (lowOffsets != null)
    				i = (short)(i + lowOffsets[j]);
    		}
    		k = i;
    	}
    }

    return k;
  }

  // Expands eight lead values to twelve: slots 2-5 are computed from the first two (values centred on 2048)
  private static short[] deriveLeads(short[] source)
  {
    short[] leads = new short[12];
    int i = source[0] - 2048;
    int j = source[1] - 2048;

    leads[0] = source[0];
    leads[1] = source[1];
    leads[6] = source[2];
    leads[7] = source[3];
    leads[8] = source[4];
    leads[9] = source[5];
    leads[10] = source[6];
    leads[11] = source[7];

    // Integer halves truncate toward zero; e.g. inputs 2148 and 2048 (i=100, j=0) give slots 2-5
    // of 1948, 1998, 2148, 1998.
    int k = j - i;
    int m = -(i + j) / 2;
    int n = i - j / 2;
    int p = j - i / 2;

    leads[2] = (short)(k + 2048);
    leads[3] = (short)(m + 2048);
    leads[4] = (short)(n + 2048);
    leads[5] = (short)(p + 2048);

    return leads;
  }


  /**
   * Builds the same twelve-value layout with the same formulas as deriveLeads.
   */
  private static short[] deriveLeadsAlt(short[] source)
  {
    short[] leads = new short[12];
    int i = source[0] - 2048;
    int j = source[1] - 2048;

    leads[0] = source[0];
    leads[1] = source[1];
    leads[6] = source[2];
    leads[7] = source[3];
    leads[8] = source[4];
    leads[9] = source[5];
    leads[10] = source[6];
    leads[11] = source[7];

    int k = j - i;
    int m = -(i + j) / 2;
    int n = i - j / 2;
    int p = j - i / 2;

    leads[2] = (short)(k + 2048);
    leads[3] = (short)(m + 2048);
    leads[4] = (short)(n + 2048);
    leads[5] = (short)(p + 2048);

    return leads;
  }

  private static short[] scaleArray(short[] source, float factor)
  {
    short[] scaled = new short[source.length];

    for (int i = 0; i < scaled.length; i++)
    {
      // Math.round gives an int, and the short cast keeps only its low 16 bits.
      scaled[i] = ((short)Math.round(source[i] * factor));
    }

    return scaled;
  }

  private static float vectorMagnitude(float x, float y, float z)
  {
    return FloatMath.sqrt(x * x + y * y + z * z);
  }

  private static float toVoltage(int rawCount)
  {
    // e.g. 1000 counts give 3.9.
    return rawCount * VOLTAGE_SCALE;
  }

  private static float decodeScaled(int rawCount)
  {
	  float scaled = 0F;
	  	// Values 0..999 are divided by 10 and 1000..5010 by 100, so 365 and 3650 both give 36.5;
	  	// anything else, negatives included, gives 0.
	  	if(rawCount >= 0 && rawCount < 1000)
	  		scaled = (float)rawCount / 10.F;
	  	else if(rawCount >= 1000 && rawCount <= 5010)
	  		scaled = (float)rawCount / 100.F;
	  	
    return scaled;
  }

  private static float toSeconds(short ms)
  {
    return ms / 1000.0F;
  }

  private static float toFahrenheit(float celsius)
  {
    // e.g. 37 gives 98.6.
    return 9.0F * celsius / 5.0F + 32.0F;
  }

  public static boolean verifyChecksum(byte[] src, int head)
  {
	  boolean aux = true;
    // Sums the bytes from head through head+length-1, length byte included, modulo 256; e.g. 3, 1,
    // 2 sum to 6, so the byte at head+3 must be 6.
    int packetLength = src[head] & 0xFF;
    byte checkSum = 0;
    for (int i = 0; i < packetLength; i++)
    {
      
      checkSum += src[(head + i)]&0xFF;
    }
    // a sum of 0xFF is carried as 0xFE
    if (checkSum == -1)
      checkSum = -2;
    byte inputSum = src[(head + packetLength)];
    if (checkSum != inputSum)
    {
	  aux = false;
      new StringBuilder("checkSum checkSum=").append(checkSum & 0xFF).append(",inputSum=").append(inputSum & 0xFF);
      for (int k = 0; k < packetLength; k++)
        new StringBuilder("checkSum data[").append(k).append("]=").append(src[(head + k)] & 0xFF);
    }
    return aux;
  }

  private static short[] parseFiveValues(byte[] src, int head)
  {
    boolean verified = verifyChecksum(src, head);

    if (!verified) return null;

    int baseOffset = head + 2;
    short[] result = new short[5];

    // Layout from head+2: a raw signed byte, a 14-bit value, then three 10-bit values of three
    // high and seven low bits, nine bytes in all.
    result[0] = src[baseOffset];
    result[1] = (short)decode14Bit(src[(baseOffset + 1)], src[(baseOffset + 2)]);

    int offset2 = baseOffset + 3;

    for (int i = 0; i < 3; i++) {
      result[(i + 2)] = (short)((src[(i * 2 + offset2)]&0xFF & 0x7) << 7 | src[(i * 2 + offset2 + 1)]&0xFF & 0x7F);
    }

    return result; }

  private static short[] parseSensorPair(byte[] src, int head) {
    boolean verified = verifyChecksum(src, head);

    if (!verified)
    {
      return null;
    }

    int offset = head + 2;

    short[] out = new short[2];
    // A raw signed byte followed by a 14-bit value.
    out[0] = src[offset];
    out[1] = (short)decode14Bit(src[(offset + 1)], src[(offset + 2)]);

    return out;
  }

  private static short[] parseSixBytes(byte[] src, int head) {
    boolean verified = verifyChecksum(src, head);

    if (!verified)
    {
      return null;
    }

    int offset = head + 2;
    short[] result = new short[6];

    for (int i = 0; i < result.length; i++)
    {
      // Each byte stays signed, -128..127.
      result[i] = src[(i + offset)];
    }

    return result;
  }

  private static short[] parseTriple(byte[] src, int head) {
    boolean verified = verifyChecksum(src, head);
    short[] out = null;

    if (verified)
    {
      out = new short[3];
      // Three 7-bit values from head+2 to head+4.
      out[0] = (short)(src[(head + 2)] & 0x7F);
      out[1] = (short)(src[(head + 3)] & 0x7F);
      out[2] = (short)(src[(head + 4)] & 0x7F);
    }

    return out;
  }

  private static short[] parseFlag(byte[] src, int head) {
    boolean verified = verifyChecksum(src, head);
    short[] out = null;

    if (verified)
    {
      // Only marks a verified packet; no data is read.
      out = new short[1];
      out[0] = 1;
    }

    return out;
  }


  private static int decodeSigned10(byte highByte, byte lowByte)
  {
    int magnitude = (highByte & 0x7) << 7 | lowByte & 0x7F;
    // Bit 0x40 of the high byte negates the 10-bit magnitude; e.g. 0x41, 0x05 give -133.
    return (highByte & 0x40) == 64 ? -magnitude : magnitude;
  }

  private static int decodeSignedFlagged(byte highByte, byte lowByte)
  {
    int value = (highByte & 0x7) << 7 | lowByte & 0x7F;

    // Bit 0x04 marks a two's-complement value, undone as ~(value-1) masked to 10 bits and then
    // negated; e.g. 0x07, 0x7F (1023) give -1.
    if ((highByte & 0x4) == 4)
    {
      value = (value - 1 ^ 0xFFFFFFFF) & 0x3FF;
      value = -value;
    }

    return value;
  }

  private static void noop()
  {
  }
}
