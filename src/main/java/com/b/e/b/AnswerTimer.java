/*
 * Runs a 3000 ms answer window. The constructor records the start time and starts a CheckTask
 * thread, which calls tick about every 200 ms until stop, cancel or the timeout ends it.
 */
package com.b.e.b;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AnswerTimer answering timeout
 */
public final class AnswerTimer implements Stoppable {
	AtomicBoolean running = new AtomicBoolean(true);
	AtomicBoolean answered = new AtomicBoolean(false);
	Runnable tick = null;
	long timeoutMs = 0L;
	long startTime = 0L;
	int id = 0;

	public AnswerTimer(Runnable tick, int id) {
		this.tick = tick;
		this.id = id;
		timeoutMs = 3000L;
		startTime = System.currentTimeMillis();
		new Thread(new CheckTask(this),
				"CheckAnswer id:" + id).start();
	}
	@Override
	public final void stop(){
		synchronized(this){
			// Both flags change under the lock CheckTask holds, so a stop cannot interleave with a
			// timeout marking the answer as missed.
			answered.set(true);
			running.set(false);
		}
	}
	public final void cancel(){ running.set(false); }
	public final boolean isStopped(){ synchronized(this){ return !running.get(); }	}
	public final boolean isAnswered(){ synchronized(this){ return answered.get(); }	}
};
