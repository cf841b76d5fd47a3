/*
 * Receives device callbacks, filters each sample frame and writes it to a ring buffer, then runs
 * ECG analysis on it. Any result is written back into the same ring as an analysis packet for
 * BufferReader to deliver. Every packet written while one frame is handled carries the current
 * packageNum, which advances once per frame. When no result has appeared for more than five
 * seconds, the analyzer is restarted and a null analysis packet is written instead. While running,
 * scheduleAnalysis marks a session marker as pending, and flushPending writes it at the end of the
 * next frame.
 */
package com.dallatec.device.buffer;

import com.b.device.DeviceConfig;
import com.b.device.RecordHelper;
import com.dallatec.analysis.result.EcgResult;
import com.dralafen.RecordInfo;
import test.com.EcgProcessor;
import test.com.EcgProcessor.MainsFrequency;

import java.util.LinkedList;

/**
 * Core recorder: routes device samples into the ring buffer and runs ECG analysis.
 */
public final class EcgRecorder implements Callbacks.AllListener {

    // ── Lifecycle listener ──

    public interface RecorderListener {
        void onStart();
        void onStop();
    }

    // ── Fields ──

    public EcgProcessor analyzer = null;
    /**
     * Type byte written with every sample frame; BufferReader counts a frame toward its quota only
     * when this is 0, 1 or 2.
     */
    public byte mode = -1;
    /**
     * Frames handled since the last flushPending; on timeout it seeds analyzer.sampleCounter.
     */
    long frameIndex = 0;
    /**
     * Set by scheduleAnalysis and consumed by flushPending at the end of a frame, so at most one
     * marker is written per frame.
     */
    boolean analysisPending = false;
    public boolean running = false;
    /**
     * Index stamped on every ring write; it advances once per processed frame and is not reset in
     * this class.
     */
    long packageNum = 0;
    /**
     * Wall time of the last result or timeout. Zero means the five-second clock has not started,
     * and the next frame without a result starts it.
     */
    long lastResultTime = 0;
    /**
     * Incremented each time packageNum reaches a multiple of sampleRate; once it exceeds 3600,
     * analysis is scheduled again.
     */
    int ticksSinceReset = 0;
    private boolean fresh = false;
    private boolean dirty = false;
    private boolean locked = false;
    MainsFrequency filterType = MainsFrequency.NO;
    public RecordInfo session;
    public RecorderListener listener;

    /**
     * Every packet goes here; sink refers to the same object.
     */
    public RingBuffer store;

    FrameCursor sink;
    public DeviceConfig config;
    long lastPacketTime = 0; // packet time
    boolean flag = false;
    short[] buffer= null;
    boolean alternate = false; // selects three or two analysis passes per frame
    LinkedList candidates = new LinkedList(); // results collected for the current frame

    private static void noop() {
    }

    // ── Setup ──

    public EcgRecorder() {
        // The default config is read once here; reloadConfig refreshes config, mode and the
        // analyzer later.
        config = DeviceConfig.getDefault();

        this.mode= RecordHelper.ecgModeToByte(config.ecgMode);

        store = new RingBuffer();
        // sink is the same RingBuffer as store, seen through its FrameCursor type.
        sink = store;

        // The shared analyzer is started with the configured rate before any frame arrives.
        analyzer = EcgProcessor.getInstance();
        analyzer.start(config.sampleRate);
        this.setFilterType(MainsFrequency.NO);
    }

    private FrameSource getStore() {
        return this.store;
    }

    private FrameCursor getSink() {
        return this.store;
    }

    // ── Filter mode ──

    public final void setFilterType(MainsFrequency filterType) {
        // Clears the three state flags along with switching the filter. Every processing path
        // reads filterType per frame, so the new filter applies from the next frame.
        this.fresh = false;
        this.dirty = false;
        this.locked = false;
        this.filterType = filterType;
    }

    private void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    private void startSession(long startTime, String appVersion) {
        // running must be true before scheduleAnalysis, which otherwise returns at once; the
        // marker itself is written by flushPending after the next frame.
        this.running = true;
        this.session = new RecordInfo(startTime, appVersion);
        this.scheduleAnalysis();
    }

    private void stopSession() {
        // With running false, later scheduleAnalysis calls do nothing.
        this.running = false;
        this.session = null;
    }

    // ── Analysis scheduling ──

