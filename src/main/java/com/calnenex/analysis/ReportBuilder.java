/*
 * Fills a RecordInfo from one recording. SessionParser reads the file at rec.getMedPath(path).
 * ZoneClassifier bins its rate values into five ranges, and ZoneAnalyzer classifies its beats
 * against the per-minute baselines. The results are written back as the average rate, two
 * whole-number percentages and the uploaded state. Parse and I/O exceptions propagate to the
 * caller.
 */
package com.calnenex.analysis;

import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;
import com.calnenex.osdk.UploadManager;
import com.calnenex.storage.RecordInfo;

import java.io.IOException;
import java.text.DecimalFormat;

public final class ReportBuilder {
    /**
     * fill infos to report
     */
    public static void fillReport(RecordInfo rec, String path) throws UnknownFileException, UnknownVersionException, IOException{
        // The pattern "0" formats to whole numbers, so a share of 0.256 becomes "26".
        DecimalFormat format = new DecimalFormat("0");
        //1. parse file and get the parameters list
        SessionParser parser = new SessionParser(rec.getMedPath(path));
        // divide to 3 parts and calculate
        ZoneClassifier classifier = new ZoneClassifier(parser.rateValues);
        // Groups the classifier zones by insertion index: [0] is 60–100, [1] is 101–119 plus
        // 50–59, and [2] is 120–500 plus 0–49.
        float[] percentages = new float[]{((SpeedZone) classifier.histogram.getZones().get(2)).percentage, ((SpeedZone) classifier.histogram.getZones().get(3)).percentage + ((SpeedZone) classifier.histogram.getZones().get(4)).percentage, ((SpeedZone) classifier.histogram.getZones().get(0)).percentage + ((SpeedZone) classifier.histogram.getZones().get(1)).percentage};
        // calculate
        ZoneAnalyzer analyzer = new ZoneAnalyzer(parser.allBeats, parser.averageRates, parser.bucketSize);
        // Reorders the analyzer zones, which were inserted as fast, normal, faster, into normal,
        // fast, faster.
        float[] percentageArray2 = {((SpeedZone) analyzer.histogram.getZones().get(1)).percentage,((SpeedZone) analyzer.histogram.getZones().get(0)).percentage,((SpeedZone) analyzer.histogram.getZones().get(2)).percentage};
        rec.averageHeartRate = new StringBuilder(String.valueOf(parser.getStore())).toString();
        rec.suspectedRisk = new StringBuilder(String.valueOf(format.format(percentages[0] * 100.0f))).toString();
        // Uses indices 1 and 2 of the reordered array, which are the fast and faster shares, each
        // scaled to percent before summing.
        rec.normalRange = new StringBuilder(String.valueOf(format.format(percentageArray2[1] * 100.0f + percentageArray2[2] * 100.0f))).toString();
        rec.sendStatus = UploadManager.STATE_UPLOADED;
    }
}
