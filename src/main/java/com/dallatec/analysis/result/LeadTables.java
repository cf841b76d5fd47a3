package com.dallatec.analysis.result;

public final class LeadTables {
	/**
	 * The leadSetIndex of each mode picks its row of LEAD_NAMES, so the order of the rows must
	 * match these indexes.
	 */
	public static enum EcgMode {
		ECG_1(0), ECG_3(1), ECG_8(2);
		
		final int leadSetIndex;
	
		private EcgMode(int leadSetIndex) {
			this.leadSetIndex = leadSetIndex;
		}
		
		private int getLeadSetIndex() {
			return leadSetIndex;
		}
		
		/**
		 * ECG_8 reports 12 because its 8 received leads are expanded to 12.
		 */
		private static int getLeadCount(EcgMode mode) {
			switch (mode) {
			case ECG_1:
				return 1;
			case ECG_3:
				return 3;
			case ECG_8:
				return 12;
			default:
				return -1;
			}
		}
		
		private static String[] getLeadNames(EcgMode mode) {
			return LEAD_NAMES[mode.getLeadSetIndex()];
		}
	};
	public static final byte LEAD_I = 0;
	public static final byte LEAD_II = 1;
	public static final byte LEAD_III = 2;
	public static final byte LEAD_AVR = 3;
	public static final byte LEAD_AVL = 4;
	public static final byte LEAD_AVF = 5;
	public static final byte LEAD_V1 = 6;
	public static final byte LEAD_V2 = 7;
	public static final byte LEAD_V3 = 8;
	public static final byte LEAD_V4 = 9;
	public static final byte LEAD_V5 = 10;
	public static final byte LEAD_V6 = 11;
	public static final int BUFFER_SIZE = 16;
    public static final short FULL_SCALE = 2048;

	/**
	 * Row lengths must equal getLeadCount for the matching mode: 1, 3 and 12.
	 */
	public static final String[][] LEAD_NAMES = {
	    {"ECG"},
	    {"II", "V1", "V5"},
	    {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6"}
	};

	
	public enum BatteryType {
		NO(-1),
		BAT(3),
		BAT_TEMP(4),
		BAT_ACC(5),
		BAT_TEMP_ACC(6);
		
		public final int code;
		
		private BatteryType(int code) {
			this.code = code;
		}
	}

	
	/** 
	 * Expands a block of 8 leads (I, II, V1..V6) to 12 leads:<br>
       L III = L II - L I<br>
       aVR = -(L I + L II)/2<br>
       aVL = L I - L II/2<br>
       aVF = L II - L I/2<br>
       
       V1..V6 are copied
	 * @param data received block of data
	 * @return array of 12 leads
	 */
	private static short[] expandTo12Leads(short data[]) {
		short res[] = new short[12];
		short L1 = data[0];
		short L2 = data[1];
		res[LEAD_I] = data[LEAD_I];
		res[LEAD_II] = data[LEAD_II];
		res[LEAD_V1] = data[2];
		res[LEAD_V2] = data[3];
		res[LEAD_V3] = data[4];
		res[LEAD_V4] = data[5];
		res[LEAD_V5] = data[6];
		res[LEAD_V6] = data[7];
		res[LEAD_III] = (short)(L2 - L1);
		res[LEAD_AVR] = (short)(-(L1 + L2)/2);
		res[LEAD_AVL] = (short)(L1 - L2/2);
		res[LEAD_AVF] = (short)(L2 - L1/2);
		
		return res;
	}
	/** same lead expansion, with the derived leads computed relative to the given baseline */
	private static short[] expandTo12LeadsWithOffset(short data[], short mid) {
		short res[] = new short[12];
		int L1 = data[0] - mid;
		int L2 = data[1] - mid;
		res[LEAD_I] = data[LEAD_I];
		res[LEAD_II] = data[LEAD_II];
		res[LEAD_V1] = data[2];
		res[LEAD_V2] = data[3];
		res[LEAD_V3] = data[4];
		res[LEAD_V4] = data[5];
		res[LEAD_V5] = data[6];
		res[LEAD_V6] = data[7];
		res[LEAD_III] = (short)(L2 - L1 + mid);
		res[LEAD_AVR] = (short)(-(L1 + L2)/2 + mid);
		res[LEAD_AVL] = (short)(L1 - L2/2 + mid);
		res[LEAD_AVF] = (short)(L2 - L1/2 + mid);
		
		return res;
	}

}
