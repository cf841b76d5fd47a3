package com.calnenex.record;

import com.dallatec.packet.PacketWriter;
import com.dallatec.packet.ParamState;
import com.dallatec.packet.SamplePacketWriter;
import com.dallatec.packet.ShortPacketWriter;
import com.dallatec.packet.StatePacketWriter;
import com.dralafen.Channel;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Test helper: writes a recording the way the device recorder does, one second at a time through
 * RecordWriter and the packet writers (3-lead samples, temperature, beat state), then finishes the
 * main file.
 */
public final class Recording {
    public static final long USER_ID = 4711L;
    public static final long START = 1500000000000L;

    public final RecordWriter writer;
    final SamplePacketWriter samples = new SamplePacketWriter((byte) 1);
    final ShortPacketWriter temperature = new ShortPacketWriter();
    final StatePacketWriter states = new StatePacketWriter();

    public Recording(File dir, String name, byte indexFlag, byte[] extension) throws IOException {
        this(dir, name, indexFlag, extension, channel(1, 4), channel(23, 4), channel(21, 1));
    }

    public Recording(File dir, String name, byte indexFlag, byte[] extension, Channel... recorded) throws IOException {
        LinkedList<Channel> channels = new LinkedList<Channel>(Arrays.asList(recorded));
        writer = new RecordWriter((byte) 0);
        writer.open(START, dir.getPath() + "/", name, USER_ID, "A07130601001".getBytes(), indexFlag,
                channels, extension);
    }

    public static Channel channel(int id, int sampleIndex) {
        Channel channel = new Channel();
        channel.id = (byte) id;
        channel.sampleIndex = (byte) sampleIndex;
        return channel;
    }

    public static ParamState beat(int timestamp, int heartRate, int rr) {
        ParamState state = new ParamState();
        state.timestamp = timestamp;
        state.prInterval = (short) heartRate;
        state.qrsDuration = (short) rr;
        state.qtInterval = 1;
        state.rate = (short) heartRate;
        state.time20 = (short) (rr / 3);
        state.timestampMs = timestamp * 2;
        return state;
    }

    /** Writes one second: the sample frames, an optional temperature and the beats. */
    public void second(short[][] frames, Short temp, ParamState... beats) throws IOException {
        for (short[] frame : frames) {
            samples.sendSamples(frame);
        }
        if (temp != null) {
            temperature.send(temp);
        }
        write(samples);
        write(temperature);
        // Like the recorder, one state packet per beat.
        for (ParamState beat : beats) {
            states.sendState(beat);
            write(states);
        }
        writer.save();
    }

    private void write(PacketWriter packetWriter) throws IOException {
        byte[] packet = packetWriter.toPacket();
        if (packet != null && writer.mainEncoder.isValidByte(packetWriter.type)) {
            writer.mainEncoder.write(packet);
        }
    }

    public String finish() throws IOException {
        writer.sync();
        writer.mainEncoder.close();
        return writer.getMainPath();
    }
}
