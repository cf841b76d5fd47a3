/*
 * Runs the manager's processing loop on its own thread. Each pass converts records in
 * STATE_CONVERTING and passes converted records still below UploadManager2.STATE_UPLOADED to
 * upload. It then deletes the files and stored entries of records that have reached that value,
 * and sleeps one second before the next pass.
 */
package com.calnenex.osdk;

import com.calnenex.storage.RecordInfo;

import java.io.File;
import java.util.ArrayList;

final class UploadTask implements Runnable {
    /**
     * Reads and updates the manager's items, store, basePath and running fields directly.
     */
    final UploadManager owner;

    UploadTask(UploadManager manager) {
        owner = manager;
    }

    // Keeps converting, uploading and cleaning up records while the manager is running.
    @Override
    public final void run() {
        // Loops with a one-second pause between passes for as long as running is true. The loop
        // ends only when running is cleared.
        while (owner.running.get()) {
            for (RecordInfo record : (ArrayList<RecordInfo>) owner.items) {
                if (record != null) {
                    if (record.sendStatus == UploadManager.STATE_CONVERTING) {
                        owner.convert(record);
                        // convert already saves the record, so this saves the same state a second
                        // time.
                        owner.store.updateRecord(record);
                    }
                    // Checked after convert, so a record converted in this pass goes to upload in
                    // the same pass.
                    if (record.isFromServer < UploadManager2.STATE_UPLOADED && record.sendStatus == UploadManager.STATE_CONVERTED) {
                        owner.upload(record);
                    }
                }
            }
            ArrayList doneList = new ArrayList();
            for (RecordInfo record : (ArrayList<RecordInfo>) owner.items) {
                // Null entries are skipped here, as in the conversion loop above.
                if (record != null && record.isFromServer >= UploadManager2.STATE_UPLOADED) {
                    doneList.add(record);
                }
            }
            for (RecordInfo record : (ArrayList<RecordInfo>) doneList) {
                if (record.isFromServer >= UploadManager2.STATE_UPLOADED) {
                    String filePath = owner.getFilePath(record);
                    File file = new File(filePath);
                    boolean deleted1 = file.exists() ? file.delete() : true;
                    String indexPath = record == null ? null : record.getIndexPath(owner.basePath);
                    File indexFile = new File(indexPath);
                    boolean deleted2 = indexFile.exists() ? indexFile.delete() : true;
                    // The entry is kept when either file could not be deleted, so the next pass
                    // tries again.
                    if (deleted1 && deleted2) {
                        owner.store.deleteRecord(record.userId);
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop goes on for as long as running is
                // true.
                e.printStackTrace();
            }
        }
    }
}
