/*
 * Polls a frame source used as a ring buffer at the device sample rate and turns its frames into
 * packets written through a Recorder. readData works out how many frames are due since the last
 * tick, then reads from lastIndex on, wrapping at the source's frame count, and routes each frame
 * by type: markers start or rotate a recording, waveform frames feed the sample writer, and
 * temperature, parameter, ECG analysis and mode frames feed their own writers or state. After
 * frameRate waveform frames every writer is packed, its bytes written through writeChunk to the
 * Recorder's encoders, and the encoder saved. start must run first to build the writers; stop
 * closes the processing log and the recorder.
 */
package com.dallatec.device.buffer;

import com.dallatec.analysis.result.EcgResult;
import com.b.device.DeviceConfig;
import com.b.device.RecordHelper;
import com.dralafen.Channel;
import com.dralafen.DeviceHeader;
import com.dralafen.RecordInfo;
import com.dallatec.packet.ParamPacketWriter;
import com.dallatec.packet.SamplePacketWriter;
import com.dallatec.packet.ShortPacketWriter;
import com.dallatec.packet.StatePacketWriter;
import com.dallatec.packet.TriplePacketWriter;
import com.calnenex.record.RecordWriter;
import test.com.BufferedLogWriter;
import test.com.EcgProcessor;

import java.io.IOException;
import java.util.HashMap;

/**
 * 录制会话 — 从帧缓冲区读取数据并写入编码器
 *
 * <p>继承 {@link AbstractBufferReader}，按设备采样率（默认 200Hz）控制帧读取速率。
 * 每积累 {@code frameRate} 帧打包一次各通道数据包并写入 {@link Recorder} 的编码器。</p>
 *
 * <p>帧类型路由：</p>
 * <ul>
 *   <li>标记帧 — 重置写入器，开始录制或切换到新文件</li>
 *   <li>{@code 0xFF000002} — 置位编码器的完成标志</li>
 *   <li>{@code 0}/{@code 1}/{@code 2} — 波形样本，写入波形数据包</li>
 *   <li>{@code 21} — 温度采样点</li>
 *   <li>{@code 23} — ECG 分析结果，连同当前模式写入状态数据包</li>
 *   <li>{@code 25} — 参数，写入参数数据包</li>
 *   <li>{@code 250} — 当前分析模式</li>
 * </ul>
 */
public class RecordingSession extends AbstractBufferReader {

    /** 全局录制会话计数器 — 用于线程名 */
    private static long sessionCount = 0L;

    /** 波形采样数据包写入器（ECG） */
    private SamplePacketWriter ecgWriter;

    /** 三轴加速度数据包写入器 */
    private TriplePacketWriter accelerateWriter;

    /** 温度数据包写入器 */
    private ShortPacketWriter temperatureWriter;

    /** ECG 状态数据包写入器（分析结果） */
    private StatePacketWriter ecgAnalysisWriter;

    /** 参数数据包写入器 */
    private ParamPacketWriter analysisWriter;

    /** 帧率，启动时取自 {@link DeviceConfig#sampleRate} */
    private int frameRate = 200;

    /** 待写入帧数累计计数器 */
    private int pendingFrames = 0;

    /** 当前分析模式（跟随 250 类型帧更新） */
    private short mode = 0;

    /** 按帧率计算读取帧数的时间基准 */
    private long lastTickMillis = 0L;

    boolean started2 = true;

    /** 录制器实例 */
    public Recorder recorder = new Recorder();

    RecordStats lastStats = null;

    /**
     * Record map built from the config in start; its channel entries decide which writers exist.
     * Cleared by onRestart.
     */
    private HashMap typeInfoMap;

    /**
     * Each instance takes the next value of the static counter for its thread name, e.g. the third
     * session built is named RecordingSession:3.
     */
    public RecordingSession() {
        sessionCount += 1;
        threadName = RecordingSession.class.getSimpleName() + ":" + sessionCount;
        intervalMs = 50;
    }

