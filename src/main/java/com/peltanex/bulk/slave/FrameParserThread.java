/*
 * Runs a byte-level state machine over data read from a FrameLink. Incoming frames are laid out as
 * header byte, command, sequence, a two-byte big-endian size, the payload and a two-byte
 * big-endian checksum; sendFrame writes frames of the same layout behind a leading pad byte.
 * pollInput is called on each pass of SpiSlaveThread.run and reads as many bytes as readStatus
 * reports in status[0]. It advances the shared parse fields, which persist between calls, so one
 * frame may span several reads. A valid data frame is acknowledged on the link and handed to the
 * listener as a type 0 event, and a rejected frame raises type 1. begin must run before sendFrame
 * or stopParser succeed, because both check the started flag.
 */
package com.peltanex.bulk.slave;

import com.peltanex.bulk.link.FrameLink;

public final class FrameParserThread extends SpiSlaveThread
{
  /**
   * Sync byte that opens every frame; in STATE_SYNC any other byte is dropped, which is how the
   * 0x00 pad in front of a frame gets skipped.
   */
  private static final int HEADER_BYTE = 0x5A;
  private static final int CMD_DATA = 0x80;
  /**
   * Command byte placed on every outgoing frame by sendFrame.
   */
  private static final int CMD_SEND = 0x81;
  private static final int CMD_DATA_ALT = 0x82;
  private static final int CMD_RESERVED_131 = 0x83;
  /**
   * Command of the 8-byte acknowledgement returned for each valid CMD_DATA frame.
   */
  private static final int CMD_ACK = 0x84;
  private static final int CMD_RESERVED_136 = 0x88;
  
  /**
   * One state per field of an incoming frame, in wire order; STATE_COLLECT_DATA is bypassed when
   * the size field is zero.
   */
  private enum ParseState
  {
    STATE_SYNC,
    STATE_CMD,
    STATE_SN,
    STATE_SIZE_HIGH,
    STATE_SIZE_LOW,
    STATE_COLLECT_DATA,
    STATE_CHECKSUM_HIGH,
    STATE_CHECKSUM_LOW
  }
  
  /**
   * Fields of the frame currently being parsed; all are reset to zero or null once a frame ends or
   * is rejected.
   */
  private int header;
  private int command;
  private int sequence;
  private int dataSize;
  private int dataIndex;
  private byte[] data;
  private int checksum;
  /**
   * Sequence number stamped on outgoing frames; it advances only after a complete write and wraps
   * from 255 to 0.
   */
  private int txSequence;
  
  private EventListener listener;
  
  /**
   * Current parse position, shared by parseBytes and pollInput and kept between calls.
   */
  private ParseState state;
  /**
   * Set by begin and cleared by stopParser; sendFrame returns 3 while it is false.
   */
  private boolean started;
  
  private FrameLink link;
  
  /* Returns 0 on success, 3 if not started, 4 if not fully written, 1010 if too large */
  private int sendFrame(byte[] payload)
  {
    int rc = 0;
    
    if (!started)
    {
      rc = 3;
    }
    else
    {
      if (payload.length > 65536)
      {
        /* Cannot send larger than 64 Kb at a time */
        rc = 1010;
      }
      else
      {
        int[] result = new int[1];
        int i;
        int offset;
        int size;
        int cs;
        byte[] frame;
        
        size = payload.length;
        // The checksum covers header, command, sequence, both size bytes and every payload byte,
        // but not the pad byte, and only its low 16 bits are written. Example: payload {0x01,
        // 0x02} with txSequence 0 sums 0x5A+0x81+0+0+2+1+2 = 0xE0, giving trailer bytes 0x00,
        // 0xE0.
        cs = checksum(payload, HEADER_BYTE, CMD_SEND, txSequence, size);
        
        /* 6 bytes header, payload size, and 2 bytes checksum */
        frame = new byte[payload.length + 8];
        
        /* Leading pad byte before the header */
        frame[0] = (byte)0x00;
        
        frame[1] = (byte)HEADER_BYTE;
        
        frame[2] = (byte)CMD_SEND;
        
        frame[3] = (byte)txSequence;
        // Size goes out big-endian: a 300-byte payload gives 0x01 then 0x2C.
        frame[4] = (byte)((size & 0xFF00)>>8);
        frame[5] = (byte)(size & 0xFF);
        
        offset = 6;
        for (i=0; i<payload.length; i++)
        {
          frame[offset] = payload[i];
          offset++;
        }
        
        frame[offset] = (byte)((cs & 0xFF00)>>8);
        offset++;
        frame[offset] = (byte)(cs & 0xFF);
        
        // result[0] is compared with the full frame length, pad byte included, so a partial write
        // returns 4 and leaves txSequence unchanged.
        link.write(frame, frame.length, result);
        
        if (result[0] != frame.length)
        {
          rc = 4;
        }
        else
        {
          txSequence++;
          
          if (txSequence >= 256)
          {
            txSequence = 0;
          }
        }
      }
    }
    
    return rc;
  }
  
