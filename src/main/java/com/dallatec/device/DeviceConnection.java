/*
 * Decodes a device's byte stream into frames and routes them, and sends command frames while
 * waiting for an acknowledgement. feed joins any saved tail with the new bytes and finds frames
 * that start with byte -1. It decodes each frame through the input buffer's parser and calls
 * onData, which forwards data to the ECG listener and clears a pending command's state when its
 * answer arrives. sendCommand, under lock, gives a PendingCommand to an AnswerTimer, publishes the
 * timer as activeRequest and spins until it stops or 3000 ms pass; a code-31 frame with status 0
 * stops it. The fields currentCommand, commandState, lastReply and lastDataTime are shared with
 * PendingCommand and DeviceMessageHandler, and subclasses supply the transport through the
 * abstract methods.
 */
package com.dallatec.device;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;

import com.b.e.b.AnswerTimer;
import com.b.e.b.SampleDataCallback;
import com.b.e.b.SampleStatusCallback;
import com.b.e.b.Stoppable;
import com.b.e.frame.DeviceStatusCallback;
import com.b.e.frame.DataSink;
import com.b.e.frame.FrameCodec;
import com.b.e.frame.FrameDecoder;
import com.b.e.frame.FrameListener;
import com.b.e.frame.ShortFrameDecoder;

public abstract class DeviceConnection implements DataSink, FrameListener {

    /**
     * Marks that no command is pending; passed as expectedAnswerType, it marks a command that
     * waits for no particular answer.
     */
    static final byte NO_VALUE = -1;
    /**
     * Upper bound in milliseconds on the wait loop in sendCommand.
     */
    static final long RESPONSE_TIMEOUT = 3000;

    public byte currentCommand = NO_VALUE;
    /**
     * Holds the answer type the pending command expects. PendingCommand.run sets it, and most
     * answer codes in onData reset it to NO_VALUE.
     */
    public byte commandState = NO_VALUE;
    public long lastReply = 0;
    /**
     * Time of the last data frame. Several codes in onData set it to now, and it is set to zero
     * when a pending command's answer arrives.
     */
    public long lastDataTime = 0;
    private ShortFrameDecoder frameDecoder = new ShortFrameDecoder();
    /**
     * Keeps an incomplete frame tail between feed calls, guarded by its own lock.
     */
    private FrameDecoder inputBuffer = new FrameDecoder(frameDecoder);
    @SuppressWarnings("unused")
    private Context context = null;
    DataSink listener = null;
    /**
     * The AnswerTimer of the command in flight, kept here so that a code-31 frame with status 0
     * can stop it.
     */
    private Stoppable activeRequest = null;
    public DeviceStatusCallback controlListener = null;
    public SampleDataCallback ecgListener = null;
    public SampleStatusCallback reportListener = null;
    public final Handler handler = new DeviceMessageHandler(this);
    float gain = 0F;
    boolean stopped = false;
    /**
     * Serializes sendCommand so that only one command at a time is in flight.
     */
    Object lock = new Object();
    
    public DeviceConnection(Context ctx) {
		super();
		this.context = ctx;
		// Routes the frames decoded in feed back to this object's onData.
		inputBuffer.handler = this;
	}

	private static SampleStatusCallback getReportListener(DeviceConnection device) {
		return device.reportListener;
	}

	private static void setCurrentCommand(DeviceConnection device, byte currentCommand) {
		device.currentCommand = currentCommand;
	}

	private void setActiveRequest(Stoppable activeRequest) {
		this.activeRequest = activeRequest;
	}

	private void setListener(DataSink listener) {
		this.listener = listener;
	}

	private void setEcgListener(SampleDataCallback ecgListener) {
		this.ecgListener = ecgListener;
	}

	private void setReportListener(SampleStatusCallback reportListener) {
		this.reportListener = reportListener;
	}

	private void setControlListener(DeviceStatusCallback controlListener) {
		this.controlListener = controlListener;
	}

	private static void setCommandState(DeviceConnection device, byte commandState) {
		device.commandState = commandState;
	}

	private static void clearLastReply(DeviceConnection device) {
		device.lastReply = 0;
	}

