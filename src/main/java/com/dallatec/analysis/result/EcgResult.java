/*
 * Holds one set of ECG timing values (timestamp, PR, QRS and QT intervals, rate) and can copy them
 * into a ParamState lead set, which setQrsDuration then keeps in step.
 */
package com.dallatec.analysis.result;

import com.dallatec.packet.ParamState;

public final class EcgResult {
	public long timestamp = 0;

	public long duration = 0;

	public short prInterval = 0;

	public short qrsDuration = 0;

	public short qtInterval = 0;

	public String label = "";

	public boolean complete;
	
	public short rate = 0;
	
	public short[] leadSamples = null;
	
	public ParamState leadSet = null;

	public boolean hasResult;

	/**
	 * The qrsInterval argument is stored in qrsDuration, and duration and rate stay 0.
	 */
	public EcgResult(long timestamp, short prInterval, short qrsInterval,
			short qtInterval) {
		super();
		this.timestamp = timestamp;
		this.prInterval = prInterval;
		this.qrsDuration = qrsInterval;
		this.qtInterval = qtInterval;
	}
	
	public EcgResult(long timestamp, long duration, short prInterval,
			short qrsInterval, short qtInterval, short rate) {
		super();
		this.timestamp = timestamp;
		this.duration = duration;
		this.prInterval = prInterval;
		this.qrsDuration = qrsInterval;
		this.qtInterval = qtInterval;
		this.rate = rate;
	}
	
	private EcgResult(long timestamp, short prInterval, short qrsInterval,
			short qtInterval, short rate) {
		super();
		this.timestamp = timestamp;
		this.prInterval = prInterval;
		this.qrsDuration = qrsInterval;
		this.qtInterval = qtInterval;
		this.rate = rate;
	}
	
	private EcgResult(short prInterval) {
		super();
		this.prInterval = prInterval;
	}

	/** build lead state set */
	private void buildLeadSet(short[] data) {
		// With null data nothing changes. Otherwise the array is kept by reference and the
		// ParamState gets the field values as they are now, so later writes other than through
		// setQrsDuration are not copied.
		if (data != null) {
			this.leadSamples = data;
			this.leadSet = new ParamState();
			leadSet.rate = rate;
			leadSet.qtInterval = qtInterval;
			// The long timestamp is narrowed to int, so values outside the int range wrap.
			leadSet.timestamp = (int)timestamp;
			leadSet.prInterval = prInterval;
			leadSet.qrsDuration = qrsDuration;
		}
	}
	
	public final void setQrsDuration(short qrsDuration) {
		this.qrsDuration = qrsDuration;
		if (leadSet != null) {
			leadSet.qrsDuration = this.qrsDuration;			
		}
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Gives for example "result:1000,120,90,400"; duration, rate and label are left out.
		sb.append("result:").append(timestamp);
		sb.append(",");
		sb.append(prInterval);
		sb.append(",");
		sb.append(qrsDuration);
		sb.append(",");
		sb.append(qtInterval);
		return sb.toString();
	}
	

}