  /**
   * Sums the unsigned payload bytes plus header, command, sequence and both size bytes as a plain
   * int. A null payload counts as empty, which is how ACK checksums are formed, and callers split
   * or mask the sum to 16 bits. Example: an ACK for sequence 5 sums 0x5A+0x84+5 = 0xE3.
   */
  private static int checksum(byte[] payload,
                              int header,
                              int command,
                              int sequence,
                              int size)
  {
    int cs;
    int i;

    cs = 0;
    
    if (payload != null)
    {
      for (i=0; i<payload.length; i++)
      {
        cs += ((payload[i]&0xFF));
      }
    }
    
    cs += (header + 
           command + 
           sequence + 
           ((size&0xFF00)>>8) + 
           (size&0xFF));

    return cs;
  }
  
  /**
   * Accepts 0x80, 0x82 and 0x88; any other command byte, CMD_SEND and CMD_ACK included, aborts the
   * frame with an error event.
   */
  private static boolean isValidCommand(int cmd)
  {
    return(cmd == CMD_DATA ||
           cmd == CMD_DATA_ALT ||
           cmd == CMD_RESERVED_136);
  }
  
  /**
   * Starts the parser in STATE_SYNC; the thread itself does not run until begin.
   */
  private FrameParserThread(FrameLink link)
  {
    this.link = link;
    state = ParseState.STATE_SYNC;
  }
  
  /* Returns 0 on success, 1 if already started */
  private int begin()
  {
    int rc = 0;
    
    if (started)
    {
      rc = 1;
    }
    else
    {
      started = true;
      // The link is opened before start() so the first pollInput call in run reads from an opened
      // link.
      link.open();
      start();
    }
    
    return rc;
  }
  
  /**
   * A null listener is allowed; every event dispatch checks for it and skips delivery.
   */
  private void setListener(EventListener el)
  {
    listener = el;
  }
  
  /**
   * Feeds a caller-supplied buffer through the same state machine pollInput runs, sharing its
   * parse fields; the ACK write and listener events happen on the caller's thread.
   */
  private void parseBytes(byte[] in)
  {
    int i;
    boolean eof;
    boolean error;
    int b;
    
    eof = false;
    error = false;
    
    for (i=0; i<in.length; i++)
    {
      /* Convert signed to unsigned  */
      b = (in[i] & 0xFF);
      
      switch (state)
      {
        case STATE_SYNC:
          
          // A non-header byte only resets the parser, so noise and pad bytes before a frame are
          // skipped without an error event.
          if (b == HEADER_BYTE)
          {
            state = ParseState.STATE_CMD;
            header = b;
          }
          else
          {
            eof = true;
          }
          break;
  
        case STATE_CMD:
          
          if (isValidCommand(b))
          {
            command = b;
          }
          else
          {
            error = true;
            eof = true;
          }
          
          /* Do this even if command is invalid, just so we go through
           * the income with default variable values. Will be reset
           * to default when EOF is set to true.
           */
          state = ParseState.STATE_SN;
          break;
  
        case STATE_SN:
          
          sequence = b;
          state = ParseState.STATE_SIZE_HIGH;
          break;
  
        case STATE_SIZE_HIGH:
          
          // Big-endian size: bytes 0x01 then 0x02 give 258, and the largest value is 65535.
          dataSize = 256 * b;
          state = ParseState.STATE_SIZE_LOW;
          break;
        
        case STATE_SIZE_LOW:
          
          dataSize += b;
          dataIndex = 0;
          // Allocated even when the size is zero, so a zero-length data frame is delivered as an
          // empty array rather than null.
          data = new byte[dataSize];
          if (dataSize == 0)
          {
            state = ParseState.STATE_CHECKSUM_HIGH;
          }
          else
          {
            state = ParseState.STATE_COLLECT_DATA;
          }
          break;
          
        case STATE_COLLECT_DATA:
          
          // The raw signed byte is stored; dataIndex never passes dataSize because the state moves
          // on as soon as they are equal.
          data[dataIndex] = in[i];
          dataIndex++;
          
          if (dataIndex == dataSize)
          {
            state = ParseState.STATE_CHECKSUM_HIGH;
          }
          break;
        
        case STATE_CHECKSUM_HIGH:
          
          // Like the size, the received checksum is big-endian across two bytes.
          checksum = 256 * b;
          state = ParseState.STATE_CHECKSUM_LOW;
          break;
          
        case STATE_CHECKSUM_LOW:
          
          checksum += b;
          
          // The received checksum is the full 16-bit value, so the computed sum is masked to it.
          int cs = checksum(data, header, command, sequence, dataSize);
          
          if (checksum != (cs & 0xFFFF))
          {
            error = true;
          }
          else
          {
            // Only CMD_DATA is acknowledged and delivered; a valid CMD_DATA_ALT or 0x88 frame ends
            // here with no event.
            if (command == CMD_DATA)
            {
              byte[] packet;
              int[] status;
              int cs2;
              
              status = new int[1];
             
              // The ACK echoes the received sequence with a zero size field and no payload, behind
              // the same 0x00 pad byte that sendFrame uses.
              packet = new byte[8];
              packet[0] = (byte)0x00;
              packet[1] = (byte)HEADER_BYTE;
              packet[2] = (byte)CMD_ACK;
              packet[3] = (byte)sequence;
              packet[4] = (byte)0;
              packet[5] = (byte)0;
              
              cs2 = checksum(null, HEADER_BYTE, CMD_ACK, sequence, 0);
              packet[6] = (byte)((cs2 & 0xFF00)>>8);
              packet[7] = (byte)(cs2 & 0xFF);
            
              /* Send the ACK */
              link.write(packet, packet.length, status);
              
              /* Received data event (type 0) */
              if (listener != null)
              {
                // The event carries the data array itself; the reset below only drops this
                // object's reference to it.
                listener.onEvent(new ResultEvent(0,
                                data));
              }
            }
          }
          
          // Every frame finishes here, valid or not, so the reset below returns the parser to
          // STATE_SYNC.
          eof = true;
          break;
      }
      
      /* Error event (type 1) */
      if (error && listener != null)
      {
        // error is only ever set together with eof, so at most one error event is raised per
        // rejected frame before the reset clears the flag.
        listener.onEvent(new ResultEvent(1,
                        null));
      }
      
      if (eof)
      {
        // Clearing all fields and both flags makes the next byte begin a fresh search for the
        // header.
        state = ParseState.STATE_SYNC;
        header = 0;
        command = 0;
        sequence = 0;
        dataSize = 0;
        dataIndex = 0;
        checksum = 0;
        data = null;
        
        eof = false;
        error = false;
      }
    }
  }
  
