package com.dallatec.packet;

/** Takes the state of a type-23 packet. */
public interface Mapping {
	void onParam(ParamState state);
}
