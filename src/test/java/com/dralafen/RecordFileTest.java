package com.dralafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnenex.record.Recording;
import com.dallatec.packet.ChannelConfig;
import com.dallatec.packet.Layout;
import com.dallatec.packet.Mapping;
import com.dallatec.packet.PacketDispatcher;
import com.dallatec.packet.PacketRouter;
import com.dallatec.packet.ParamState;
import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A recording written by the project's writers reads back equal through EcgReader. */
public class RecordFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Collects what the packet decoders hand on, one line per value. */
    static final class Collector implements ChannelConfig, Layout, Mapping {
        final List<String> lines = new ArrayList<String>();

        @Override
        public void onShorts(short[] samples) {
            StringBuilder sb = new StringBuilder("S");
            for (short s : samples) {
                sb.append(' ').append(s);
            }
            lines.add(sb.toString());
        }

        @Override
        public void onCode(short value) {
            lines.add("T " + value);
        }

        @Override
        public void onParam(ParamState s) {
            lines.add("B " + s.timestamp + " " + s.prInterval + " " + s.qrsDuration + " " + s.qtInterval
                    + " " + s.rate + " " + s.time20 + " " + s.timestampMs);
        }

        void decode(byte[] bytes) throws IOException {
            PacketRouter router = new PacketRouter();
            router.sampleListener = this;
            router.shortListener = this;
            router.stateListener = this;
            new PacketDispatcher(router).dispatch(bytes);
        }
    }

    private static short[][] frames(int second) {
        short[][] frames = new short[10][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new short[] { (short) (2048 + second * 100 + i), (short) (1000 - i), (short) -i };
        }
        return frames;
    }

    /** Writes 5 seconds (beats in seconds 1 and 3, a mark after second 2) and the expected lines per second. */
    private List<List<String>> record(Recording rec) throws IOException {
        List<List<String>> expected = new ArrayList<List<String>>();
        for (int sec = 0; sec < 5; sec++) {
            Collector c = new Collector();
            short[][] frames = frames(sec);
            for (short[] f : frames) {
                c.onShorts(f);
            }
            Short temp = (short) (365 + sec);
            c.onCode(temp);
            ParamState[] beats = sec % 2 == 1
                    ? new ParamState[] { Recording.beat(sec * 500, 75, 800), Recording.beat(sec * 500 + 400, 80, 750) }
                    : new ParamState[0];
            for (ParamState b : beats) {
                c.onParam(b);
            }
            rec.writer.dirty = sec == 2;
            rec.second(frames, temp, beats);
            expected.add(c.lines);
        }
        return expected;
    }

    @Test
    public void recordingReadsBackWholeAndBySecondRange() throws Exception {
        Recording rec = new Recording(tmp.getRoot(), "10-00-00-x", (byte) 1, new byte[] { 7, 8, 9 });
        List<List<String>> expected = record(rec);
        String path = rec.finish();
        assertTrue(path.endsWith("10-00-00-x_main"));

        EcgReader reader = new EcgReader();
        reader.open(path);
        DeviceRecord header = reader.getRecord();
        assertEquals(5, reader.frameCount);
        assertEquals(Recording.START, header.recordTime);
        assertEquals(Recording.USER_ID, header.userId);
        assertArrayEquals(new byte[] { 1, 23, 21 }, header.ids);
        assertArrayEquals(new byte[] { 7, 8, 9 }, header.extension);
        assertEquals(header.toBytes().length, reader.dataOffset);
        // the mark set while second 2 was written flags the index entry that starts second 3
        assertArrayEquals(new short[] { 3 }, reader.markers);

        List<String> all = new ArrayList<String>();
        for (List<String> sec : expected) {
            all.addAll(sec);
        }
        Collector whole = new Collector();
        whole.decode(reader.readAll());
        assertEquals(all, whole.lines);

        Collector range = new Collector();
        range.decode(reader.readRange((short) 1, (short) 2));
        List<String> seconds1and2 = new ArrayList<String>(expected.get(1));
        seconds1and2.addAll(expected.get(2));
        assertEquals(seconds1and2, range.lines);

        Collector last = new Collector();
        last.decode(reader.readRange((short) 4, (short) 1));
        assertEquals(expected.get(4), last.lines);
    }

    @Test
    public void fileWithoutIndexReadsWholeButNotByRange() throws Exception {
        Recording rec = new Recording(tmp.getRoot(), "plain", (byte) 0, new byte[0]);
        List<List<String>> expected = record(rec);
        EcgReader reader = new EcgReader();
        reader.open(rec.finish());
        Collector whole = new Collector();
        whole.decode(reader.readAll());
        assertEquals(expected.get(0), whole.lines.subList(0, expected.get(0).size()));
        try {
            reader.readRange((short) 0, (short) 1);
            fail("range read without index");
        } catch (IOException expectedError) {
            assertTrue(expectedError.getMessage().contains("did not get start"));
        }
    }

    private File file(byte[] bytes) throws IOException {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }

    @Test
    public void readerChecksSignAndVersion() throws Exception {
        DeviceRecord record = new DeviceRecord("MED".getBytes(), (byte) 1, new byte[12], 1L, 2L, (byte) 0);
        byte[] bytes = record.toBytes();
        bytes[0] = 'X';
        try {
            new EcgReader().open(file(bytes).getPath());
            fail("not a record file");
        } catch (UnknownFileException expected) {
        }
        bytes = record.toBytes();
        bytes[3] = 2;
        try {
            new EcgReader().open(file(bytes).getPath());
            fail("unknown version");
        } catch (UnknownVersionException expected) {
        }
    }

    @Test
    public void versionZeroHeaderHasOneByteExtensionLength() throws Exception {
        DeviceRecord record = new DeviceRecord("MED".getBytes(), (byte) 0, new byte[12], 1L, 2L, (byte) 0);
        RecordUtil.addChannel(record, new Channel());
        record.setExtension(new byte[] { 5, 6 });
        byte[] header = record.toBytes();
        byte[] bytes = new byte[header.length + 2];
        System.arraycopy(header, 0, bytes, 0, header.length);
        EcgReader reader = new EcgReader();
        reader.open(file(bytes).getPath());
        assertEquals(header.length, reader.dataOffset);
        assertEquals(2L, reader.getRecord().userId);
        assertEquals(1, reader.getRecord().dataTypeNum);
        // version 0 skips the extension bytes
        assertEquals(0, reader.getRecord().extension.length);
    }
}
