/*
 * Sorts DataPacket copies so the highest package number comes first, as RingBuffer.getFrames
 * needs. The buffer reference is stored, but the comparison reads only the two packets.
 */
package com.dallatec.device.buffer;

import java.util.Comparator;

final class PacketComparator implements Comparator {
    final RingBuffer buffer;

    PacketComparator(RingBuffer ringBuffer) {
        this.buffer = ringBuffer;
    }

    // Orders packets by descending package number.
    private static int byPackageNumDesc(DataPacket dataObject, DataPacket dataObject2) {
        return (int) (dataObject2.packageNum - dataObject.packageNum);
    }

    @Override
    public final int compare(Object o, Object o2) {
        return byPackageNumDesc((DataPacket) o, (DataPacket) o2);
    }
}