    public final synchronized void scheduleAnalysis() {
        // Synchronized like flushPending, so the pending flag and tick reset change under the same
        // lock as the marker write.
        if (!this.running) return;
        this.ticksSinceReset = 0;
        if (!this.analysisPending) {
            this.analysisPending = true;
        }
    }

    private synchronized void flushPending() {
        if (!this.analysisPending) return;
        // Restarts the analyzer and clears frameIndex so that counts start from this marker, then
        // writes the session as a MARKER_SECOND packet at the current packageNum.
        this.analyzer.start(this.config.sampleRate);

        RecordStats stats = new RecordStats();
        this.frameIndex = 0;
        int written = this.store.write(this.packageNum, DataPacket.MARKER_SECOND, this.session);
        stats.startTime = this.packageNum;
        stats.count = written;
        if (this.listener != null) {
            String tag = this.getClass().getSimpleName();
        }
        // Cleared last, so writing another marker needs another scheduleAnalysis call.
        this.analysisPending = false;
    }

    // ── Ring buffer write ──

    private void writeToRing(short[] data) {
        // Uses the current mode byte, so after reloadConfig later sample packets may carry a
        // different type.
        this.store.write(this.packageNum, this.mode, data);
    }

    /**
     * Checks if ticker has exceeded timeout and emits timeout result.
     *
     * @return true if timeout occurred
     */
    // Timeout handling
    private boolean checkTimeoutAndEmit() {
        // The first frame without a result only starts the clock. After more than 5000 ms with
        // none, the analyzer restarts with sampleCounter set to frameIndex, a null packet is
        // written and the clock restarts. The method returns true only in that case.
        if (this.lastResultTime == 0) {
            this.lastResultTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - this.lastResultTime > 5000) {
            this.analyzer.start(this.config.sampleRate);
            this.analyzer.sampleCounter = this.frameIndex;

            this.emitResult(null);
            this.lastResultTime = System.currentTimeMillis();

            return true;
        }
        return false;
    }

    // Writes an analysis result (or null on timeout); the duration is rescaled to the configured sample rate
    private void emitResult(EcgResult result) {
        if (result != null) {
            // qrsDuration is changed in place on the result object before the write, so the ring
            // holds the rescaled value.
            result.setQrsDuration((short)EcgProcessor.scaleToRate(result.qrsDuration ,config.sampleRate));
            this.store.write(this.packageNum, DataPacket.TYPE_ECG_ANALYSIS, result);
        } else {
            String tag = this.getClass().getSimpleName();
            new StringBuilder("addEcgAnalysisResult--  null   packageNum=").append(this.packageNum);
            // BufferReader turns this null payload into heart rate 0 and progress 10000.
            this.store.write(this.packageNum, DataPacket.TYPE_ECG_ANALYSIS, null);
        }
    }

    // Duration is rescaled at 500 Hz; when pacerCompensation is off the timestamp is scaled by 0.4
    private void emitResultPaced(EcgResult result, boolean pacerCompensation) {
        if (result != null) {
            result.setQrsDuration((short)EcgProcessor.scaleToRate(result.qrsDuration ,500));
            // A timestamp of 1000 is written as 400.
            if (!pacerCompensation) { result.timestamp *= 0.4f; }
            this.store.write(this.packageNum, DataPacket.TYPE_ECG_ANALYSIS, result);
        } else {
            String tag = this.getClass().getSimpleName();
            new StringBuilder("addEcgAnalysisResult--  null   packageNum=").append(this.packageNum);
            this.store.write(this.packageNum, DataPacket.TYPE_ECG_ANALYSIS, null);
        }
    }

    private void resetState() {
        // Marks the ring inactive and zeroes its stats, count and write position before initialize
        // runs.
        RingBuffer store = this.store;
        store.active = false;
        store.stats.startTime = 0;
        store.stats.count = 0;
        store.count = 0;
        store.writeIndex = 0;
        store.initialize();
    }

    // Analyzes each row and keeps the last non-null result
    private EcgResult analyzeRows(short[][] rows) {
        // A null result keeps the previous one. Rows giving r1, null, null return r1, rows giving
        // r1, null, r2 return r2, and all nulls or no rows return null.
        EcgResult last = null;
        int i = 0;
        while (i < rows.length) {
            EcgResult result = this.analyzer.process(rows[i]);
            if (result == null) {
                result = last;
            }
            i++;
            last = result;
        }
        return last;
    }

