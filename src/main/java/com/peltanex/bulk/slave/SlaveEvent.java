/*
 * Carries an integer type, a blocking flag and a payload between posting code and the
 * SpiSlaveThread event loop; the two extra slots start out null.
 */
package com.peltanex.bulk.slave;

public class SlaveEvent
{
  int type;
  /**
   * When true, post waits on the ack monitor until run has processed the event and set the
   * acknowledgement.
   */
  boolean blocking;
  private Object payload;
  private Object extra;
  private Object extra2;
  
  public SlaveEvent(int type, boolean blocking, Object payload)
  {
    this.type = type;
    this.blocking = blocking;
    this.payload = payload;
    
    extra = null;
    extra2 = null;
  }
  
  private Object getPayload()
  {
    return payload;
  }
  
  private void setPayload(Object obj)
  {
    payload = obj;
  }
  
  private void setType(int n)
  {
    type = n;
  }
  
  private void setBlocking(boolean t)
  {
    blocking = t;
  }
  
  private Object getExtra()
  {
    return extra;
  }
  
  private void setExtra(Object obj)
  {
    extra = obj;
  }
  
  private Object getExtra2()
  {
    return extra2;
  }
  
  private void setExtra2(Object obj)
  {
    extra2 = obj;
  }
  
  private int getType()
  {
    return type;
  }
  
  private boolean isBlocking()
  {
    return blocking;
  }
}