	private static void clearDataTime(DeviceConnection device) {
		device.lastDataTime = 0;
	}

	private boolean sendDeviceId(int firstId, int secondId) {
		byte[] ids = new byte[6];
		// Each id keeps only its low 21 bits, split into three 7-bit groups. For example, 0x12345
		// gives 4, 70, 69, and no byte can equal the -1 frame start.
		firstId &= 0x1FFFFF;
		secondId &= 0x1FFFFF;
		// low 21 bits of the first id, 7 bits per byte
		ids[0] = (byte)((firstId >> 14) & 0x7F);
		ids[1] = (byte)((firstId >> 7) & 0x7F);
		ids[2] = (byte)(firstId & 0x7F);
		// low 21 bits of the second id, 7 bits per byte
		ids[3] = (byte)((secondId >> 14) & 0x7F);
		ids[4] = (byte)((secondId >> 7) & 0x7F);
		ids[5] = (byte)(secondId & 0x7F);
		StringBuffer sb = new StringBuffer();
		sb.append("ids:");
		for (int i = 0; i < ids.length; i++) {
			sb.append(Integer.valueOf(i)).append(",").append(ids[i]).append(";");
		}		
		// Sent as command 28 and expects answer 28; the result is whether the timer reports an
		// answer.
		return sendCommand((byte) 28, (byte) 28, 
				FrameCodec.buildFrame((byte) 28, ids));
	}
	
	private byte getCommandState() {
		return this.commandState;
	}

	private DataSink getListener() {
		return this.listener;
	}

	private SampleDataCallback getEcgListener() {
		return this.ecgListener;
	}

	/**
	 * Command 16 with no expected answer is the only case in which sendCommand still sends while
	 * commandState is 0x10.
	 */
	public final boolean requestBatteryLevel() {
		return this.sendCommand((byte) 16, NO_VALUE, 
								FrameCodec.buildFrame((byte) 16, new byte[1]));
	}

	private static void doNothingStart() {
		// do nothing
	}

	private static void doNothingEnd() {
		// do nothing
	}

	private boolean requestStart() {
		// Command 29 carries 1 to start, 0 to stop and 2 to ask for the mode, and only the mode
		// request records 29 as the expected answer.
		return this.sendCommand((byte) 29,  NO_VALUE, 
								FrameCodec.buildFrame((byte) 29, new byte[] {1}));
	}

	private boolean requestStop() {
		return this.sendCommand((byte) 29,  NO_VALUE, 
								FrameCodec.buildFrame((byte) 29, new byte[] {0}));
	}

	private boolean requestMode() {
		return this.sendCommand((byte) 29,  (byte) 29, 
								FrameCodec.buildFrame((byte) 29, new byte[] {2}));
	}

	private boolean requestInfo() {
		return this.sendCommand((byte) 18, (byte) 18, 
								FrameCodec.buildFrame((byte) 18, new byte[1]));
	}

	private boolean requestStatus() {
		return this.sendCommand((byte) 16,  (byte) 16, 
								FrameCodec.buildFrame((byte) 16, new byte[] {1}));
	}

	private boolean requestSettings() {
		return this.sendCommand((byte) 19,  (byte) 19, 
								FrameCodec.buildFrame((byte) 19, new byte[1]));
	}

	private boolean requestFilter() {
		return this.sendCommand((byte) 20,  (byte) 20, 
								FrameCodec.buildFrame((byte) 20, new byte[1]));
	}

	private boolean requestCalibration() {
		return this.sendCommand((byte) 21,  (byte) 21, 
								FrameCodec.buildFrame((byte) 21, new byte[1]));
	}

	private boolean sendTime() {
		long ms = System.currentTimeMillis();
		Time time = new Time();
		time.set(ms);
		// Packs the local time as six bytes: the year minus 2000, the month made 1-based from
		// Time's 0-based month, then the day, hour, minute and second.
		byte[] tb = new byte[] {
				(byte)(time.year - 2000),
				(byte)(time.month + 1),
				(byte)(time.monthDay),
				(byte)(time.hour),
				(byte)(time.minute),
				(byte)(time.second),
		};
		return this.sendCommand((byte) 22,  NO_VALUE, 
								FrameCodec.buildFrame((byte) 22,
								new byte[] {tb[0], tb[1], tb[2], tb[3], tb[4], tb[5]}));
	}

