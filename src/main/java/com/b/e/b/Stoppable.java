package com.b.e.b;

/**
 * Something that runs until stopped, such as a pending command's answer timer.
 */
public interface Stoppable {
	void stop();
}
