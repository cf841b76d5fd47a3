package com.peltanex.bulk.slave;

import android.os.Handler;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A worker thread that alternates input polling with taking one queued event per pass.
 */
public abstract class SpiSlaveThread extends Thread 
{
  private Queue queue;
  
  private Object queueMonitor;
  private boolean queueReady;
  
  private Object ackMonitor;
  private boolean ackReceived;

  private Lock lock;
  
  private Handler handler;
  
  public static final int STATE_INIT = 0;
  public static final int STATE_RUNNING = 1;
  public static final int STATE_DONE = 2;
  private volatile int runState;
  
  /**
  * Method should process one event of a thread's event queue.
  */
  protected abstract void processEvent(SlaveEvent event);
  
  /**
  * Polls the underlying link for input; called on every loop pass.
  */
  protected abstract boolean pollInput();
  
  /**
  * Handle an event after it has been processed. Returning
  * true ends the thread's loop.
  */
  protected abstract boolean handleEvent(SlaveEvent event);
  
  public SpiSlaveThread()
  {
    // One lock guards the queue; queueMonitor and ackMonitor carry the wake-up and the
    // blocking-event handshake.
    queue = new LinkedList();
    queueMonitor = new Object();
    ackMonitor = new Object();
    lock = new ReentrantLock();
    runState = STATE_INIT;
    
    this.setName("SpiSlaveThread");
  }
  
  /**
  * Queues an event; returns false if the queue already holds more
  * than 10 events. If the event is blocking, the caller waits until
  * the thread has processed the event and notified it.
  */
  public final boolean post(SlaveEvent event)
  {
    boolean status = false;
    
    /* Thread hasn't fully started yet */
    while (runState != SpiSlaveThread.STATE_RUNNING)
    {
      if (runState == SpiSlaveThread.STATE_DONE)
      {
        return false;
      }
      try 
      {
        Thread.sleep(100);
      } 
      catch (InterruptedException ex){}
    }
    
    lock.lock();
    // Up to 11 events can be queued; any more are refused with false.
    if (queue.size() > 10)
    {
      status = false;
      lock.unlock();
    }
    else
    {
      queue.add(event);
      // Notifies only on the transition from empty to one event.
      if (queue.size() == 1)
      {
        synchronized (queueMonitor)
        {
          queueReady = true;
          queueMonitor.notify();
        }
      }
      
      lock.unlock();
      status = true;
  
      /* If event is blocking, we won't return until we get notify */
      if (event.blocking)
      {
        synchronized (ackMonitor)
        {
          // Only one blocking post at a time can wait on this shared flag.
          while (!ackReceived)
          {
            try 
            {
              ackMonitor.wait();
            } 
            catch (InterruptedException ex)
            {
              /* Exit loop so we don't block the caller forever */
              ackReceived = true;
            }
          }
          ackReceived = false;
          ackMonitor.notifyAll();
        }
      }
    }
    
    return status;
  }
  
  /**
   * Polls for input and processes queued events until
   * interrupted or told to terminate.
   */
  @Override
  public void run()
  {
    boolean terminate = false;
    
    // Set at the start of run; post relies on it to stop waiting.
    runState = STATE_RUNNING;
    
    while (!Thread.interrupted() && terminate == false)
    {
      pollInput();
      
      lock.lock();
      
      if (queue.size() > 0)
      {
        SlaveEvent event = (SlaveEvent)queue.peek();
        queue.remove();
        // The lock is released before processing so posts are not held up by slow handlers.
        lock.unlock();
        
        processEvent(event);
        
        if (event.blocking)
        {
          synchronized (ackMonitor)
          {
            // Waits while a previous acknowledgement has not been taken by its waiter.
            while (ackReceived)
            {
              try 
              {
                ackMonitor.wait();
              } 
              catch (InterruptedException ex){}
            }
            
            ackReceived = true;
            ackMonitor.notifyAll();
          }
        }
        
        terminate = handleEvent(event);        
      }
      else
      {
        lock.unlock();
      }
    }
     
    runState = STATE_DONE;
  }
}