	private boolean requestSerial() {
		return this.sendCommand((byte) 23,  (byte) 23, 
								FrameCodec.buildFrame((byte) 23, new byte[1]));
	}

	private boolean requestPatient() {
		return this.sendCommand((byte) 24, (byte) 24, 
								FrameCodec.buildFrame((byte) 24, new byte[1]));
	}

	private boolean requestAlarm() {
		return this.sendCommand((byte) 26,  (byte) 26, 
								FrameCodec.buildFrame((byte) 26, new byte[1]));
	}

	private boolean requestFirmware() {
		return this.sendCommand((byte) 27, (byte) 27, 
								FrameCodec.buildFrame((byte) 27, new byte[1]));
	}

	private boolean sendData(byte[] data) {
		return this.sendCommand((byte) 25,  NO_VALUE, 
								FrameCodec.buildFrame((byte) 25, data));
	}

	/**
	 * Calls the subclass onStop first, then clears the same four fields that DeviceMessageHandler
	 * clears for messages 5 and 6.
	 */
	private void reset() {
		this.onStop();
		this.currentCommand = NO_VALUE;
		this.commandState = NO_VALUE;
		this.lastReply = 0;
		this.lastDataTime = 0;
	}

	@Override
	public final void onData(int what, short[] data) {
		// A null array is ignored for every code.
		if (data != null) {
			switch (what) {
	    	// Codes 0 to 2 forward samples without updating lastDataTime; code 8 forwards them the
	    	// same way but also records the time.
	    	case 0:
	    	case 1:
	    	case 2:
	    		if (ecgListener != null) {
	    			ecgListener.onData(data);
	    			if (controlListener != null) {
	    			}
	    		}
	    		break;
	    	case 8:
				lastDataTime = System.currentTimeMillis();
	        	if (ecgListener != null) {
	        		ecgListener.onData(data);
	    			if (controlListener != null) {
	        		}
	        	}	    			
				break;
			// Codes 3 to 6 go to onBatteryData.
			case 3:
			case 4:
			case 5:
			case 6:
				lastDataTime = System.currentTimeMillis();
	    		if (ecgListener != null) {
	    			ecgListener.onBatteryData(data);
	    			if (controlListener != null) {
	    			}
	    		}
				break;
	    	case 9:
	    		lastDataTime = System.currentTimeMillis();
	    		if (ecgListener != null) {
	    			ecgListener.onEnd();
	    		}
				break;
	    	case 10:
	    		lastDataTime = System.currentTimeMillis();
	    		// The first element selects a sub-message; only sub-message 4 acts, clearing the
	    		// listener's tables by passing null.
	    		short messageType = data[0];
				switch (messageType) {
				case 0:
					if (controlListener != null) {
					}
					break;
				case 2:
					if (ecgListener != null) {
					}
					break;
				case 3:
					if (ecgListener != null) {
					}
					break;
				case 4:
					if (ecgListener != null) {
						ecgListener.setTables(null);
					}
					break;
				case 5:
					if (controlListener != null) {
					}
					break;
				default:
					break;
				}
	    		break;
	    	case 11:
	    		if (ecgListener != null) {
	    		}
	    		break;
			case 19:
	    		if (ecgListener != null) {
	    			ecgListener.onSettingsPacket(data);
	    		}
	    		// Several answer codes follow this pattern: a pending commandState is cleared and
	    		// lastDataTime is set to zero, whatever answer type was expected.
	    		if (commandState != NO_VALUE) {
	    			commandState = NO_VALUE;
	    			lastDataTime = 0;
	    		}
				break;
			case 7:
	    		FrameCodec.toTimeMillis(data);
	    		if (ecgListener != null && controlListener != null) {
    			}
				break;
			case 23:
	    		if (commandState != NO_VALUE) {
	    			commandState = NO_VALUE;
	    			lastDataTime = 0;
	    		}
	    		FrameCodec.toTimeMillis(data);
				break;
	    	case 24:
	    		short remoteCode = data[0];
	    		if (commandState != NO_VALUE) {
	    			commandState = NO_VALUE;
	    			lastDataTime = 0;
	    		}
				if (controlListener != null && remoteCode != 0 && remoteCode == 1) {
				}
				break;
	    	case 25:		
	    		if (ecgListener != null) {
	    			ecgListener.setTables(data);
	    		}
	    		if (commandState != NO_VALUE) {
	    			commandState = NO_VALUE;
	    			lastDataTime = 0;
	    		}
				break;
	    	case 29:
	    		if (ecgListener != null) {
	    			boolean isStreaming = false;
	    			// Value 1 sets true and falls through to the break of case 0; 0, 2 and any
	    			// other value report not streaming. The pending state is cleared only when
	    			// ecgListener is set.
	    			switch (data[0]) {
	    			case 1:
	    				isStreaming = true;
	    			case 0:
	    				break;
	    			case 2:
	    				break;
	    			}
	    			ecgListener.setDeviceReady(isStreaming);
	        		if (commandState != NO_VALUE) {
	        			commandState = NO_VALUE;
	        			lastDataTime = 0;
	        		}
	    		}
				break;
	    	case 31:
				short status = data[0];
	    		// Status 0 acknowledges the command in flight. lastDataTime becomes 0 if an answer
	    		// is still expected and now if not, and stopping activeRequest ends the wait in
	    		// sendCommand.
	    		if (status == 0) {
    				lastReply = 0;
		    		if (commandState != NO_VALUE) {
		    			lastDataTime = 0;
		    		} else {
		    			lastDataTime = System.currentTimeMillis();
		    		}
					if (activeRequest != null) {
						activeRequest.stop();
					}
		    		currentCommand = NO_VALUE;
	    		} else {
	        		if (ecgListener != null) {
	        		}		    			
	    		}
				break;
			case 18:
	    		if (ecgListener != null) {
					// Each element's low byte becomes one character, so {65, 66} yields "AB".
					char[] ascii = new char[data.length];
					for (int i = 0; i < ascii.length; i++) {
						ascii[i] = (char)(data[i] & 0xFF);
					}
					String receivedId = new String(ascii);
					ecgListener.setDeviceId(receivedId);
	        		if (commandState != NO_VALUE) {
	        			commandState = NO_VALUE;
	        			lastDataTime = 0;
	        		}
	    		}
				break;
	    	case 27:
	    		if (controlListener != null) {
	    		}
				break;
	    	// Clears the pending state before telling the ECG listener to reset.
	    	case 21:
				if (commandState != NO_VALUE) {
					commandState = NO_VALUE;
					lastDataTime = 0;
				}
	    		if (controlListener != null) {
	    		}
				if (ecgListener != null) {
					ecgListener.onReset();
				}
				break;
			default:
				break;				
			}
		}
	}