    /**
     * 核心录制循环 — 处理与 {@link AbstractBufferReader#readData()} 相同的逻辑。
     */
    private int setInterval(int timeoutMs) throws IOException {
        // timeoutMs is compared with a count of processed waveform frames, not with time; the loop
        // ends at that count or at the first frame failing the read check, and the count reached
        // is returned.
        int framesRead = 0;

        while (true) {
            // A count of zero or less returns 0 before any frame is read.
            if (framesRead >= timeoutMs) {
                break;
            }

            // The one shared packet is cleared before every read and then refilled by the frame
            // source.
            packet.clear();
            long ts = sink.readFrame(lastIndex, packet);
            // A frame is handled only when isValid() returns false and its timestamp is not older
            // than the last handled one; otherwise the loop ends without moving lastIndex, so the
            // same slot is read on the next call.
            if (packet.isValid() || ts < stats.startTime) {
                break;
            }

            DataPacket pkt = packet;
            int type = pkt.type;
            Short temp;
            boolean writtenFlag;
            byte[] packData;


            // When idle only markers matter: they discard writer contents and start a recording
            // from the marker's RecordInfo payload. Other frames are passed over but still move
            // the index and stats.
            if (!recorder.recording) {
                writtenFlag = false;
                if (pkt.isMarker()) {
                    resetWriters();
                    // A marker payload that is not a RecordInfo throws ClassCastException here; a
                    // null payload starts a recording with a fresh record.
                    recorder.configure((RecordInfo) pkt.payload);
                    EcgProcessor.getInstance();
                    recorder.encoder.getMainPath();
                }
            } else if (pkt.isMarker()) {
                // 录制开始标记：重置写入器、开始或切换录制文件
                resetWriters();
                recorder.configure((RecordInfo) pkt.payload);
                EcgProcessor.getInstance();
                recorder.encoder.getMainPath();
                writtenFlag = false;
            } else {
                switch (type) {
                    case 0:
                    case 1:
                    case 2: // ECG 波形样本 → 写入波形数据包
                    {
                        if (ecgWriter == null || !(pkt.payload instanceof short[])) {
                            // A waveform frame with no writer or no short[] payload writes nothing
                            // but still counts toward the frame limit.
                            writtenFlag = true;
                            break;
                        }
                        short[] samples = (short[]) pkt.payload;
                        short[] shiftedSamples = new short[samples.length];  // 样本数组值 +2048 偏移为无符号读值
                        for (int s = 0; s < shiftedSamples.length; s++) {
                            // Each sample is shifted by 2048 and narrowed back to short: -2048
                            // becomes 0, 0 becomes 2048, 2047 becomes 4095.
                            shiftedSamples[s] = (short) (samples[s] + 2048);
                        }
                        ecgWriter.sendSamples(shiftedSamples);
                        // Counts waveform frames toward the next flush; with frameRate 200 a flush
                        // happens every 200 waveform frames.
                        pendingFrames += 1;

                        // Every writer present is packed in a fixed order and its bytes routed by
                        // that writer's own type; temperature values buffered since the last flush
                        // go out together with the waveform.
                        if (pendingFrames >= frameRate) {
                            if (ecgWriter != null) {
                                packData = ecgWriter.toPacket();
                                writeChunk(ecgWriter.type, packData);
                            }
                            if (accelerateWriter != null) {
                                packData = accelerateWriter.toPacket();
                                writeChunk(accelerateWriter.type, packData);
                            }
                            if (temperatureWriter != null) {
                                packData = temperatureWriter.toPacket();
                                writeChunk(temperatureWriter.type, packData);
                            }
                            if (ecgAnalysisWriter != null) {
                                packData = ecgAnalysisWriter.toPacket();
                                writeChunk(ecgAnalysisWriter.type, packData);
                            }
                            if (analysisWriter != null) {
                                packData = analysisWriter.toPacket();
                                writeChunk(analysisWriter.type, packData);
                            }

                            // 保存编码器，重置计数器
                            Recorder rec = recorder;
                            // The same save-and-count steps as Recorder.open; pendingFrames then
                            // restarts so the next batch counts from zero.
                            if (rec.recording) {
                                rec.encoder.save();
                                RecordInfo info = rec.currentRecord;
                                if (info != null) {
                                    rec.frameCount += 1;
                                    info.version = info.version + 1;
                                }
                            }
                            pendingFrames = 0;
                        }
                        writtenFlag = true;
                        break;
                    }
                    case DataPacket.MARKER_THIRD:
                        // 完成标记：置位编码器标志
                        recorder.markComplete();
                        writtenFlag = false;
                        break;
                    case 250: // 分析模式 → 同步到 ECG 状态包
                        // The payload must be an Integer, narrowed to short; it is kept and
                        // stamped onto every later ECG analysis result.
                        mode = ((Integer) pkt.payload).shortValue();
                        writtenFlag = false;
                        break;
                    case DataPacket.TYPE_TEMPERATURE:  // 温度值 → 转 short 写入温度数据包
                        if (temperatureWriter != null && pkt.payload instanceof Short) {
                            temp = (Short) pkt.payload;
                            // Temperature is only buffered here; it reaches the file with the next
                            // waveform flush.
                            temperatureWriter.send(temp.shortValue());
                        }
                        writtenFlag = false;
                        break;
                    case DataPacket.TYPE_ACCELERATE_ANALYSIS:  // 参数 → 转为 5 个 int 写入
                        if (analysisWriter != null && pkt.payload instanceof double[]) {
                            double[] params = (double[]) pkt.payload;
                            // Each of the five doubles is truncated toward zero, e.g. 3.9 to 3 and
                            // -3.9 to -3; fewer than five elements throw
                            // ArrayIndexOutOfBoundsException. The packet is written at once, not
                            // at the next flush.
                            analysisWriter.sendParams(
                                    (int) params[0], (int) params[1],
                                    (int) params[2], (int) params[3], (int) params[4]);
                            packData = analysisWriter.toPacket();
                            writeChunk(analysisWriter.type, packData);
                        }
                        writtenFlag = false;
                        break;
                    case DataPacket.TYPE_ECG_ANALYSIS:  // ECG 分析结果 → 合并当前模式后写入状态数据包
                        if (ecgAnalysisWriter != null && pkt.payload instanceof EcgResult) {
                            EcgResult ecgResult = (EcgResult) pkt.payload;
                            // The payload object itself is changed: its leadSet takes the current
                            // mode before the state is sent and packed.
                            ecgResult.leadSet.mode = mode;
                            ecgAnalysisWriter.sendState(ecgResult.leadSet);
                            EcgProcessor.getInstance();
                            packData = ecgAnalysisWriter.toPacket();
                            writeChunk(ecgAnalysisWriter.type, packData);
                        }
                        writtenFlag = false;
                        break;
                    default:
                        writtenFlag = false;
                        break;
                }
            }

            // Only waveform frames count toward the limit; markers and other types are consumed
            // freely, so one call may read far more frames than the limit when few of them are
            // waveforms.
            int wroteAt = writtenFlag ? 1 : 0;


            if (wroteAt != 0) {
                framesRead += 1;
            }
            // The next read rejects any frame older than this timestamp.
            stats.startTime = ts;
            lastIndex += 1;
            // Wraps the ring index at the source's frame count, e.g. with 1000 frames index 999
            // moves to 0.
            if (lastIndex >= sink.getFrameCount()) {
                lastIndex = 0;
            }
            if (framesRead == timeoutMs) {
                return framesRead;
            }
        }
        return framesRead;
    }

