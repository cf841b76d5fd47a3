package com.b.e.b;

/**
 * Receives the link reports: two = port open and reading, three = port back but not open,
 * four = port closed.
 */
public interface SampleStatusCallback {
	void onBegin();

	void onEnd();

	void onHold();

	/**
	 * onStatusTwo, onStatusThree and onStatusFour follow the numbering in the interface comment.
	 */
	void onStatusTwo();

	void onStatusThree();

	void onStatusFour();
}