	@Override
	public final void onEnd() {
		// Only records that the end was signalled.
		stopped = true;
	}

	@Override
	public final void feed(byte[] buffer, int count) {
		byte[] recvData = null;
		int recvCount = 0;
		// With no saved tail the caller's array is parsed in place. Otherwise the tail and the new
		// bytes are copied into one array, and the tail is emptied under its lock.
		if (inputBuffer.bufferLength == 0) {
			recvData = buffer;
			recvCount = count;
		} else {
			recvCount = inputBuffer.bufferLength + count;
			recvData = new byte[recvCount];
			synchronized (inputBuffer.lock) {
				System.arraycopy(inputBuffer.buffer, 0, recvData, 0, inputBuffer.bufferLength);
				System.arraycopy(buffer, 0, recvData, inputBuffer.bufferLength, count);
				inputBuffer.bufferLength = 0;
			}
		}
		// With two bytes or fewer, all of them are saved and parsing waits for more.
		if (recvCount > 2) {
			int i = 0;
			while (i < recvCount) {
				// Byte -1 (0xFF) starts a frame; every other byte is counted as skipped.
				if (recvData[i] == -1) {
					// Skipped bytes are reported once as code -1, which onData ignores through its
					// default branch.
					if (inputBuffer.bytesSinceFrame > 0) {
						// report bytes skipped before the frame start
						inputBuffer.handler.onData(-1, new short[1]);
						inputBuffer.bytesSinceFrame = 0;
					}
					// When fewer than four bytes remain from the start byte, they are kept as the
					// tail.
					if (recvCount - i < 4) {
						// save tail for next reading
						synchronized (inputBuffer.lock) {
							System.arraycopy(recvData, i, inputBuffer.buffer, 0, recvCount - i);
							inputBuffer.bufferLength = recvCount - i;
						}
						break;
					}
					// A frame spans the start byte, the length byte and length more bytes. With i
					// 0, length 5 and 7 bytes, index 6 is present, so the frame is parsed from
					// index 1 and scanning resumes at 7.
					int length = recvData[i + 1] & 0xFF;
					// i + 1 - length index, i + 2 - command index
					if (i + length + 1< recvCount) {
						// complete frame: parse it and pass it on
						byte dataCode = recvData[i + 2];
						short parsedData[] = inputBuffer.parser.parseFlag(recvData, i + 1);
						inputBuffer.handler.onData(dataCode, parsedData);
						i = i + length + 2;
					} else if (recvCount - i > inputBuffer.buffer.length) {
						// frame cannot be held for the next reading: skip its start byte
						inputBuffer.bytesSinceFrame++;
						i++;
					} else {
						// save tail for next reading
						synchronized (inputBuffer.lock) {
							System.arraycopy(recvData, i, inputBuffer.buffer, 0, recvCount - i);
							inputBuffer.bufferLength = recvCount - i;
						}
						break;
					}
				} else {
					// pass byte
					inputBuffer.bytesSinceFrame++;
					i++;
				}
			}
		} else {
			// save all bytes
			synchronized (inputBuffer.lock) {
				System.arraycopy(recvData, 0, inputBuffer.buffer, 0, recvCount);
				inputBuffer.bufferLength = recvCount;
			}			
		}
		// pass the raw bytes on to the listener
		if (listener != null) {
			// The listener gets only this call's bytes and not the saved tail, whether or not any
			// frames were found.
			listener.feed(buffer, count);
		}
	}