  /* Returns 0 on success, 3 if not started */
  private int stopParser()
  {
    int rc = 0;
    
    if (!started)
    {
      rc = 3;
    }
    else
    {
      // post waits while the thread is not yet running, and returns false once the thread has
      // finished or its queue holds more than 10 events; started is cleared whether or not the
      // event was queued.
      post(new ControlEvent());
      started = false;
    }
    
    return rc;
  }
  
  /**
   * Builds the same 8-byte ACK that the parse loops send inline, for whatever value the sequence
   * field holds when called; the write status is not checked.
   */
  private void sendAck()
  {
    byte[] packet;
    int[] status;
    int cs;
    
    status = new int[1];
   
    packet = new byte[8];
    packet[0] = (byte)0x00;
    packet[1] = (byte)HEADER_BYTE;
    packet[2] = (byte)CMD_ACK;
    packet[3] = (byte)sequence;
    packet[4] = (byte)0;
    packet[5] = (byte)0;
    
    cs = checksum(null, HEADER_BYTE, CMD_ACK, sequence, 0);
    packet[6] = (byte)((cs & 0xFF00)>>8);
    packet[7] = (byte)(cs & 0xFF);
  
    /* Send the ACK */
    link.write(packet, packet.length, status);
  }
  
  /**
   * Called by run for each dequeued event. A ControlEvent is accepted and changes nothing, since
   * its switch has only an empty default, while any other event type throws AssertionError out of
   * run.
   */
  @Override
  protected final void processEvent(SlaveEvent genericEvent)
  {
    if (genericEvent instanceof ControlEvent)
    {
      ControlEvent event = (ControlEvent)genericEvent;

      switch(event.type)
      {
        default:
      }
    }
    else
    {
      throw new AssertionError("processEvent wrong type" + genericEvent.type);    
    }
  }

