/*
 * Runs once a recording stops: it builds the report for the stored record from the cache path,
 * saves it, and sends the heart-rate statistics to the record callback. If building or saving
 * throws one of the caught exceptions, the record is marked STATE_FAILED and the callback gets a
 * null id with zero statistics.
 */
package com.calnenex.osdk;

import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;
import com.calnenex.analysis.ReportBuilder;
import com.calnenex.storage.RecordInfo;

import java.io.IOException;

/**
 * Fills in the report for a finished recording, saves it and reports the statistics.
 */
final class RecordEndTask implements Runnable {
     final OsdkManager owner;
    private final RecordInfo recordData;
    private final EcgOpenApiCallback.RecordCallback recordCallback;
    private final long recordId;

    RecordEndTask(OsdkManager owner, RecordInfo dbData,
                         EcgOpenApiCallback.RecordCallback callback, long id) {
        this.owner = owner;
        this.recordData = dbData;
        this.recordCallback = callback;
        this.recordId = id;
    }

    @Override
    public void run() {
        // success is set only after the report is filled and saved, so the failure branch below
        // runs when either step throws one of the caught exceptions.
        boolean success = false;
        try {
            ReportBuilder.fillReport(this.recordData, owner.cachePath);
            owner.database.updateRecord(this.recordData);
            success = true;
            if (recordCallback != null) {
                int totalBeats = Integer.valueOf(recordData.averageHeartRate);
                int normEcg = Integer.valueOf(recordData.normalRange);
                int svEcg = Integer.valueOf(recordData.suspectedRisk);
                // With no beats counted, both rates become 0. Otherwise afEcg is the share outside
                // the normal range; for example, a normalRange of "85" gives 15.
                svEcg = totalBeats > 0 ? svEcg : 0;
                int afEcg = totalBeats > 0 ? 100 - normEcg : 0;
                recordCallback.recordStatistics(recordId+"", totalBeats, svEcg, afEcg);
            }
        } catch (UnknownFileException e2) {
            e2.printStackTrace();
        } catch (UnknownVersionException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        if (!success) {
            recordData.isFromServer = UploadManager2.STATE_FAILED;
            owner.database.updateRecord(recordData);
            if (recordCallback != null) {
                recordCallback.recordStatistics(null, 0, 0, 0);
            }
        }
    }
}
