package com.dallatec.packet;

/** Takes the mark that flags the current second. */
public interface Sink {
	void markComplete();
}
