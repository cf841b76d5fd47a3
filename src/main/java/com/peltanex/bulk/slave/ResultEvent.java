package com.peltanex.bulk.slave;

/**
 * Outcome of a parsed frame: 0 = data frame, 1 = error, 2 = frame not sent; data is the payload.
 */
final class ResultEvent extends SlaveEvent {
	ResultEvent(int type, byte[] data) {
		super(type, false, data);
	}
}
