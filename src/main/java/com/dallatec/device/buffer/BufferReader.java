/*
 * Drains typed packets from a shared frame ring and fans them out to display listeners, paced to
 * the configured sample rate. On each readData pass, startThread turns the time since the last
 * pass into a quota of sample frames. setInterval then reads frames from lastIndex onward and
 * hands each one to dispatchMessage. Only packets of types 0, 1 and 2 count toward that quota,
 * while markers, temperature and analysis packets are delivered without using it. start must run
 * first so that rateHz and the timestamps are seeded, and checkTimeout then reports a timeout when
 * no sample packet has arrived for three seconds.
 */
package com.dallatec.device.buffer;

import android.util.FloatMath;

import com.b.device.DeviceConfig;
import com.dallatec.analysis.result.EcgResult;
import com.dallatec.packet.Sink;

import java.io.IOException;

public final class BufferReader extends AbstractBufferReader{
    public Callbacks.IntListener statusListener;
    public Callbacks.ProgressListener alarmListener;
    public Callbacks.ShortArrayListener samplesListener;
    public Callbacks.ValueListener heartRateListener;
    public Callbacks.FlushListener lineListener;
    public Callbacks.StopListener eventListener;
    public Callbacks.ShortListener scaleListener;
    public Callbacks.ResetListener rangeListener;
    public Callbacks.EndListener accelListener;
    public Callbacks.LifecycleListener pauseListener;
    public Sink errorListener;
    public TimeoutListener timeoutListener;

    long startTime = 0;
    /**
     * Time base for the quota. It moves forward only by whole sample periods, so leftover
     * milliseconds carry over to the next pass.
     */
    long lastTickTime = 0;
    /**
     * Samples per second. startThread divides 1000 by it, so the default 200 gives 5 ms per
     * sample.
     */
    int rateHz = 200;
    long droppedCount = 0;
    /**
     * Refreshed only by touchActivity, which runs when a sample packet is dispatched.
     */
    private long lastActivityTime = 0;
    private final long timeoutMillis = 3000;

    {
        // Runs before any constructor body, naming the superclass thread and setting its
        // intervalMs to 50.
        super.threadName = "DisplayReadMainBuffer";
        super.intervalMs = 50;
    }

    private void setStatusListener(Callbacks.IntListener statusListener) {
        this.statusListener = statusListener;
    }

    private void setRangeListener(Callbacks.ResetListener listener) {
        rangeListener = listener;
    }

    private void setAlarmListener(Callbacks.ProgressListener listener) {
        alarmListener = listener;
    }

    private void setPauseListener(Callbacks.LifecycleListener listener) {
        pauseListener = listener;
    }

    private void setErrorListener(Sink listener) {
        errorListener = listener;
    }

    /**
     * Puts the same object in every listener field, so one DisplayListener receives every kind of
     * dispatch.
     */
    private void setAllListeners(DisplayListener listener) {
        accelListener= listener;
        statusListener = listener;
        samplesListener = listener;
        timeoutListener = listener;
        heartRateListener = listener;
        lineListener = listener;
        alarmListener = listener;
        rangeListener = listener;
        pauseListener = listener;
        scaleListener = listener;
        errorListener = listener;
        eventListener = listener;
    }

    /**
     * Combines all twelve listener roles so that a single object can be assigned to every field by
     * setAllListeners.
     */
    public interface DisplayListener extends Callbacks.StopListener, Callbacks.EndListener, Callbacks.IntListener,
            Callbacks.ShortArrayListener, Callbacks.ValueListener, Callbacks.FlushListener, Callbacks.ProgressListener,
            Callbacks.ResetListener, Callbacks.LifecycleListener, Callbacks.ShortListener, TimeoutListener, Sink {
    }

    /**
     * onTimeout is called from checkTimeout once the reader has been idle for at least 3000 ms.
     */
    public interface TimeoutListener {
        void onTimeout();
        void onClose();
    }

    @Override
    public final void start(){
        // Sets all three clocks to now so the first pass measures elapsed time from start rather
        // than from zero; super.start runs only after these fields are seeded.
        this.rateHz = DeviceConfig.getDefault().sampleRate;
        this.droppedCount = 0;
        this.startTime = System.currentTimeMillis();
        this.lastTickTime = this.startTime;
        this.lastActivityTime = this.startTime;
        super.start();
    }

