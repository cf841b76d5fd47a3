package com.dallatec.packet;

/** Takes each value of a type-21 packet. */
public interface Layout {
	void onCode(short value);
}