    private static short[][] filterRows(short[][] rows, MainsFrequency filterType) {
        // Builds a new outer array; each row holds whatever applyFilter returns for the matching
        // input row.
        short[][] filtered = new short[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            filtered[i] = EcgProcessor.applyFilter(rows[i], filterType);
        }
        return filtered;
    }

    // ── Callbacks.AllListener — device pushes samples here ──

    @Override
    public final void onSamples3(short a, short b, short c) {
        // Packed in order to match data[0], data[1] and data[2] as BufferReader reads them.
        this.store.write(this.packageNum, DataPacket.TYPE_ACCELERATE, new short[]{a, b, c});
    }

    @Override
    public final void onCount(int count) {
        // Narrowed to short and boxed as Short because BufferReader unboxes this payload as Short;
        // a count of 40000 arrives as -25536.
        this.store.write(this.packageNum, DataPacket.MARKER_FIRST, new Short((short) count));
    }

    @Override
    public final void onShort(short value) {
        // Boxed as Short for the same cast in BufferReader, whose range checks send negative
        // values as 0.
        this.store.write(this.packageNum, DataPacket.TYPE_TEMPERATURE, new Short(value));
    }

    @Override
    public final void markComplete() {
        // Lead-off is only a marker with a null payload; BufferReader answers it with markComplete on
        // its error listener.
        this.store.write(this.packageNum, DataPacket.MARKER_THIRD, null);
    }

    // Callbacks.AllListener Short Data
    @Override
    public final void onShortData(short[] data) {
        // Device frames take the single-pass path: one filter call and one analysis call per
        // frame.
        this.processSamples(data);
    }

    private void reloadConfig() {
        // Restarts the analyzer with the new rate; packets already in the ring keep their old type
        // byte.
        this.config=DeviceConfig.getDefault();
        this.analyzer.start(this.config.sampleRate);
        this.mode=RecordHelper.ecgModeToByte(this.config.ecgMode);
    }


    private void processDualChannel(short[] data) {
        // the extra filter passes run for their side effects only; their output is not used
        if (this.alternate) {
            EcgProcessor.applyFilter(data, filterType);
            EcgProcessor.applyFilter(data, filterType);
        } else {
            EcgProcessor.applyFilter(data, filterType);
        }
        short[] filtered = EcgProcessor.applyFilter(data, filterType);

        // Gives the analyzer its own copy, separate from the array passed to the ring.
        short[] daBuffer = new short[filtered.length];
        System.arraycopy(filtered, 0, daBuffer, 0, filtered.length);

        this.writeToRing(filtered);

        EcgResult result;
        this.candidates.clear();
        // Since alternate starts false, the first frame runs two passes, the next three, and so
        // on; only the last non-null result of the frame is kept.
        if (this.alternate) {
            result = this.analyzer.process(daBuffer);
            if (result != null) this.candidates.add(result);
            result = this.analyzer.process(daBuffer);
            if (result != null) this.candidates.add(result);
            result = this.analyzer.process(daBuffer);
            if (result != null) this.candidates.add(result);
        } else {
            result = this.analyzer.process(daBuffer);
            if (result != null) this.candidates.add(result);
            result = this.analyzer.process(daBuffer);
            if (result != null) this.candidates.add(result);
        }
        this.alternate = !this.alternate;

        result = this.candidates.isEmpty() ? null : (EcgResult) this.candidates.getLast();

        if (result != null) {
            this.lastResultTime = System.currentTimeMillis();
            // Written with pacerCompensation false, so the timestamp is scaled by 0.4.
            this.emitResultPaced(result, false);
        } else {
            if (this.lastResultTime == 0) this.lastResultTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - this.lastResultTime > 5000) {
                this.analyzer.start(this.config.sampleRate);
                // frameIndex is divided by 0.4 here, so frameIndex 400 sets the counter to 1000.
                this.analyzer.sampleCounter = (long)((float)this.frameIndex / 0.4f);
                this.emitResultPaced(null, false);
                this.lastResultTime = System.currentTimeMillis();
                String tag = this.getClass().getSimpleName();
            }
        }

