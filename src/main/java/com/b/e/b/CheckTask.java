/*
 * Polls an AnswerTimer on its own thread and leaves the loop once running is cleared.
 */
package com.b.e.b;

final class CheckTask implements Runnable {
	final AnswerTimer owner;

	CheckTask(AnswerTimer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while(owner.running.get()){
			// Holding the owner's lock keeps stop from landing between the timeout check and the
			// unanswered mark.
			synchronized(owner){
				if(System.currentTimeMillis() - owner.startTime >= owner.timeoutMs){
					owner.answered.set(false);
					owner.running.set(false);
				}else{
					owner.tick.run();
				}
			}
			try{
				Thread.sleep(200L);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
	}
}
