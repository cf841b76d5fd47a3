/*
 * Writes a recording through PageFileWriter to a main file holding every channel and, unless
 * disabled, a trend file holding only channels with id above 20. open builds a DeviceRecord header
 * for each file, opens both, and saves once. After that, write routes buffers by stream id, sync
 * flushes, save also records a page using the dirty flag, and finish closes. Every method except
 * getMainPath needs open to have run first. trendEnabled, rather than a null check, decides
 * whether trendEncoder is used, so it must keep the value it had at open.
 */
package com.calnenex.record;

import com.dralafen.Channel;
import com.dralafen.DeviceRecord;
import com.dralafen.PageFileWriter;
import com.dralafen.RecordUtil;

import java.io.IOException;
import java.util.LinkedList;

public final class RecordWriter {
    private String prefix;
    public String name;
    public long timestamp;
    private long offset;
    private byte[] key;
    public PageFileWriter mainEncoder;
    public PageFileWriter trendEncoder;
    public boolean dirty = false;
    public boolean trendEnabled = true;

    /** 创建不写趋势文件的记录 */
    public RecordWriter(byte noTrend) {
        this.trendEnabled = false;

    }

    /**
     * Writes both the main and the trend file.
     */
    public RecordWriter() {
    }

    public final void open(long timestamp,String prefix, String name, long offset,
            byte[] key, byte count, LinkedList<Channel> channels,
            byte[] extension) throws IOException, IllegalArgumentException {
        this.key = key;
        this.timestamp = timestamp;
        this.offset = offset;
        this.name = name;
        this.prefix = prefix;



        // The trend header is built from the same arguments, so the two files differ only in their
        // channels.
        final DeviceRecord deviceRecordMain = new DeviceRecord("MED".getBytes(),
                (byte) 1, key, timestamp, offset, count);
        for (final Channel channel : channels) {
            RecordUtil.addChannel(deviceRecordMain, channel);
        }
        RecordUtil.applyExtension(deviceRecordMain, extension);

        mainEncoder = new PageFileWriter(deviceRecordMain);
        mainEncoder.name = EcgDataKeys.MAIN_KEY;
        // No separator is added: prefix "/sdcard/ecg/" and name "r1" give "/sdcard/ecg/r1_main",
        // so prefix must end with one.
        mainEncoder.open(prefix + name + "_" + EcgDataKeys.MAIN_KEY);//整个文件的路径

        if (this.trendEnabled) {
            final DeviceRecord deviceRecordTrend = new DeviceRecord("MED".getBytes(),
                    (byte) 1, key, timestamp, offset, count);

            // 趋势文件只包含类型大于20的通道
            for (final Channel channel : channels) {
                // Channels with ids 1, 21 and 30 put only 21 and 30 here; a channel with id
                // exactly 20 goes only to the main file.
                if (channel.id > 20) {
                    RecordUtil.addChannel(deviceRecordTrend, channel);
                }
            }
            RecordUtil.applyExtension(deviceRecordTrend, extension);

            trendEncoder = new PageFileWriter(deviceRecordTrend);
            trendEncoder.name = EcgDataKeys.TREND_KEY;
            trendEncoder.open(prefix + name + "_" + EcgDataKeys.TREND_KEY);
        }

        // Flushes both files and records a first page with the current dirty flag right after
        // opening.
        save();
    }

    /**
     * The list is built as ch1, ch4, ch3, ch2, not in argument order, and this is the order
     * addChannel receives them.
     */
    private void openWithRecords(long timestamp,String prefix, String name, long offset,
            byte[] key, byte count, Channel ch1,Channel ch2,Channel ch3,Channel ch4,
            byte[] extension) throws IOException, IllegalArgumentException {
        LinkedList<Channel> channels = new LinkedList<Channel>();
        channels.add(ch1);
        channels.add(ch4);
        channels.add(ch3);
        channels.add(ch2);
        open(timestamp, prefix, name, offset, key, count, channels, extension);
    }


    /**
     * A buffer may go to both files, one, or neither, depending on each writer's isValidByte.
     * streamid is cast to byte, so 200 becomes -56.
     */
    private void write(int streamid, byte[] buffer) throws IOException {
        if (this.mainEncoder.isValidByte((byte) streamid)) {
            this.mainEncoder.write(buffer);
        }

        if (this.trendEnabled && this.trendEncoder.isValidByte((byte) streamid)) {
            this.trendEncoder.write(buffer);
        }

    }


    private byte[] getKey() {
        return this.key;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private long getTimestamp() {
        return this.timestamp;
    }

    private void setOffset(long offset) {
        this.offset = offset;
    }

    private long getOffset() {
        return this.offset;
    }

    private void setName(String name) {
        this.name = name;
    }

    private String getName() {
        return this.name;
    }

    private String getTrendPath() {
        return this.trendEncoder == null ? null : this.trendEncoder
                .getPath();
    }

    public final String getMainPath() {
        return this.mainEncoder == null ? null : this.mainEncoder
                .getPath();
    }

    private String getPrefix() {
        return this.prefix;
    }

    private void setPrefix(String prefix) {
        this.prefix = prefix;

    }

    private void setTrendEnabled(boolean trendEnabled) {
        this.trendEnabled = trendEnabled;
    }

    /**
     * With the trend file, this is the sum of both lengths (main 4096 + trend 512 = 4608);
     * otherwise it is the main length alone.
     */
    public final long getTotalSize() {
        return this.trendEnabled ? (mainEncoder.getLength() + trendEncoder
                .getLength()) : mainEncoder.getLength();
    }

    private void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * Flushes first, then each file records a page with the dirty flag, then the flag is cleared.
     * The next save passes false unless markDirty runs in between.
     */
    public final void save() throws IOException {
        this.sync();
        mainEncoder.recordPage(dirty);
        if (this.trendEnabled) {
            trendEncoder.recordPage(dirty);
        }
        this.dirty = false;
    }

    /**
     * Only flushes: no page is recorded and dirty is unchanged.
     */
    public final void sync() throws IOException {
        mainEncoder.flush();
        if (this.trendEnabled) {
            trendEncoder.flush();
        }
    }

    /**
     * Flushes, then closes the main file before the trend file.
     */
    private void finish() throws IOException {
        this.sync();
        mainEncoder.close();
        if (this.trendEnabled) {
            trendEncoder.close();
        }
    }

    /**
     * Flushes and then calls each writer's own sync without closing, so the files stay open.
     */
    private void cancel() throws IOException {
        this.sync();
        mainEncoder.sync();
        if (this.trendEnabled) {
            trendEncoder.sync();
        }
    }

    /**
     * Records a page like save but without flushing first.
     */
    private void flushDirty() throws IOException {
        mainEncoder.recordPage(dirty);
        if (this.trendEnabled) {
            trendEncoder.recordPage(dirty);
        }
        this.dirty = false;
    }

    /**
     * The flag is read and cleared by the next save or flushDirty.
     */
    private void markDirty() {
        this.dirty = true;
    }
}
