package com.peltanex.bulk.slave;

/**
 * Receiver of the frame parser's result events.
 */
interface EventListener {
	void onEvent(SlaveEvent event);
}
