/*
 * Runs one recording at a time on a RecordWriter. configure starts a recording, or during one
 * finishes the current file and opens the next; write routes byte chunks to the main and trend
 * encoders by type code; open saves the encoder; close finishes the file and sends onRecordStop.
 * RecordingSession reads and updates the package-visible state (recording, currentRecord, encoder,
 * frameCount) directly. write, open and markComplete do nothing until configure has set recording.
 */
package com.dallatec.device.buffer;

import com.dallatec.device.buffer.Callbacks.Transport;
import com.b.device.DeviceConfig;
import com.b.device.RecordHelper;
import com.dralafen.Channel;
import com.dralafen.DeviceHeader;
import com.dralafen.RecordInfo;
import com.calnenex.record.RecordWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

/**
 * 录制器 — 管理录制编码器的完整生命周期
 *
 * <p>实现 {@link SessionListener} 接口，作为 {@link RecordingSession} 的
 * 内部委托目标，接收数据包并写入对应编码器。
 * 录制中再次开始时结束当前文件并切换到新文件（时辰偏移计数器加一）。</p>
 *
 * <p>文件命名格式：{@code HH-mm-ss-UUID}（对应文件起始时间）</p>
 *
 * @see RecordingSession
 * @see RecordWriter
 */
public final class Recorder implements Transport {

    /**
     * Source of startTime, deviceBytes, factoryId and dataDirectory; it must be non-null before
     * configure, since opening and finishing a file both read it.
     */
    public DeviceHeader header;

    RecordCallback callback;

    /**
     * The recording in progress, null before configure and after close; its duration is the base
     * of every file timestamp.
     */
    RecordInfo currentRecord;

    /**
     * Saves made on the current file; zeroed by startNewFile and copied into each RecordEntry.
     */
    int frameCount = 0;

    /**
     * Rotations in the current recording; each adds one hour to the next file's timestamp, e.g. a
     * duration of 1,000,000 ms with offset 2 gives 1,000,000 + 7,200,000 = 8,200,000 ms.
     */
    private int hourOffset = 0;

    /**
     * Writer for the current file; replaced by each startNewFile and not cleared by close.
     */
    RecordWriter encoder = null;

    boolean recording = false;

    private void setCallback(RecordCallback cb) {
        callback = cb;
    }

    private void setHeader(DeviceHeader header) {
        this.header = header;
    }

    private static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private String getSessionId() {
        return encoder.getMainPath();
    }
    private boolean isRecording() {
        return recording;
    }
    private void startNewFile() throws IllegalArgumentException, IOException {
        frameCount = 0;
        // Example: duration 1,000,000 and hourOffset 1 give ts = 1,000,000 + 3,600,000 =
        // 4,600,000; the offset product is computed in int before it is added to the long.
        long ts = currentRecord.duration + hourOffset * 3600 * 1000;
        String dateStr = RecordHelper.formatTime(ts, "%Y-%m-%d");

        StringBuilder dirSb = new StringBuilder(String.valueOf(currentRecord.label));
        dirSb.append("/");
        String dirPath = dirSb.toString();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The base name is the HH-MM-SS of ts plus a random UUID, so two files opened in the same
        // second still get different names.
        String timePart = RecordHelper.formatTime(ts, "%H-%M-%S");
        StringBuilder nameSb = new StringBuilder(String.valueOf(timePart));
        nameSb.append("-");
        nameSb.append(UUID.randomUUID().toString());
        String sessionId = nameSb.toString();

        // Channels absent from the config's record map are left out; those present go to the
        // writer in the fixed order ECG, ECG analysis, temperature, accelerate, accelerate
        // analysis.
        HashMap typeInfoMap = RecordHelper.buildRecordMap(DeviceConfig.getDefault());
        Channel accelerateCh = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ACCELERATE");
        Channel accelerateAnaCh = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ACCELERATE_ANALYSIS");
        Channel ecgCh = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ECG");
        Channel ecgAnaCh = (Channel) typeInfoMap.get("KEY_TYPE_INFO_ECG_ANALYSIS");
        Channel tempCh = (Channel) typeInfoMap.get("KEY_TYPE_INFO_TEMPERATURE");

        LinkedList<Channel> mainChannels = new LinkedList<>();
        if (ecgCh != null) {
            mainChannels.add(ecgCh);
        }
        if (ecgAnaCh != null) {
            mainChannels.add(ecgAnaCh);
        }
        if (tempCh != null) {
            mainChannels.add(tempCh);
        }
        if (accelerateCh != null) {
            mainChannels.add(accelerateCh);
        }
        if (accelerateAnaCh != null) {
            mainChannels.add(accelerateAnaCh);
        }

        encoder = new RecordWriter((byte) 0);
        encoder.open(ts, dirPath, sessionId, header.startTime, buildDeviceId(),
                (byte) 1, mainChannels, header.deviceBytes);

        RecordEntry entry = buildEntry();
        if (entry != null && callback != null) {
            callback.onEntry(entry);
        }
    }

