package com.peltanex.bulk.slave;

/**
 * Control request posted to a slave thread (the parser posts one to stop).
 */
final class ControlEvent extends SlaveEvent {
	/**
	 * No payload: a stop request carries nothing but its kind.
	 */
	ControlEvent() {
		super(0, false, null);
	}
}