    /**
     * 将打包好的字节块写入主编码器及（启用时）趋势编码器。
     */
    private void writeChunk(int type, byte[] packData) throws IOException {
        // Nothing is written for null data or when no recording is open. The type is narrowed to a
        // byte and checked by each encoder on its own, so a chunk may go to main, trend, both or
        // neither.
        if (packData == null || !(recorder.recording)) {
            return;
        }
        RecordWriter writer = recorder.encoder;

        if (writer.mainEncoder.isValidByte((byte) type)) {
            writer.mainEncoder.write(packData);
        }

        if (writer.trendEnabled) {
            if (writer.trendEncoder.isValidByte((byte) type)) {
                writer.trendEncoder.write(packData);
            }
        }
    }

    /** 设置设备头部到录制器 */
    private void setHeader(DeviceHeader dh) {
        // The recorder reads this header whenever it opens or finishes a file.
        recorder.header = dh;
    }

    /**
     * 单帧处理逻辑 — 与 {@link #setInterval} 和 {@link #readData} 中的处理相同。
     *
     * @param pkt 当前读取的数据帧
     * @return 录制中的波形帧返回 {@code true}
     */
    private boolean handleFrame(DataPacket pkt) throws IOException {
        // Routes one frame like the loop body of readData, but applies no timestamp check, leaves
        // lastIndex and stats untouched, and ignores types without a case. Only waveform frames
        // return true, including those dropped for lack of a writer or a short[] payload.
        boolean handled = false;
        int type = pkt.type;

        if (recorder.recording) {
            if (pkt.isMarker()) {
                resetWriters();
                recorder.configure((RecordInfo) pkt.payload);
                EcgProcessor.getInstance();
                recorder.encoder.getMainPath();
            } else {
                switch (type) {
                    case DataPacket.TYPE_ACCELERATE_ANALYSIS: {
                        if (analysisWriter != null && pkt.payload instanceof double[]) {
                            double[] params = (double[]) pkt.payload;
                            analysisWriter.sendParams(
                                    (int) params[0], (int) params[1],
                                    (int) params[2], (int) params[3], (int) params[4]);
                            byte[] packData = analysisWriter.toPacket();
                            writeChunk(analysisWriter.type, packData);
                        }
                        break;
                    }
                    case 250: {
                        mode = ((Integer) pkt.payload).shortValue();
                        break;
                    }
                    case DataPacket.TYPE_TEMPERATURE: {
                        if (temperatureWriter != null && pkt.payload instanceof Short) {
                            Short temp = (Short) pkt.payload;
                            temperatureWriter.send(temp.shortValue());
                        }
                        break;
                    }
                    case DataPacket.TYPE_ECG_ANALYSIS: {
                        if (ecgAnalysisWriter != null && pkt.payload instanceof EcgResult) {
                            EcgResult result = (EcgResult) pkt.payload;
                            result.leadSet.mode = mode;
                            ecgAnalysisWriter.sendState(result.leadSet);
                            EcgProcessor.getInstance();
                            byte[] packData = ecgAnalysisWriter.toPacket();
                            writeChunk(ecgAnalysisWriter.type, packData);
                        }
                        break;
                    }
                    case 0:
                    case 1:
                    case 2: {
                        if (ecgWriter == null || !(pkt.payload instanceof short[])) {
                            handled = true;
                            break;
                        }
                        short[] samples = (short[]) pkt.payload;
                        short[] shiftedSamples = new short[samples.length];
                        for (int s = 0; s < shiftedSamples.length; s++) {
                            shiftedSamples[s] = (short) (samples[s] + 2048);
                        }
                        ecgWriter.sendSamples(shiftedSamples);
                        pendingFrames += 1;

                        if (pendingFrames >= frameRate) {
                            if (ecgWriter != null) {
                                byte[] packData = ecgWriter.toPacket();
                                writeChunk(ecgWriter.type, packData);
                            }
                            if (accelerateWriter != null) {
                                byte[] packData = accelerateWriter.toPacket();
                                writeChunk(accelerateWriter.type, packData);
                            }
                            if (temperatureWriter != null) {
                                byte[] packData = temperatureWriter.toPacket();
                                writeChunk(temperatureWriter.type, packData);
                            }
                            if (ecgAnalysisWriter != null) {
                                byte[] packData = ecgAnalysisWriter.toPacket();
                                writeChunk(ecgAnalysisWriter.type, packData);
                            }
                            if (analysisWriter != null) {
                                byte[] packData = analysisWriter.toPacket();
                                writeChunk(analysisWriter.type, packData);
                            }

                            Recorder rec = recorder;
                            if (rec.recording) {
                                rec.encoder.save();
                                RecordInfo info = rec.currentRecord;
                                if (info != null) {
                                    rec.frameCount += 1;
                                    info.version = info.version + 1;
                                }
                            }
                            pendingFrames = 0;
                        }
                        handled = true;
                        break;
                    }
                    case DataPacket.MARKER_THIRD: {
                        recorder.markComplete();
                        break;
                    }
                }
            }
        } else if (pkt.isMarker()) {
            resetWriters();
            recorder.configure((RecordInfo) pkt.payload);
            EcgProcessor.getInstance();
            recorder.encoder.getMainPath();
        }

        return handled;
    }