    private void rotateFile() throws IOException {
        finishRecord();
        hourOffset++;
        startNewFile();
    }

    private String getDataDirectory() {
        return header.dataDirectory;
    }

    /** 由厂商编号生成 12 字节设备标识，编号为空时使用默认值 */
    private byte[] buildDeviceId() throws IllegalArgumentException {
        byte[] devId = new byte[12];
        String factoryId = this.header.factoryId;
        if ("".equals(factoryId)) {
            factoryId = "A07130601001";
        }
        if (factoryId == null || factoryId.equals("")) {
            throw new IllegalArgumentException("no factoryid!");
        }
        char[] chars = factoryId.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            devId[i] = (byte) chars[i];
        }
        return devId;
    }

    private long getStartTime() {
        return header.startTime;
    }

    private byte[] getDeviceBytesId() {
        return header.deviceBytes;
    }

    /**
     * While recording, completes currentRecord and appends this file's entry, then syncs and
     * closes the main encoder and, if enabled, the trend encoder. onEntryFinished sits outside
     * that check and fires whenever buildEntry finds an encoder and a record.
     */
    private void finishRecord() throws IOException {
        if (encoder != null && recording) {
            DeviceConfig config = DeviceConfig.getDefault();
            currentRecord.endTime = header.startTime;
            currentRecord.valid = config.userInfo != null;
            currentRecord.uploaded = config.uploadSetting;
            currentRecord.flagged = config.flagSetting;
            currentRecord.synced = config.uploadSetting;
            long fileSize = encoder.getTotalSize();
            RecordEntry entry = buildEntry();
            currentRecord.entries.add(entry);
            // Size in whole kilobytes, truncated: 153,600 bytes gives 150.0, then 15,000, then
            // 150; 1,536 bytes gives 1.
            currentRecord.count = (int) (fileSize / 1024.0f * 100.0f) / 100;

            RecordWriter enc = this.encoder;
            enc.sync();
            enc.mainEncoder.close();
            if (enc.trendEnabled) {
                enc.trendEncoder.close();
            }
        }
        RecordEntry entry = buildEntry();
        if (entry != null && callback != null) {
            callback.onEntryFinished(entry);
        }
    }

    private void flushRecord() throws IOException {
        if (encoder != null && recording) {
            DeviceConfig config = DeviceConfig.getDefault();
            currentRecord.endTime = header.startTime;
            currentRecord.valid = config.userInfo != null;
            currentRecord.uploaded = config.uploadSetting;
            currentRecord.flagged = config.flagSetting;
            currentRecord.synced = config.uploadSetting;
            long fileSize = encoder.getTotalSize();
            RecordEntry entry = buildEntry();
            currentRecord.entries.add(entry);
            currentRecord.count = (int) (fileSize / 1024.0f * 100.0f) / 100;

            RecordWriter enc = this.encoder;
            enc.sync();
            enc.mainEncoder.close();
            if (enc.trendEnabled) {
                enc.trendEncoder.close();
            }
        }
    }

    /**
     * Completes currentRecord and appends an entry without checking recording or closing anything;
     * encoder and currentRecord must both be non-null or this throws NullPointerException.
     */
    private void fillRecordInfo() {
        DeviceConfig config = DeviceConfig.getDefault();
        currentRecord.endTime = header.startTime;
        currentRecord.valid = config.userInfo != null;
        currentRecord.uploaded = config.uploadSetting;
        currentRecord.flagged = config.flagSetting;
        currentRecord.synced = config.uploadSetting;
        long fileSize = encoder.getTotalSize();
        RecordEntry entry = buildEntry();
        currentRecord.entries.add(entry);
        currentRecord.count = (int) (fileSize / 1024.0f * 100.0f) / 100;
    }

    // ------------------------------------------------------------------
    // Private helpers
    // ------------------------------------------------------------------

    private RecordEntry buildEntry() {
        // Returns null when there is no encoder or no record. Otherwise it snapshots name, record
        // timestamp, frameCount, file timestamp and size, and appends two paths to files: main
        // first, then trend, which is null when there is no trend encoder.
        if (encoder == null || currentRecord == null) {
            return null;
        }
        RecordEntry entry = new RecordEntry();
        entry.name = this.encoder.name;
        entry.recordTime = this.currentRecord.timestamp;
        entry.frameCount = this.frameCount;
        entry.fileTime = this.encoder.timestamp;
        entry.size = this.encoder.getTotalSize();
        ArrayList filesList = entry.files;
        filesList.add(encoder.getMainPath());
        Object trendPath = null;
        if (encoder.trendEncoder != null) {
            trendPath = encoder.trendEncoder.getPath();
        }
        filesList.add(trendPath);
        return entry;
    }

    // ------------------------------------------------------------------
    // SessionListener implementation
    // ------------------------------------------------------------------

    @Override
    public final void open() throws IOException {
        // Saves the encoder and adds one to frameCount and the record's version; RecordingSession
        // repeats these steps inline after each waveform batch.
        if (recording) {
            encoder.save();
            RecordInfo info = currentRecord;
            if (info != null) {
                frameCount = frameCount + 1;
                info.version = info.version + 1;
            }
        }
    }

    /**
     * Sends the chunk to each encoder whose isValidByte accepts the type code; the code is
     * narrowed to a byte, so 256 and 0 select the same type, and one chunk may reach both
     * encoders.
     */
    @Override
    public final void write(int typeCode, byte[] data) throws IOException {
        if (recording) {
            RecordWriter enc = encoder;
            if (enc.mainEncoder.isValidByte((byte) typeCode)) {
                enc.mainEncoder.write(data);
            }
            if (enc.trendEnabled && enc.trendEncoder.isValidByte((byte) typeCode)) {
                enc.trendEncoder.write(data);
            }
        }
    }

    /**
     * 录制中时结束当前文件并切换到新文件，否则开始新的录制。
     */
    @Override
    public final synchronized void configure(RecordInfo info) throws IllegalArgumentException, IOException {
        // While recording, the argument is ignored and the current file is rotated; otherwise a
        // new recording starts with offset and counters zeroed, using the given record or a new
        // one built from the current time and the header's data directory.
        if (recording) {
            finishRecord();
            hourOffset++;
            startNewFile();
        } else {
            recording = true;
            hourOffset = 0;
            frameCount = 0;
            long ts = System.currentTimeMillis();
            if (info == null) {
                currentRecord = new RecordInfo(ts, this.header.dataDirectory);
            } else {
                currentRecord = info;
            }
            // version and duration are reset even on a caller-supplied record; duration becomes
            // the base for every file timestamp in this recording.
            currentRecord.version = 0;
            currentRecord.duration = ts;
            startNewFile();
            if (callback != null) {
                callback.onRecordStart(currentRecord);
            }
        }
    }

    @Override
    public final synchronized void close() throws IOException {
        if (!recording) {
            if (callback != null) {
                callback.onRecordStop((RecordInfo) null);
            }
            return;
        }
        // finishRecord runs while recording is still true, which is what lets it close the files;
        // clearing the flag first would skip that work.
        finishRecord();
        RecordInfo info = currentRecord;
        if (info != null && callback != null) {
            callback.onRecordStop(info);
        }
        recording = false;
        currentRecord = null;
    }

    @Override
    public final void markComplete() {
        if (recording) {
            encoder.dirty = true;
        }
    }
}
