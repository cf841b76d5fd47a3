/*
 * Reads an ECG recording through the inherited store and builds the beat lists, baselines and rate
 * series used by the zone classes. The constructor runs parseFile before transmit, because
 * transmit reads the record and frameCount that parseFile opened. parseFile registers this object
 * on every PacketRouter listener slot and fetches the recording in slices of up to 60 seconds.
 * onParam appends each beat to allBeats, rawRates and the slice buffer beatRecords, and keeps a
 * running qrsDuration sum for qualifying beats. After each slice, parseFile folds beatRecords into
 * minuteValues and averageRates and resets the slice state. computeRates then derives rateValues,
 * which getStore averages.
 */
package com.calnenex.analysis;

import android.text.format.Time;

import com.dallatec.analysis.result.EcgResult;
import com.dralafen.AbstractRecorder;
import com.dralafen.Channel;
import com.dralafen.DeviceRecord;
import com.dralafen.EcgReader;
import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;
import com.dallatec.packet.ParamState;
import com.dallatec.packet.PacketDispatcher;
import com.dallatec.packet.PacketRouter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SessionParser extends AbstractRecorder {

    /**
     * Width of the moving average in computeRates.
     */
    private static int SMOOTH_WINDOW = 5;
    long startTime;
    List allBeats;
    short sampleRate;
    List averageRates;
    private String[] timeLabels = new String[0];
    /**
     * Overwritten in parseFile from channel 23. ZoneAnalyzer receives it as windowMinutes and
     * multiplies it by 60 to get each baseline window's length.
     */
    int bucketSize = 500;
    /**
     * Position of the next beat within beatRecords. onParam's three-beat look-back relies on it
     * being reset together with beatRecords.
     */
    int beatIndex = 0;
    int normalBeatCount = 0;
    int normalSum = 0;
    /**
     * Holds each beat's qrsDuration for recordings under 600 seconds. Longer recordings get one
     * beat-count entry per full minute.
     */
    List minuteValues = new ArrayList();
    short durationSeconds;
    List rateValues = new ArrayList();
    List rawRates = new ArrayList();
    private String filePath;

    private List beatRecords = new ArrayList();


    public SessionParser(String path) throws UnknownFileException, UnknownVersionException, IOException{
        this.allBeats = new ArrayList();
        this.averageRates = new ArrayList();
        this.filePath = path;
        parseFile();
        transmit();
    }

    /**
     * Same mapping as the switch in parseFile. Sample type 4 and unknown types fall back to 500.
     */
    private static int bucketSizeFor(int sampleType) {
        int bucketSize = 500;
        switch (sampleType) {
            case 0:
                bucketSize = 100;
                break;
            case 1:
                bucketSize = 128;
                break;
            case 2:
                bucketSize = 200;
                break;
            case 3:
                bucketSize = 256;
                break;
            case 5:
                bucketSize = 512;
                break;
        }
        return bucketSize;
    }

    private String formatLabel(long i) {
        // Spaces the labels one sixth of the recording apart. For a frameCount of 720, label i is
        // at start + 120·i seconds, printed as hours and minutes because 720 > 360.
        long divisor = ((long) this.sampleRate) / 6;
        return this.store.frameCount > 360 ? formatTime(this.startTime, divisor * i, "%H:%M") : formatTime(this.startTime, divisor * i, "%H:%M:%S");
    }

    private static String formatTime(long startTime, long delta, String format) {
        Time time = new Time();
        // Time.set takes milliseconds, so the second offset is scaled by 1000.
        time.set((delta * 1000) + startTime);
        return time.format(format);
    }

    /**
     * If onParam counted no qualifying beats, the slice average is taken directly. With more than
     * 10 records, 5 are trimmed from each end, so 12 records average indices 5 and 6. Otherwise
     * the running sum from onParam is used. Integer division truncates the result.
     */
    private void accumulateAverage(List records) {
        if (this.normalBeatCount == 0) {
            if (records.size() > 10) {
                for (int i = 5; i < records.size() - 5; i++) {
                    this.normalBeatCount++;
                    this.normalSum += ((EcgResult) records.get(i)).qrsDuration;
                }
                this.averageRates.add(this.normalSum / this.normalBeatCount);
                return;
            }
            for (int i = 0; i < records.size(); i++) {
                this.normalBeatCount++;
                this.normalSum += ((EcgResult) records.get(i)).qrsDuration;
            }
            this.averageRates.add(this.normalSum / this.normalBeatCount);
            return;
        }
        this.averageRates.add(this.normalSum / this.normalBeatCount);
    }

    private long release() {
        return this.startTime;
    }

    private void transmit() {
        long startTime = this.store.getRecord().recordTime;
        this.startTime = startTime;
        // Seven labels mark positions 0 to 6 sixths, so the first and last sit at the start and
        // end of the recording.
        this.timeLabels = new String[7];
        this.sampleRate = this.store.frameCount;
        for (int j = 0; j < 7; j++) {
            // sampleRate / 6 is integer division: 100 gives 16.
            this.timeLabels[j] = this.store.frameCount > 360 ? formatTime(startTime, (this.sampleRate / 6) * j, "%H:%M") : formatTime(startTime, (this.sampleRate / 6) * j, "%H:%M:%S");
        }
    }

    private String[] getTimeLabels() {
        return this.timeLabels;
    }

    private int getRecordLength() {
        return this.store.frameCount;
    }

    private void parseFile() throws IOException, UnknownFileException, UnknownVersionException {
        if (new File(filePath).exists()) {
            String file = this.filePath;
            this.store.open(file);
            // All five listener slots point here, so the router's decoded output reaches this
            // object's callbacks.
            this.codecSession = new PacketRouter();
            this.packetSender = new PacketDispatcher(this.codecSession);
            this.codecSession.tripleListener = this;
            this.codecSession.stateListener = this;
            this.codecSession.sampleListener = this;
            this.codecSession.shortListener = this;
            this.codecSession.paramListener = this;
            short i = 0;
            EcgReader store = this.store;
            DeviceRecord record = store.getRecord();

            // Channel id 23 selects the sample type; if absent, channel stays null and the
            // bucket size takes its default.
            int idx = record.indexOfId(23);
            Channel channel;
            if (idx == -1) {
                channel = null;
            }else{
                // Copies the channel's settings from the record's parallel arrays at the same
                // index.
                channel = new Channel();

                channel.id = record.ids[idx];
                channel.gain = record.gains[idx];
                channel.compression = record.compressions[idx];
                channel.precision = record.precisions[idx];
                channel.voltage = record.voltages[idx];
                channel.sampleIndex = record.samples[idx];
            }
            int bucketSize;
            // An absent channel switches on -1 and takes the default of 500.
            switch(channel == null ? -1 : channel.sampleIndex){
                case 0:
                    bucketSize = 100;
                    break;
                case 1:
                    bucketSize = 128;
                    break;
                case 2:
                    bucketSize = 200;
                    break;
                case 3:
                    bucketSize = 256;
                    break;
                case 4:
                    bucketSize = 500;
                    break;
                case 5:
                    bucketSize = 512;
                    break;
                default:
                    bucketSize = 500;
            }
            this.bucketSize = bucketSize;
            // frameCount is treated as a duration in seconds; the slicing below divides it by 60
            // to count minutes.
            short frameCount = this.store.frameCount;
            this.durationSeconds = frameCount;
            // Three regimes. Up to 60 seconds is read in one fetch. 61–599 seconds are read per
            // minute, keeping every beat's qrsDuration. 600 seconds or more are read per minute,
            // keeping only a per-minute count.
            if (frameCount <= 60) {
                fetch((short) 0, this.durationSeconds);
                for (int j = 0; j < this.beatRecords.size(); j++) {
                    this.minuteValues.add(Integer.valueOf(((EcgResult) this.beatRecords.get(j)).qrsDuration));
                }
                if (this.beatRecords.size() > 0) {
                    accumulateAverage(this.beatRecords);
                }
                this.beatIndex = 0;
                this.normalSum = 0;
                this.normalBeatCount = 0;
                this.beatRecords.clear();
            } else if (frameCount < 600) {
                // Runs durationSeconds / 60 + 1 times, so a trailing partial minute is fetched
                // too. For 150 seconds the fetches start at 0, 60 and 120. For exactly 120 seconds
                // the last fetch starts at 120.
                while (i <= this.durationSeconds / 60) {
                    fetch((short) (i * 60), (short) 60);
                    for (int j = 0; j < this.beatRecords.size(); j++) {
                        this.minuteValues.add(Integer.valueOf(((EcgResult) this.beatRecords.get(j)).qrsDuration));
                    }
                    if (this.beatRecords.size() > 0) {
                        accumulateAverage(this.beatRecords);
                    }
                    this.beatIndex = 0;
                    this.normalSum = 0;
                    this.normalBeatCount = 0;
                    this.beatRecords.clear();
                    i = (short) (i + 1);
                }
            } else {
                while (i <= this.durationSeconds / 60) {
                    fetch((short) (i * 60), (short) 60);
                    // The last slice is fetched but adds no value. Each other minute adds
                    // beatIndex + 1, one more than the beats onParam saw in that slice.
                    if (i != this.durationSeconds / 60) {
                        if (this.beatRecords.size() > 0) {
                            accumulateAverage(this.beatRecords);
                        }
                        this.minuteValues.add(Integer.valueOf(this.beatIndex + 1));
                    }
                    // Resetting these per slice makes the three-beat look-back and the
                    // qualifying-beat average start fresh each minute.
                    this.beatIndex = 0;
                    this.normalSum = 0;
                    this.normalBeatCount = 0;
                    this.beatRecords.clear();
                    i = (short) (i + 1);
                }
            }
            computeRates();
        }
    }

    private int getBucketSize() {
        return this.bucketSize;
    }

    private List getRateValues() {
        return this.rateValues;
    }

    private void computeRates() {
        // Recordings under 600 seconds turn qrsDuration values into bpm via 60000 / value; longer
        // ones already hold per-minute counts.
        if (this.durationSeconds < 600) {
            int i;
            if (this.minuteValues.size() >= 7) {
                i = 2;
                int windowSum;
                int avg;
                int rate;
                while (i < this.minuteValues.size()) {
                    // Averages five values at a time, starting at index 2 and stopping while two
                    // values remain after the window. With 10 values, i is 2 and 3, covering
                    // indices 2–6 and 3–7.
                    if (SMOOTH_WINDOW + i <= this.minuteValues.size() - 2) {
                        windowSum = (((((Integer) this.minuteValues.get(i)).intValue() + ((Integer) this.minuteValues.get(i + 1)).intValue()) + ((Integer) this.minuteValues.get(i + 2)).intValue()) + ((Integer) this.minuteValues.get(i + 3)).intValue()) + ((Integer) this.minuteValues.get(i + 4)).intValue();

                        avg = windowSum / 5;
                        // A zero average is kept as 0 to avoid dividing by zero.
                        if (avg == 0) {
                            this.rateValues.add(Integer.valueOf(avg));
                        } else {
                            // Converts a millisecond interval to beats per minute: an average of
                            // 800 gives 75.
                            rate = 60000 / avg;
                            this.rateValues.add(Integer.valueOf(rate));
                        }
                    }
                    i++;
                }
                return;
            } else {
                // With fewer than 7 values there is no smoothing, and each value is converted on
                // its own.
                for (int i2 = 0; i2 < this.minuteValues.size(); i2++) {
                    if (((Integer) this.minuteValues.get(i2)).intValue() == 0) {
                        this.rateValues.add((Integer) this.minuteValues.get(i2));
                    } else {
                        this.rateValues.add(Integer.valueOf(60000 / ((Integer) this.minuteValues.get(i2)).intValue()));
                    }
                }
                return;
            }
        }
        // rateValues becomes the same list object as minuteValues, not a copy.
        this.rateValues = this.minuteValues;
    }

    private List getRawRates() {
        return this.rawRates;
    }

    private List getAllBeats() {
        return this.allBeats;
    }

    private List getAverageRates() {
        return this.averageRates;
    }

    /**
     * Integer mean of rateValues, or 0 when the list is empty. For [70, 75, 81] the sum is 226 and
     * the result is 75.
     */
    public final int getStore(){
        int avg = 0;
        int sum = 0;
        int len = this.rateValues.size();
        if (len != 0) {
            for (int i = 0; i < len; i++) {
                sum += ((Integer) this.rateValues.get(i)).intValue();
            }
            avg = sum / len;
        }
        return avg;
    }



    @Override
    public final void onCode(short code) {
    }

    @Override
    public final void onEvent(int ecgEvent, int timestampMs, int paramValue, int rawValue, int param4) {
    }

    @Override
    public final void onParam(ParamState stats) {
        EcgResult param = new EcgResult(stats.timestamp, stats.prInterval, stats.qrsDuration, stats.qtInterval);
        this.rawRates.add(Integer.valueOf(param.qrsDuration));
        this.allBeats.add(param);
        this.beatRecords.add(param);
        // Counts the middle beat (beatIndex - 1) only when it and both neighbours have qtInterval
        // 1. If beats 0–2 all qualify, beat 1's qrsDuration is added when beatIndex is 2.
        if (this.beatIndex >= 2
                && ((EcgResult) this.beatRecords.get(this.beatIndex - 2)).qtInterval == 1
                && ((EcgResult) this.beatRecords.get(this.beatIndex - 1)).qtInterval == 1
                && ((EcgResult) this.beatRecords.get(this.beatIndex)).qtInterval == 1) {
            this.normalBeatCount++;
            this.normalSum += ((EcgResult) this.beatRecords.get(this.beatIndex - 1)).qrsDuration;
        }
        this.beatIndex++;
    }

    @Override
    public final void onShorts(short[] units) {
    }

    @Override
    public final void onTriple(short ecgType, short startTimestampSec, short lengthSeconds) {
    }
}