        this.frameIndex++;
        this.lastPacketTime = System.currentTimeMillis();
        this.packageNum++;
        // At sampleRate 200 a tick is counted at packageNum 200, 400 and so on. The 3601st tick
        // resets the count and schedules analysis, about 720200 frames after the last reset.
        if (this.packageNum % (long)this.config.sampleRate == 0) {
            this.ticksSinceReset++;
            if (this.ticksSinceReset > 3600) {
                this.ticksSinceReset = 0;
                this.scheduleAnalysis();
            }
        }

        // Runs after packageNum has advanced, so a pending marker is stamped one past this frame's
        // packets.
        this.flushPending();
    }

    private void processSamples(short[] data) {
        // Analysis reads the same filtered array that was written to the ring, with no copy.
        short[] filtered = EcgProcessor.applyFilter(data, filterType);

        this.writeToRing(filtered);

        EcgResult result = this.analyzer.process(filtered);
        if (result  != null) {
            this.lastResultTime= System.currentTimeMillis();
            this.emitResult(result );
        } else {
            this.checkTimeoutAndEmit();
        }

        this.frameIndex++;
        this.lastPacketTime= System.currentTimeMillis();
        this.packageNum++;
        if (this.packageNum % ((long)this.config.sampleRate) == 0) {
            this.ticksSinceReset++;
            if (this.ticksSinceReset > 3600) {
                this.ticksSinceReset = 0;
                this.scheduleAnalysis();
            }
        }

        this.flushPending();
    }

    /**
     * Follows the same pass pattern as processDualChannel: three analyzer calls when alternate is
     * true and two when false, then alternate flips. Returns the last non-null result, or null if
     * every pass returned null.
     */
    private EcgResult pickResult(short[] daBuffer) {
        EcgResult result;
        this.candidates.clear();
        if (this.alternate) {
            result = this.analyzer.process(daBuffer);
            if (result != null) this.candidates.add(result);
            result = this.analyzer.process(daBuffer);
            if (result != null) this.candidates.add(result);
            result = this.analyzer.process(daBuffer);
            if (result != null) {
                this.candidates.add(result);
            }
        } else {
            result = this.analyzer.process(daBuffer);
            if (result != null) {
                this.candidates.add(result);
            }
            result = this.analyzer.process(daBuffer);
            if (result != null) {
                this.candidates.add(result);
            }
        }
        this.alternate = !this.alternate;
        EcgResult eResult = this.candidates.isEmpty() ? null : (EcgResult) this.candidates.getLast();
        return eResult;
    }

    /**
     * Runs one analysis pass on a copy of the filtered frame. Results go out with
     * pacerCompensation true, so timestamps are kept, and on timeout sampleCounter gets frameIndex
     * unscaled.
     */
    private void processSamplesBuffered(short[] data) {
        short[] filtered = EcgProcessor.applyFilter(data, filterType);

        // clone
        short[] daBuffer=new short[filtered.length];
        System.arraycopy(filtered, 0, daBuffer, 0, filtered.length);

        this.writeToRing(filtered); // write;

        EcgResult result = this.analyzer.process(daBuffer);
        if (result != null) {
            this.lastResultTime = System.currentTimeMillis();
            emitResultPaced(result, true);
        } else {
            if (this.lastResultTime == 0) this.lastResultTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - this.lastResultTime > 5000) {
                this.analyzer.start(this.config.sampleRate);
                this.analyzer.sampleCounter = this.frameIndex;
                emitResultPaced(null, true);
                this.lastResultTime = System.currentTimeMillis();

            }
        }

        this.frameIndex++;
        this.lastPacketTime= System.currentTimeMillis();
        this.packageNum++;
        if (this.packageNum % ((long)this.config.sampleRate) == 0) {
            this.ticksSinceReset++;
            if (this.ticksSinceReset > 3600) {
                this.ticksSinceReset = 0;
                this.scheduleAnalysis();
            }
        }

        this.flushPending();
    }

    /**
     * Calls applyFilter three or four times depending on alternate and returns only the last
     * output. alternate is read here but not flipped, unlike in pickResult.
     */
    private short[] filterSamples(short[] data) {
        // the extra filter passes run for their side effects only; their output is not used
        if (this.alternate) {
            EcgProcessor.applyFilter(data, filterType);
            EcgProcessor.applyFilter(data, filterType);
        } else {
            EcgProcessor.applyFilter(data, filterType);
        }
        return EcgProcessor.applyFilter(data, filterType);
    }
}
