/*
 * Collects decoded callbacks into per-kind packet writers and writes them to two PageFileWriters,
 * a main file and a trend file named from prefix plus suffix. onShorts, onTriple and onCode only
 * buffer. Their data reaches disk in writeMeta, which sends samples to main alone and the rest to
 * both files, while onEvent and onParam write to both files at once. markComplete raises a flag
 * that the next page commit passes to recordPage. An init method must run before any callback,
 * because the writers are null until then.
 */
package com.dralafen;

import com.dallatec.packet.Buffer2;
import com.dallatec.packet.ChannelConfig;
import com.dallatec.packet.FormatConfig;
import com.dallatec.packet.Layout;
import com.dallatec.packet.Mapping;
import com.dallatec.packet.ParamPacketWriter;
import com.dallatec.packet.ParamState;
import com.dallatec.packet.SamplePacketWriter;
import com.dallatec.packet.ShortPacketWriter;
import com.dallatec.packet.Sink;
import com.dallatec.packet.StatePacketWriter;
import com.dallatec.packet.TriplePacketWriter;

import java.io.IOException;

public final class Recorder implements Sink, ChannelConfig, Buffer2, Layout, FormatConfig, Mapping {
    private long interval;
    private String prefix;
    PageFileWriter mainWriter;
    private byte[] userId;
    private long startMillis;
    private String suffix;
    SamplePacketWriter sequence;
    StatePacketWriter packetBuffer;
    ShortPacketWriter codeBuffer;
    /**
     * Set by markComplete and cleared by each commit, so it flags only the next page boundary.
     */
    private boolean pendingFlush = false;
    TriplePacketWriter eventBuffer;
    ParamPacketWriter tripleBuffer;
    PageFileWriter trendWriter;

    private static void touch() {
    }

    /**
     * Writes buffered packets to both files, then calls sync on each writer, which deletes its
     * files.
     */
    private void syncWriters() throws IOException {
        writeMeta();
        this.mainWriter.sync();
        this.trendWriter.sync();
    }

    private long sizeBytes() {
        return this.mainWriter.getLength() + this.trendWriter.getLength();
    }

    /**
     * Records a page boundary in both writers without writing buffered packets first, so those
     * packets land after the recorded position.
     */
    private void commitPending() throws IOException {
        this.mainWriter.recordPage(this.pendingFlush);
        this.trendWriter.recordPage(this.pendingFlush);
        this.pendingFlush = false;
    }

    /**
     * Each toPacket result goes to both writers as the same array. The state writer is not drained
     * here, because onParam writes its packets at once.
     */
    private void writeMeta() throws IOException {
        // sample data goes to the main file only
        byte[] packet = this.sequence.toPacket();
        this.mainWriter.write(packet);
        byte[] packet2 = this.eventBuffer.toPacket();
        this.mainWriter.write(packet2);
        this.trendWriter.write(packet2);
        byte[] packet3 = this.codeBuffer.toPacket();
        this.mainWriter.write(packet3);
        this.trendWriter.write(packet3);
        packet3 = this.tripleBuffer.toPacket();
        this.mainWriter.write(packet3);
        this.trendWriter.write(packet3);
        this.mainWriter.flush();
        this.trendWriter.flush();
    }

    /**
     * Both headers share one start time and the same extension bytes. Main gets the channels in
     * the order channel, channel2, channel4, channel3, and trend gets only the last three in that
     * order. The sample writer is keyed by the first channel's id. The userId, startMillis and
     * interval fields keep their defaults.
     */
    private void initWithRecords(String str, String str2, long j, byte[] bArr, byte b, Channel channel, Channel channel2, Channel channel3, Channel channel4, byte[] bArr2) throws IOException, IllegalArgumentException {
        long currentTimeMillis = System.currentTimeMillis();
        this.suffix = str2;
        this.prefix = str;
        this.sequence = new SamplePacketWriter(channel.id);
        this.eventBuffer = new TriplePacketWriter();
        this.codeBuffer = new ShortPacketWriter();
        this.packetBuffer = new StatePacketWriter();
        this.tripleBuffer = new ParamPacketWriter();
        DeviceRecord deviceRecord = new DeviceRecord("".getBytes(), (byte) 1, bArr, currentTimeMillis, j, b);
        RecordUtil.addChannel(deviceRecord, channel);
        RecordUtil.addChannel(deviceRecord, channel2);
        RecordUtil.addChannel(deviceRecord, channel4);
        RecordUtil.addChannel(deviceRecord, channel3);
        RecordUtil.applyExtension(deviceRecord, bArr2);
        this.mainWriter = new PageFileWriter(deviceRecord);
        this.mainWriter.name = "main";
        this.mainWriter.open(str + str2 + "_main");
        DeviceRecord deviceRecord2 = new DeviceRecord("".getBytes(), (byte) 1, bArr, currentTimeMillis, j, b);
        RecordUtil.addChannel(deviceRecord2, channel2);
        RecordUtil.addChannel(deviceRecord2, channel4);
        RecordUtil.addChannel(deviceRecord2, channel3);
        RecordUtil.applyExtension(deviceRecord2, bArr2);
        this.trendWriter = new PageFileWriter(deviceRecord2);
        this.trendWriter.name = "trend";
        this.trendWriter.open(str + str2 + "_trend");
    }