  /**
   * Called once per loop pass in run, before the queue is checked.
   */
  @Override
  protected final boolean pollInput()
  {
    int[] status;
    int rc;
    
    status = new int[1];
    
    rc = link.readStatus(status);
    
    // A buffer of exactly the reported size is read only when the count is positive and readStatus
    // returned 0.
    if (status[0] > 0 && rc == 0)
    {
      byte[] input;
      boolean eof;
      boolean error;
      int i, b;
      
      input = new byte[status[0]];
      eof = false;
      error = false;
      
      rc = link.read(input, input.length, status);
      
      // Parsing runs only if the read itself returns 0; the transitions below match parseBytes
      // step for step.
      if (rc == 0)
      {
        for (i=0; i<input.length; i++)
        {
          /* Convert signed to unsigned  */
          b = (input[i] & 0xFF);
          
          switch (state)
          {
            case STATE_SYNC:
              
              if (b == HEADER_BYTE)
              {
                state = ParseState.STATE_CMD;
                header = b;
              }
              else
              {
                eof = true;
              }
              break;
      
            case STATE_CMD:
              
              if (isValidCommand(b))
              {
                command = b;
              }
              else
              {
                error = true;
                eof = true;
              }
              
              /* Do this even if command is invalid, just so we go through
               * the income with default variable values. Will be reset
               * to default when EOF is set to true.
               */
              state = ParseState.STATE_SN;
              break;
      
            case STATE_SN:
              
              sequence = b;
              state = ParseState.STATE_SIZE_HIGH;
              break;
      
            case STATE_SIZE_HIGH:
              
              dataSize = 256 * b;
              state = ParseState.STATE_SIZE_LOW;
              break;
            
            case STATE_SIZE_LOW:
              
              dataSize += b;
              dataIndex = 0;
              data = new byte[dataSize];
              if (dataSize == 0)
              {
                state = ParseState.STATE_CHECKSUM_HIGH;
              }
              else
              {
                state = ParseState.STATE_COLLECT_DATA;
              }
              break;
              
            case STATE_COLLECT_DATA:
              
              data[dataIndex] = input[i];
              dataIndex++;
              
              if (dataIndex == dataSize)
              {
                state = ParseState.STATE_CHECKSUM_HIGH;
              }
              break;
            
            case STATE_CHECKSUM_HIGH:
              
              checksum = 256 * b;
              state = ParseState.STATE_CHECKSUM_LOW;
              break;
              
            case STATE_CHECKSUM_LOW:
              
              checksum += b;
              
              int cs = checksum(data, header, command, sequence, dataSize);
              
              if (checksum != (cs & 0xFFFF))
              {
                error = true;
              }
              else
              {
                if (command == CMD_DATA)
                {
                  byte[] packet;
                  int[] ackStatus;
                  int cs2;
                  
                  ackStatus = new int[1];
                 
                  packet = new byte[8];
                  packet[0] = (byte)0x00;
                  packet[1] = (byte)HEADER_BYTE;
                  packet[2] = (byte)CMD_ACK;
                  packet[3] = (byte)sequence;
                  packet[4] = (byte)0;
                  packet[5] = (byte)0;
                  
                  cs2 = checksum(null, HEADER_BYTE, CMD_ACK, sequence, 0);
                  packet[6] = (byte)((cs2 & 0xFF00)>>8);
                  packet[7] = (byte)(cs2 & 0xFF);
                
                  /* Send the ACK */
                  link.write(packet, packet.length, ackStatus);
                  
                  /* Received data event (type 0) */
                  if (listener != null)
                  {
                    listener.onEvent(new ResultEvent(0,
                                    data));
                  }
                }
              }
              
              eof = true;
              break;
          }
          
          /* Error event (type 1) */
          if (error && listener != null)
          {
            listener.onEvent(new ResultEvent(1,
                            null));
          }
          
          if (eof)
          {
            state = ParseState.STATE_SYNC;
            header = 0;
            command = 0;
            sequence = 0;
            dataSize = 0;
            dataIndex = 0;
            checksum = 0;
            data = null;
            
            eof = false;
            error = false;
          }
        }
      }
    }
    
    /* Not sent event (type 2) */
    if (rc == 4 && listener != null)
    {
      // rc here is the code from readStatus, or from read when one was made, so a 4 from either
      // raises a type 2 event carrying the data field, which is null unless a frame is partway
      // through.
      listener.onEvent(new ResultEvent(2, data));
    }
    
    try 
    {
      // Paces the loop at roughly 10 ms per pass; an interrupt thrown here is absorbed, and
      // throwing clears the interrupt flag, so run's interrupted check does not see it.
      Thread.sleep(10);
    } 
    catch (InterruptedException ex) {}
    
    // run does not use this result.
    return true;
  }
  
  /**
   * exit starts true, so when the interrupt flag is clear, run's loop ends after this event.
   * Thread.interrupted() also clears the flag; when it was set, a ControlEvent of type -1 returns
   * true, any other ControlEvent returns false and keeps the loop going, and a non-control event
   * throws AssertionError.
   */
  @Override
  protected final boolean handleEvent(SlaveEvent sprabEvent)
  {
    boolean exit = true;
    
    if (Thread.interrupted())
    {
      if (sprabEvent instanceof ControlEvent)
      {
        ControlEvent event = (ControlEvent)sprabEvent;
  
        switch(event.type)
        {
          case -1:
          
            return exit;
        }
      }
      else
      {
        throw new AssertionError("processEvent wrong type" + sprabEvent.type);    
      }
      
      exit = false;
    }
    
    return exit;
  }
}