    private void setScaleListener(Callbacks.ShortListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    protected final void onRestart() throws IOException{
        // After the superclass restart the clocks go back to zero, and rateHz is set to 0xC8, the
        // same 200 as the field default.
        super.onRestart();
        this.lastTickTime = 0;
        this.startTime = 0;
        this.rateHz = 0xC8;
        this.lastActivityTime = 0;
    }

    @Override
    public final void readData(){
        // 根据采样率和hz对比，一次读多少。然后在推送。

        int quota=startThread();

        // Reading comes before the inactivity test, so sample packets read in this pass refresh
        // lastActivityTime first.
        this.setInterval(quota);
        checkTimeout();
    }

    private void setAccelListener(Callbacks.EndListener accelListener) {
        this.accelListener = accelListener;
    }

    private void setLineListener(Callbacks.FlushListener lineListener) {
        this.lineListener = lineListener;
    }

    private void setEventListener(Callbacks.StopListener eventListener) {
        this.eventListener = eventListener;
    }

    private void setSamplesListener(Callbacks.ShortArrayListener samplesListener) {
        this.samplesListener = samplesListener;
    }

    private void setHeartRateListener(Callbacks.ValueListener heartRateListener) {
        this.heartRateListener = heartRateListener;
    }

    private void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    /**
     * Converts elapsed wall time into whole sample periods. At 200 Hz poolSize is 5 ms, so 53 ms
     * elapsed gives quota 10 and spare 3. lastTickTime is then set to now minus 3, so those 3 ms
     * count toward the next pass.
     */
    private int startThread() {
        long nowTime=System.currentTimeMillis();
        long advanceTime=nowTime-this.lastTickTime;
        int poolSize=1000 / this.rateHz;
        int quota=(int)(advanceTime/poolSize);
        int spare=(int)(advanceTime%poolSize);

        this.lastTickTime =nowTime-spare;
        return quota;
    }

    private void checkTimeout() {
        // lastActivityTime is not changed here, so onTimeout fires again on every pass until a
        // sample packet calls touchActivity.
        if (System.currentTimeMillis() - this.lastActivityTime >= 3000 && this.timeoutListener != null) {
            this.timeoutListener.onTimeout();
        }
    }

    private void touchActivity() { this.lastActivityTime = System.currentTimeMillis(); }

    /**
     * Reads frames from lastIndex onward until quota sample packets have been dispatched, and
     * returns how many were. A quota of zero reads nothing.
     */
    private int setInterval(int quota) {
        int quota2=0;
        while (quota2<quota) {
            // The same packet object is reused for every frame, so it is cleared before each read.
            this.packet.clear();
            long tmpIndex = this.sink.readFrame(this.lastIndex, this.packet);
            // Breaks before the cursor advances, so the same frame is read again on the next pass.
            if (this.packet.isValid() || tmpIndex < this.stats.startTime) {
                break; // 过期价值
            } else {
                boolean tag=dispatchMessage(packet);
                if (tag){
                    quota2++;
                }
            }
            // Stores the index just read for the comparison above, then advances the cursor,
            // wrapping to zero at the ring's frame count.
            this.stats.startTime = tmpIndex;
            this.lastIndex++;
            if (this.lastIndex >= this.sink.getFrameCount()) {
                this.lastIndex = 0;
            }
            if (quota2>=quota) break;
        }

        return quota2;
    }

    /**
     * Delivers one packet to its listener and returns true only for types 0, 1 and 2, which are
     * what setInterval counts. A null listener only skips delivery; the packet is still consumed.
     */
    private boolean dispatchMessage(DataPacket message) {
        switch (message.type) {
            case DataPacket.MARKER_FIRST:
                if (this.statusListener != null) {
                    // The payload must be a boxed Short, as EcgRecorder.onCount writes it; any
                    // other type here throws ClassCastException.
                    short count=((Short)message.payload).shortValue();
                    this.statusListener.onCount(count);
                }
                return false;
            case DataPacket.MARKER_THIRD:
                if (this.errorListener != null) {
                    this.errorListener.markComplete();
                }
                return false;
            case 0:
            case 1:
            case 2:
                // Counts as activity for checkTimeout even when no samples listener is set or the
                // payload is not a short array.
                this.touchActivity();
                if (this.samplesListener != null && message.payload instanceof short[]) {
                    this.samplesListener.onShortData((short[])message.payload);
                }
                return true;
            case DataPacket.TYPE_TEMPERATURE:
                if (this.scaleListener != null) {
                    short pacingValue = ((Short)message.payload).shortValue();
                    float result = 0.0f;
                    // Values 0 to 999 are read as tenths and 1000 to 5010 as hundredths, and both
                    // are sent as truncated tenths. So 365 and 3650 each give 36.5 and send 365,
                    // and 1234 sends 123. Negatives and values above 5010 send 0.
                    if (pacingValue >= 0 && pacingValue < 1000) {
                        result = (float)pacingValue / 10.0f;
                    } else if (pacingValue >= 1000 && pacingValue <= 5010) {
                        result = (float)pacingValue / 100.0f;
                    }
                    short pacingOutput = (short)(result * 10.0f);
                    this.scaleListener.onShort(pacingOutput);
                }
                break;
            case DataPacket.TYPE_ACCELERATE:
                if (this.accelListener != null) {
                    short[] data = (short[])message.payload;
                    float x = (float)data[0] * 0.0039f;
                    float y = (float)data[1] * 0.0039f;
                    float z = (float)data[2] * 0.0039f;
                    float cc = FloatMath.sqrt(x * x + y * y + z * z);

                }
                return false;
            case 0xfa:
                if (this.heartRateListener != null) {
                    ((Integer)message.payload).intValue();
                }
                return false;
            case DataPacket.TYPE_ECG_ANALYSIS:
                // A null payload is what EcgRecorder writes after five seconds without a result;
                // the listeners get 0 and 10000 instead of measured values.
                if (message.payload == null) {
                    if (this.heartRateListener != null) {
                        this.heartRateListener.onEventValue(0);
                    }
                    if (this.alarmListener != null) {
                        this.alarmListener.onProgress(10000);
                    }
                    if (this.pauseListener != null) {
                    }
                } else if (message.payload instanceof EcgResult) {
                    EcgResult result = (EcgResult) message.payload;
                    if (this.heartRateListener != null) {
                        // prInterval goes to the heart-rate listener and qrsDuration to the alarm
                        // listener.
                        this.heartRateListener.onEventValue(result.prInterval);
                    }
                    if (this.alarmListener != null) {
                        this.alarmListener.onProgress(result.qrsDuration);
                    }
                    if (this.pauseListener != null && result.hasResult) {
                    }
                }
                return false;
            case DataPacket.TYPE_ACCELERATE_ANALYSIS:
                if (this.eventListener != null) {
                }
                return false;
            default:
                return false;
        }
        return false;
    }
}