    private static DeviceRecord buildMainConfig(long duration, byte[] deviceId, long timestamp, byte channelCount) {
        byte[] ids = new byte[4];
        ids[0] = 12;
        ids[2] = 1;
        return new DeviceRecord("".getBytes(), (byte) 1, deviceId, timestamp, (byte) 4,
                new byte[]{}, new byte[4], new byte[]{},
                ids, new byte[]{3, 0, 0, 0},
                new byte[]{1, 0, 0, 0}, duration,
                (byte) 1, (byte) 10);
    }

    /**
     * Returns a three-channel header shaped like the trend header in initWithId, except that its
     * second array is empty where initWithId passes {21, 22, 23}.
     */
    private static DeviceRecord buildTrendConfig(long duration, byte[] deviceId, long timestamp) {
        byte[] ids = new byte[3];
        ids[1] = 1;
        return new DeviceRecord("".getBytes(), (byte) 1, deviceId, timestamp, (byte) 3,
                new byte[]{}, new byte[3], new byte[]{},
                ids, new byte[]{0, 0, 0},
                new byte[]{0, 0, 0}, duration,
                (byte) 1, (byte) 10);
    }

    /**
     * Writes buffered packets before recording the page, so each entry is the position just past
     * them. For example, with main at 1000 and 200 buffered bytes, main's entry is 1200.
     */
    private void commitFlag() throws IOException {
        writeMeta();
        this.mainWriter.recordPage(this.pendingFlush);
        this.trendWriter.recordPage(this.pendingFlush);
        this.pendingFlush = false;
    }

    private void initWithId(String str, String str2, long j, byte[] bArr, byte b) throws IOException, IllegalArgumentException {
        long currentTimeMillis = System.currentTimeMillis();
        // The user id must be exactly 12 bytes; a null or other-length array fails before any
        // field is set or file is created.
        if (bArr == null || bArr.length != 12) {
            throw new IllegalArgumentException("USER_ID_EXCEPTION");
        }
        this.suffix = str2;
        this.prefix = str;
        this.userId = bArr;
        this.startMillis = currentTimeMillis;
        this.interval = j;
        this.sequence = new SamplePacketWriter(b);
        this.eventBuffer = new TriplePacketWriter();
        this.codeBuffer = new ShortPacketWriter();
        this.packetBuffer = new StatePacketWriter();
        this.tripleBuffer = new ParamPacketWriter();
        byte[] ids1 = new byte[4];
        ids1[0] = 12;
        ids1[2] = 1;
        DeviceRecord mainConfig = new DeviceRecord("".getBytes(), (byte) 1, bArr, currentTimeMillis, (byte) 4,
                new byte[]{}, new byte[4], new byte[]{},
                ids1, new byte[]{3, 0, 0, 0},
                new byte[]{1, 0, 0, 0}, j, (byte) 1, (byte) 10);
        this.mainWriter = new PageFileWriter(mainConfig);
        this.mainWriter.name = "main";
        this.mainWriter.open(str + str2 + "_main");
        byte[] ids2 = new byte[3];
        ids2[1] = 1;
        DeviceRecord trendConfig = new DeviceRecord("".getBytes(), (byte) 1, bArr, currentTimeMillis, (byte) 3,
                (new byte[]{21, 22, 23}), new byte[3], new byte[]{},
                ids2, new byte[]{0, 0, 0},
                new byte[]{0, 0, 0}, j, (byte) 1, (byte) 10);
        this.trendWriter = new PageFileWriter(trendConfig);
        this.trendWriter.name = "trend";
        this.trendWriter.open(str + str2 + "_trend");
    }

    /**
     * Writes the last buffered packets first, because close then fills in the page count and
     * copies the index into each file.
     */
    private void closeWriters() throws IOException {
        writeMeta();
        this.mainWriter.close();
        this.trendWriter.close();
    }

    @Override
    public final void onShorts(short[] sArr) {
        // Only buffered; the samples reach the main file at the next writeMeta.
        this.sequence.sendSamples(sArr);
    }

    @Override
    public final void onTriple(short s, short s2, short s3) {
        TriplePacketWriter triplePacketWriter = this.eventBuffer;
        // Writes all three values under the writer's buffer lock, so other code locking on that
        // buffer sees all or none of them. An IOException is printed and dropped.
        synchronized (triplePacketWriter.buffer) {
            try {
                triplePacketWriter.stream.writeShort(s);
                triplePacketWriter.stream.writeShort(s2);
                triplePacketWriter.stream.writeShort(s3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onEvent(int channelIndex, int eventId, int eventData, int eventCount, int eventExtra) {
        // The packet is written to main first; if that write fails, trend is skipped and the error
        // is printed.
        this.tripleBuffer.sendParams(channelIndex, eventId, eventData, eventCount, eventExtra);
        byte[] packet = this.tripleBuffer.toPacket();
        try {
            this.mainWriter.write(packet);
            this.trendWriter.write(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCode(short s) {
        // Buffered until writeMeta.
        this.codeBuffer.send(s);
    }

    @Override
    public final void onParam(ParamState paramState) {
        this.packetBuffer.sendState(paramState);
        byte[] packet = this.packetBuffer.toPacket();
        try {
            this.mainWriter.write(packet);
            this.trendWriter.write(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void markComplete() {
        // Only sets the flag; nothing is written until commitPending or commitFlag passes it to
        // recordPage and clears it.
        this.pendingFlush = true;
    }
}