    public final void setCallback(RecordCallback callback) {
        // The listener is stored on the recorder, which fires all record events; it may be set
        // before or after start.
        recorder.callback = callback;
    }

    /** 启动录制会话：初始化帧率、构建通道映射、创建各通道写入器。 */
    @Override
    public final synchronized void start() {
        // A call while already started is ignored. A writer is built only for channels found in
        // the record map, so packing and routing later skip the missing ones.
        if (!isStarted) {
            started2 = true;
            DeviceConfig config = DeviceConfig.getDefault();
            // frameRate is the divisor of 1000 in readData: 200 gives a 5 ms interval, while a
            // rate above 1000 makes the interval 0, so the division by the interval throws
            // ArithmeticException.
            frameRate = config.sampleRate;
            typeInfoMap = RecordHelper.buildRecordMap(config);
            Channel ecgCh = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ECG");
            if (ecgCh != null) {
                ecgWriter = new SamplePacketWriter(ecgCh.id);
            }
            Channel ecgAna = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ECG_ANALYSIS");
            if (ecgAna != null) {
                ecgAnalysisWriter = new StatePacketWriter();
            }

            Channel accel = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ACCELERATE");
            if (accel != null) {
                accelerateWriter = new TriplePacketWriter();
            }

            Channel temp = (Channel) typeInfoMap.get("KEY_TYPE_INFO_TEMPERATURE");
            if (temp != null) {
                temperatureWriter = new ShortPacketWriter();
            }
            Channel accelAna = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ACCELERATE_ANALYSIS");
            if (accelAna != null) {
                analysisWriter = new ParamPacketWriter();
            }
            pendingFrames = 0;
            // The tick base starts now, so the first readData counts frames from start; left at 0
            // it would count from the epoch.
            lastTickMillis = System.currentTimeMillis();
            // Called only after all writers are built.
            super.start();
        }
    }

