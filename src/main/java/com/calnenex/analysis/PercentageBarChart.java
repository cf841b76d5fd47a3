/*
 * Counts samples into an ordered list of SpeedZone ranges and keeps each zone's share current.
 * addSample increments the total and then every zone whose closed range holds the sample. It then
 * recomputes each zone's percentage as count / total. A sample that lies in no zone still raises
 * the total, so the shares can sum below 1. Zones must be added before samples, because earlier
 * samples are never recounted.
 */
package com.calnenex.analysis;

import java.util.Iterator;
import java.util.LinkedList;

public final class PercentageBarChart {
    int total = 0;
    /**
     * Callers read zones by insertion order through getZones().get(i).
     */
    LinkedList zones = new LinkedList();
    private int getTotal() {
        return this.total;
    }

    private void computePercentages() {
        if (this.zones.isEmpty()) {
            return;
        }
        float size = this.total;
        Iterator i = this.zones.iterator();
        while (i.hasNext()) {
            SpeedZone baseSpeedZone = (SpeedZone) i.next();
            baseSpeedZone.percentage = ((float) baseSpeedZone.count) / size;
        }
    }

    private void clear() {
        this.total = 0;
        this.zones.clear();
    }

    public final void addSample(float sample) {
        // The total rises even when no zones exist yet.
        this.total++;
        if (this.zones.isEmpty()) {
            return;
        }
        boolean next = false;
        Iterator i = this.zones.iterator();
        while (i.hasNext()) {
            SpeedZone baseSpeedZone = (SpeedZone) i.next();
            // Both bounds are inclusive. A sample in a gap between zones counts in none, and one
            // in overlapping zones counts in each.
            if (sample >= baseSpeedZone.lower && sample <= baseSpeedZone.upper) {
                next = true;
            } else {
                next = false;
            }
            if (next) {
                baseSpeedZone.count++;
            }
        }
        if (this.zones.isEmpty()) {
            return;
        }
        float total = this.total;
        Iterator zones = this.zones.iterator();
        while (zones.hasNext()) {
            SpeedZone baseSpeedZone = (SpeedZone) zones.next();
            baseSpeedZone.percentage = ((float) baseSpeedZone.count) / total;
        }
    }

    public final void addZone(SpeedZone SpeedZone) {
        this.zones.add(SpeedZone);
    }

    public final boolean isEmpty() {
        return this.total == 0;
    }

    /**
     * Returns null rather than an empty list, so callers that index into the result need at least
     * one zone added.
     */
    public final LinkedList getZones() {
        if (this.zones.isEmpty()) {
            return null;
        }
        return this.zones;
    }

    @Override
    public final String toString() {
        // Returns null, not a string, when no zones exist.
        if (this.zones.isEmpty()) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        buf.append("PercentageBarChart:");
        buf.append("(total:" + this.total + ")");
        Iterator i = this.zones.iterator();
        while (i.hasNext()) {
            SpeedZone baseSpeedZone = (SpeedZone) i.next();
            buf.append("" + baseSpeedZone.toString());
        }
        return buf.toString();
    }
}
