/*
 * Reads recorded bytes from an EcgReader and passes them to a PacketDispatcher built over a
 * PacketRouter whose five listeners are all this object, leaving the callbacks to subclasses. load
 * must run first: it opens the store and creates the router and dispatcher. release closes the
 * store and drops both, so fetch and transmit have no dispatcher again until the next load.
 */
package com.dralafen;

import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;
import com.dallatec.packet.Buffer2;
import com.dallatec.packet.ChannelConfig;
import com.dallatec.packet.FormatConfig;
import com.dallatec.packet.Layout;
import com.dallatec.packet.Mapping;
import com.dallatec.packet.PacketDispatcher;
import com.dallatec.packet.PacketRouter;

import java.io.IOException;

public abstract class AbstractRecorder implements ChannelConfig, Buffer2, Layout, FormatConfig, Mapping {
    /**
     * Created in load with this object set as all five listeners; null before load and after
     * release.
     */
    public PacketRouter codecSession;
    public PacketDispatcher packetSender;
    public EcgReader store = new EcgReader();

    @Override
    public abstract void onCode(short s);

    @Override
    public abstract void onEvent(int i, int i2, int i3, int i4, int i5);

    @Override
    public abstract void onShorts(short[] sArr);

    @Override
    public abstract void onTriple(short s, short s2, short s3);

    private EcgReader getStore() {
        return this.store;
    }

    private void load(String str) throws IOException, UnknownFileException, UnknownVersionException {
        this.store.open(str);
        this.codecSession = new PacketRouter();
        this.packetSender = new PacketDispatcher(this.codecSession);
        this.codecSession.tripleListener = this;
        this.codecSession.stateListener = this;
        this.codecSession.sampleListener = this;
        this.codecSession.shortListener = this;
        this.codecSession.paramListener = this;
    }

    /**
     * Calls fetch with 1 as the second readRange argument and returns the number of bytes
     * dispatched.
     */
    private int readPage(short s) throws IOException {
        return fetch(s, (short) 1);
    }

    /**
     * Reads the store's whole content and dispatches it in one call.
     */
    private int transmit() throws IOException {
        byte[] readAll2 = this.store.readAll();
        this.packetSender.dispatch(readAll2);
        return readAll2.length;
    }

    /**
     * The returned length is the number of bytes handed to dispatch, since the same array is both
     * read and dispatched.
     */
    public final int fetch(short s, short s2) throws IOException {
        byte[] readRange = this.store.readRange(s, s2);
        this.packetSender.dispatch(readRange);
        return readRange.length;
    }

    private void release() throws IOException {
        this.store.release();
        this.codecSession = null;
        this.packetSender = null;
    }
}
