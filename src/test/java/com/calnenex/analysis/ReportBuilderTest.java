package com.calnenex.analysis;

import static org.junit.Assert.assertEquals;

import com.calnenex.record.Recording;
import com.calnenex.storage.RecordInfo;
import com.dallatec.analysis.result.EcgResult;
import com.dallatec.packet.ParamState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A recording whose beat packets carry RR 750 ms (80 bpm) with one premature beat
 * (500 ms) and its pause (1000 ms) is analysed into average heart rate 80, all rates in the
 * normal zone and 2 of 40 beats (5 %) coded as off-rhythm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportBuilderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void beatPacketsAnalysedToTheFiguresTheirRrImply() throws Exception {
        int[] rr = new int[41];
        Arrays.fill(rr, 750);
        rr[20] = 500;
        rr[21] = 1000;

        Recording rec = new Recording(tmp.getRoot(), "09-30-00-id", (byte) 1, new byte[0]);
        int beat = 0;
        int timeMs = 0;
        for (int second = 0; second < 31; second++) {
            List<ParamState> beats = new ArrayList<ParamState>();
            while (beat < rr.length && timeMs + rr[beat] < (second + 1) * 1000) {
                timeMs += rr[beat];
                // timestamps count samples at 500 Hz
                beats.add(Recording.beat(timeMs / 2, 60000 / rr[beat], rr[beat]));
                beat++;
            }
            rec.second(new short[][] { { 2048, 2048, 2048 } }, null, beats.toArray(new ParamState[0]));
        }
        String path = rec.finish();

        SessionParser parser = new SessionParser(path);
        assertEquals(41, parser.allBeats.size());
        for (int i = 0; i < rr.length; i++) {
            assertEquals(rr[i], ((EcgResult) parser.allBeats.get(i)).qrsDuration);
        }
        // 33 five-beat windows: 31 at 80 bpm, one with the short beat (85), one with the pause (75)
        assertEquals(33, parser.rateValues.size());

        RecordInfo record = new RecordInfo();
        record.fileBaseName = "09-30-00-id";
        ReportBuilder.fillReport(record, tmp.getRoot().getPath());
        assertEquals("80", record.averageHeartRate);
        assertEquals("100", record.suspectedRisk);
        assertEquals("5", record.normalRange);
        assertEquals(22, record.sendStatus);
    }

    @Test
    public void longRecordingKeepsItsBeatsPerMinuteThroughAMinuteWithoutBeats() throws Exception {
        Recording rec = new Recording(tmp.getRoot(), "10-00-00-id", (byte) 1, new byte[0]);
        int timeMs = 0;
        for (int second = 0; second < 630; second++) {
            List<ParamState> beats = new ArrayList<ParamState>();
            while (timeMs + 750 < (second + 1) * 1000) {
                timeMs += 750;
                // the third minute has no beats (the leads were off)
                if (timeMs < 120000 || timeMs >= 180000) {
                    beats.add(Recording.beat(timeMs / 2, 80, 750));
                }
            }
            rec.second(new short[][] { { 2048, 2048, 2048 } }, null, beats.toArray(new ParamState[0]));
        }
        SessionParser parser = new SessionParser(rec.finish());
        // one beat count per full minute, and a baseline for each minute that had beats
        assertEquals(10, parser.rateValues.size());
        assertEquals(80, ((Integer) parser.rateValues.get(0)).intValue());
        assertEquals(9, parser.averageRates.size());
    }

    @Test
    public void recordingWithoutTheAnalysisChannelIsReportedWithoutBeats() throws Exception {
        Recording rec = new Recording(tmp.getRoot(), "11-00-00-id", (byte) 1, new byte[0],
                Recording.channel(1, 4), Recording.channel(21, 1));
        for (int second = 0; second < 10; second++) {
            rec.second(new short[][] { { 2048, 2048, 2048 } }, (short) 365, Recording.beat(second * 500, 80, 750));
        }
        rec.finish();
        RecordInfo record = new RecordInfo();
        record.fileBaseName = "11-00-00-id";
        ReportBuilder.fillReport(record, tmp.getRoot().getPath());
        assertEquals("0", record.averageHeartRate);
        assertEquals(22, record.sendStatus);
    }
}