    @Override
    public final synchronized void restart() throws IOException {
        super.restart();
    }

    /** 重启后重置所有内部状态 */
    @Override
    protected final void onRestart() throws IOException {
        // Drops every writer and resets frameRate, pendingFrames, mode and the tick base to
        // defaults; start must run again before readData writes anything, since packing skips null
        // writers.
        super.onRestart();
        started2 = true;
        typeInfoMap = null;
        ecgWriter = null;
        accelerateWriter = null;
        temperatureWriter = null;
        ecgAnalysisWriter = null;
        analysisWriter = null;
        frameRate = 200;
        pendingFrames = 0;
        mode = 0;
        lastTickMillis = 0L;
    }

    /** 停止录制：关闭日志写入器、关闭录制编码器。 */
    @Override
    public final synchronized void stop() {
        // super.stop runs first. The EcgProcessor instance's log writer, if present, is flushed,
        // closed and its fields nulled under its lock; then the recorder is closed, which finishes
        // the current file and sends onRecordStop. Any IOException is printed, not thrown.
        super.stop();
        String tag = RecordingSession.class.getSimpleName();
        StringBuilder sb = new StringBuilder("stop--");
        sb.append(sessionCount);
        EcgProcessor processor = EcgProcessor.getInstance();
        if (processor.logWriter != null) {
            BufferedLogWriter logWriter = processor.logWriter;
            if (logWriter.buffer != null) {
                logWriter.flush();
            }
            synchronized (logWriter.lock) {
                try {
                    logWriter.writer.flush();
                    logWriter.writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                logWriter.lineCount = 0L;
                logWriter.file = null;
                logWriter.buffer = null;
                logWriter.writer = null;
            }
        }
        try {
            // When no recording is open, close still sends onRecordStop with null.
            recorder.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 核心录制循环 — 按帧率计算本次应读取的帧数并逐帧处理。
     *
     * <p>标记帧重置各写入器并开始或切换录制文件；波形帧写入波形数据包，
     * 每累计 {@code frameRate} 帧打包各通道数据包并保存编码器。</p>
     *
     * <p>未在录制时（{@code recording == false}）只处理标记帧。
     * 读取出错或遇到无效帧时结束本轮。</p>
     */
    @Override
    public final void readData() {
        // Frames due equal elapsed ms divided by the per-frame interval, and the remainder is
        // carried over by backdating lastTickMillis. Example: rate 200 gives 5 ms; 23 ms elapsed
        // gives 4 frames and lastTickMillis = now - 3, so those 3 ms count next time. A rate of
        // 300 rounds the interval down to 3 ms.
        long now = System.currentTimeMillis();
        long diff = now - lastTickMillis;
        int interval = 1000 / frameRate;
        int timeoutMs = (int) (diff / interval);
        lastTickMillis = now - (int) (diff % interval);
        int framesRead = 0;
        // Only waveform frames count against the due number; the loop also ends at the first
        // rejected frame or on an IOException.
        while (framesRead < timeoutMs) {
            try {
                packet.clear();
                long ts = sink.readFrame(lastIndex, packet);
                // Same acceptance test as setInterval: isValid() false and a timestamp no older
                // than the last handled frame.
                if (!packet.isValid() && ts >= stats.startTime) {
                    DataPacket pkt = packet;
                    int type = pkt.type;
                    Short temp;
                    boolean writtenFlag;
                    byte[] packData;


                    // Idle handling as in setInterval: only markers act, and they start a
                    // recording.
                    if (!recorder.recording) {
                        writtenFlag = false;
                        if (pkt.isMarker()) {
                            resetWriters();
                            recorder.configure((RecordInfo) pkt.payload);
                            EcgProcessor.getInstance();
                            recorder.encoder.getMainPath();
                        }
                    } else if (pkt.isMarker()) {
                        // A marker during a recording discards writer contents and rotates to a
                        // new file; configure ignores the marker's payload in this case.
                        resetWriters();
                        recorder.configure((RecordInfo) pkt.payload);
                        EcgProcessor.getInstance();
                        recorder.encoder.getMainPath();
                        writtenFlag = false;
                    } else {
                        switch (type) {
                            case 0:
                            case 1:
                            case 2: {
                                if (ecgWriter == null || !(pkt.payload instanceof short[])) {
                                    writtenFlag = true;
                                    break;
                                }
                                short[] samples = (short[]) pkt.payload;
                                short[] shiftedSamples = new short[samples.length];
                                for (int s = 0; s < shiftedSamples.length; s++) {
                                    shiftedSamples[s] = (short) (samples[s] + 2048);
                                }
                                ecgWriter.sendSamples(shiftedSamples);
                                pendingFrames += 1;

                                // After frameRate waveform frames all writers are packed, written
                                // and the encoder saved.
                                if (pendingFrames >= frameRate) {
                                    if (ecgWriter != null) {
                                        packData = ecgWriter.toPacket();
                                        writeChunk(ecgWriter.type, packData);
                                    }
                                    if (accelerateWriter != null) {
                                        packData = accelerateWriter.toPacket();
                                        writeChunk(accelerateWriter.type, packData);
                                    }
                                    if (temperatureWriter != null) {
                                        packData = temperatureWriter.toPacket();
                                        writeChunk(temperatureWriter.type, packData);
                                    }
                                    if (ecgAnalysisWriter != null) {
                                        packData = ecgAnalysisWriter.toPacket();
                                        writeChunk(ecgAnalysisWriter.type, packData);
                                    }
                                    if (analysisWriter != null) {
                                        packData = analysisWriter.toPacket();
                                        writeChunk(analysisWriter.type, packData);
                                    }

                                    Recorder rec = recorder;
                                    if (rec.recording) {
                                        rec.encoder.save();
                                        RecordInfo info = rec.currentRecord;
                                        if (info != null) {
                                            rec.frameCount += 1;
                                            info.version = info.version + 1;
                                        }
                                    }
                                    pendingFrames = 0;
                                }
                                writtenFlag = true;
                                break;
                            }
                            case DataPacket.MARKER_THIRD:
                                recorder.markComplete();
                                writtenFlag = false;
                                break;
                            case 250:
                                mode = ((Integer) pkt.payload).shortValue();
                                writtenFlag = false;
                                break;
                            case DataPacket.TYPE_TEMPERATURE:
                                if (temperatureWriter != null && pkt.payload instanceof Short) {
                                    temp = (Short) pkt.payload;
                                    temperatureWriter.send(temp.shortValue());
                                }
                                writtenFlag = false;
                                break;
                            case DataPacket.TYPE_ACCELERATE_ANALYSIS:
                                if (analysisWriter != null && pkt.payload instanceof double[]) {
                                    double[] params = (double[]) pkt.payload;
                                    analysisWriter.sendParams(
                                            (int) params[0], (int) params[1],
                                            (int) params[2], (int) params[3], (int) params[4]);
                                    packData = analysisWriter.toPacket();
                                    writeChunk(analysisWriter.type, packData);
                                }
                                writtenFlag = false;
                                break;
                            case DataPacket.TYPE_ECG_ANALYSIS:
                                if (ecgAnalysisWriter != null && pkt.payload instanceof EcgResult) {
                                    EcgResult ecgResult = (EcgResult) pkt.payload;
                                    // Stamps the latest mode frame's value onto the result before
                                    // it is packed.
                                    ecgResult.leadSet.mode = mode;
                                    ecgAnalysisWriter.sendState(ecgResult.leadSet);
                                    EcgProcessor.getInstance();
                                    packData = ecgAnalysisWriter.toPacket();
                                    writeChunk(ecgAnalysisWriter.type, packData);
                                }
                                writtenFlag = false;
                                break;
                            default:
                                writtenFlag = false;
                            break;
                        }
                    }

                    int wroteAt = writtenFlag ? 1 : 0;


                    // Only waveform frames advance the due count.
                    if (wroteAt != 0) {
                        framesRead += 1;
                    }
                    stats.startTime = ts;
                    lastIndex += 1;
                    if (lastIndex >= sink.getFrameCount()) {
                        lastIndex = 0;
                    }
                    if (framesRead == timeoutMs) {
                        return;
                    }
                }
                else {
                    // A rejected frame ends the pass without moving lastIndex, so the same slot is
                    // read again on the next call.
                    return;
                }

            } catch (IOException e) {
                // A failed write or file open ends the pass; lastIndex stays on that frame, so the
                // next call reads it again.
                e.printStackTrace();
                return;
            }
        }
    }

    // ------------------------------------------------------------------
    // Internal helpers
    // ------------------------------------------------------------------

    /** 停止后重置内部状态 */
    private void stopAndReset() throws IOException {
        // stop closes the recorder before onRestart drops the writers and resets the counters.
        stop();
        onRestart();
    }

    /** 按帧率计算自上次以来应读取的帧数，并推进时间基准 */
    private int countDueFrames() {
        // Same arithmetic as the head of readData: rate 250 gives 4 ms; 10 ms elapsed gives 2
        // frames, with 2 ms carried into lastTickMillis.
        long now = System.currentTimeMillis();
        long diff = now - lastTickMillis;
        int interval = 1000 / frameRate;
        int dueFrames = (int) (diff / interval);
        lastTickMillis = now - (int) (diff % interval);
        return dueFrames;
    }

    /** 清空各通道写入器中待写的数据 */
    private void resetWriters() {
        // The packets toPacket returns are discarded rather than written, so data gathered before
        // a marker is not carried into the file the marker opens.
        if (ecgWriter != null) {
            ecgWriter.toPacket();
        }
        if (accelerateWriter != null) {
            accelerateWriter.toPacket();
        }
        if (temperatureWriter != null) {
            temperatureWriter.toPacket();
        }
        if (ecgAnalysisWriter != null) {
            ecgAnalysisWriter.toPacket();
        }
        if (analysisWriter != null) {
            analysisWriter.toPacket();
        }
    }

    /** 打包并写入各通道数据，随后保存编码器 */
    private void flushAll() throws IOException {
        // The pack, write and save steps readData runs after frameRate waveform frames, except
        // that pendingFrames is not reset here.
        if (ecgWriter != null) {
            byte[] packData = ecgWriter.toPacket();
            writeChunk(ecgWriter.type, packData);
        }
        if (accelerateWriter != null) {
            byte[] packData = accelerateWriter.toPacket();
            writeChunk(accelerateWriter.type, packData);
        }
        if (temperatureWriter != null) {
            byte[] packData = temperatureWriter.toPacket();
            writeChunk(temperatureWriter.type, packData);
        }
        if (ecgAnalysisWriter != null) {
            byte[] packData = ecgAnalysisWriter.toPacket();
            writeChunk(ecgAnalysisWriter.type, packData);
        }
        if (analysisWriter != null) {
            byte[] packData = analysisWriter.toPacket();
            writeChunk(analysisWriter.type, packData);
        }
        Recorder rec = recorder;
        if (rec.recording) {
            rec.encoder.save();
            RecordInfo info = rec.currentRecord;
            if (info != null) {
                rec.frameCount = rec.frameCount + 1;
                info.version = info.version + 1;
            }
        }
    }

    /**
     * 保存编码器，并递增帧计数与记录版本号。
     */
    private void flushRecorder() throws IOException {
        // The same steps as Recorder.open, applied directly to the recorder's fields.
        Recorder rec = recorder;
        if (rec.recording) {
            rec.encoder.save();
            RecordInfo info = rec.currentRecord;
            if (info != null) {
                rec.frameCount = rec.frameCount + 1;
                info.version = info.version + 1;
            }
        }
    }
}