	/**
	 * PendingCommand.run calls onBytes to write a built frame, and reset calls onStop.
	 */
	public abstract void onBytes(byte[] bytes);
	public abstract void onStop();
	public abstract boolean isConnected();
	public abstract boolean isStreaming();

	/**
	 * Sends a command frame and waits up to RESPONSE_TIMEOUT ms for the request to stop.
	 * @param commandType type of sending command
	 * @param expectedAnswerType expected answer type, or NO_VALUE
	 * @param data frame to send
	 * @return true if command was answered
	 */
	public final boolean sendCommand(byte commandType, byte expectedAnswerType, byte[] data) {
		// Returns false without sending when not connected.
		boolean result = false;
		synchronized (lock) {
			if (!isConnected()) {
				getClass().getSimpleName();
				return result;
			}
			// While commandState is 0x10, a command is dropped and false is returned, except
			// command 16 with no expected answer.
			if (commandState != 0x10 || (commandType == 16 && expectedAnswerType == NO_VALUE)) {
				long startTime = System.currentTimeMillis();
				// wait until the request stops or times out
				AnswerTimer timer = new AnswerTimer(new PendingCommand(this, commandType, expectedAnswerType, data), commandType);
				activeRequest = timer;
				// Spins while holding lock, so other senders block. Stopping activeRequest ends
				// the loop early; otherwise after 3000 ms the timer is cancelled and false is
				// returned.
				while (!timer.isStopped()) {
					long currentTime = System.currentTimeMillis();
					if (currentTime - startTime > RESPONSE_TIMEOUT) {
						activeRequest = null;
						timer.cancel();
						return result;
					}
				}
				System.currentTimeMillis();
				activeRequest = null;
				timer.cancel();
				// True only if the timer stopped and reports an answer.
				result = timer.isAnswered();
			}
		}
		return result;
	}

}
