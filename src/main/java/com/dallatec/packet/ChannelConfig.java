package com.dallatec.packet;

/** Takes the sample frames of packet types 0, 1 and 2. */
public interface ChannelConfig {
	void onShorts(short[] samples);
}
