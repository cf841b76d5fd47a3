/*
 * Reads a short-array packet into correction tables, a scale and a 12-character name, then
 * corrects readings with them. The packet length picks the layout. adjust adds a per-10-unit
 * offset from the low or high table, and applyScale multiplies values by scale.
 */
package com.b.e.b;

public final class ResponseParser{
	static final int NAME_OFFSET = 20;
	static final int NAME_LENGTH = 12;
	static final int TABLE_SIZE = 30;
	static final int DEFAULT_FLAG = 1;

	// flag
	public boolean enabled = false;
	public float scale = 1f;
	public short lowTable[] = null;
	public short highTable[] = null;
	public String name = "";
	private Listener listener;

	public interface Listener {
		void onDone();
	}
	private static void noop() {}
	// 校准
	private int adjust(short input) {
		// An input equal to 501, or outside both bands, comes back as 501.
		short result = 0x1F5;//501
		short[] lowTable = this.lowTable;
		short[] highTable = this.highTable;

		if(input != 0x1F5){
			// The band edges clamp to 3500 and 3800, and 3800 gets no offset. For 3655 the index
			// is 365 - 350 = 15, inside the 30-entry high table.
			if(input >= 3499 && input <= 3801){
				result = (input == 3499) ? 3500 : input;
				if(result == 3801) result = 3800;
				if(result >= 3500 && result < 3800){
					int index = result / 10 - 350;
					if(highTable != null) result += highTable[index];
				}
			}else if(input >= 249 && input <= 451){
				result = (input == 249) ? 250 : input;
				if(result == 451) result = 450;

				// The index runs from 0 to 19 for 250 to 449, which matches the 20-entry low
				// table. An input of 249 becomes 250 and takes lowTable[0].
				if(result >=250 && result < 450){
					int index = result / 10 - 25;
					if(lowTable != null) result += lowTable[index];
				}
			}
		}
		return result;
	}
	public final void reset() { enabled=false;scale=1f;lowTable=null;highTable=null;name=""; }
	private void setListener(Listener listener) { this.listener = listener; }

	private short[] getLowTable() { return lowTable; }
	private short[] getHighTable() { return highTable; }

	private String getName(){ return name; }

	public final void readLowTable(short[] data) {
		lowTable = new short[20];
		System.arraycopy(data, 0, lowTable, 0, 20);
	}
	private void readHighTable(short[] data) {
		highTable = new short[30];
		System.arraycopy(data, 20, highTable, 0, 30);
	}
	public final void readName(short[] data, int offset){
		char[] chars = new char[12];
		for(int i =0;i<12;i++){
			chars[i] = (char) data[offset + i];
		}
		name = new String(chars);
	}

	private void parse(short[] pkt){

		enabled = true;
		scale = 1f;
		lowTable = null;
		highTable = null;

		if(pkt != null){
			// Only lengths 32, 33 and 62 are read. With any other length the tables stay null,
			// enabled is true and name keeps its earlier value.
			switch(pkt.length){
			case 0x20:
				readLowTable(pkt);
				readName(pkt,20);
				break;
			case 0x21:
				readLowTable(pkt);
				// A stored 1500 gives a scale of 1.5.
				scale = pkt[20]/1000f;
				readName(pkt,21);
				break;
			case 0x3E:
				readLowTable(pkt);
				readHighTable(pkt);
				readName(pkt,50);
				break;
			}
		}
		
	}
	private short[] applyScale(short[] data){
		if(scale != 1f){
			float s = scale;
			short[] out = new short[data.length];

			for(int i=0;i<out.length;i++){
				out[i] = (short) Math.round(data[i]*s);
			}
			return out;
		}else
			return data;
	}
}
