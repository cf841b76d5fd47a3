package com.dallatec.packet;

/** Takes each group of three values of a type-22 packet. */
public interface FormatConfig {
	void onTriple(short value1, short value2, short value3);
}
