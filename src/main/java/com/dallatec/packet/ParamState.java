package com.dallatec.packet;

/**
 * The values of one analysed beat, as the type-23 state packet carries them. The comment after
 * each field gives its tag in the packet.
 */
public final class ParamState {
	/**
	 * timestamp (tag 0) and timestampMs (tag 34) are separate tags; neither is derived here.
	 */
	public int timestamp; // 0
	public short prInterval; // 1
	public short qrsDuration; // 2
	public short qtInterval; // 3 (one byte)
	public short amplitude6; // 6
	public short amplitude8; // 8
	public short amplitude11; // 11
	public short amplitude12; // 12
	public short amplitude13; // 13
	public short amplitude14; // 14
	public short time15; // 15
	public short time16; // 16
	public short time17; // 17
	public short time18; // 18
	public short time19; // 19
	public short time20; // 20
	public short time21; // 21
	public short time22; // 22
	public short rate; // 24 (one byte)
	public short time20Plus21; // 32
	public short time19Minus20; // 33
	public int timestampMs; // 34
	/** Not carried in the packet. */
	public short mode;
}
