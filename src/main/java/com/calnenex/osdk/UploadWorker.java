/*
 * Runs the upload loop for an UploadManager2: each pass copies the latest settings, rebuilds the
 * queue, renews the login if needed and sends a batch of up to ten records through prepare, upload
 * and cleanup, then sleeps about a second. It reads and writes the manager's package-level fields
 * directly, under the same monitors the manager uses: lock for latestRequest and the queue object
 * for the queue.
 */
package com.calnenex.osdk;

import com.calnenex.storage.RecordInfo;
import com.calnenex.storage.SettingsData;

import java.util.ArrayList;
import java.util.Iterator;

final class UploadWorker implements Runnable {

    private final UploadManager2 manager;

    UploadWorker(UploadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Kept across passes; its fields are overwritten from latestRequest at the start of each
        // pass whenever one is set, so changes login makes to it do not carry into later passes.
        SettingsData localRequest = new SettingsData();

        while (this.manager.running.get()) {
            synchronized (this.manager.lock) {
                if (this.manager.latestRequest != null) {
                    SettingsData latest = this.manager.latestRequest;
                    localRequest.value1 = latest.value1;
                    localRequest.value8 = latest.value8;
                    localRequest.value2 = latest.value2;
                    localRequest.value3 = latest.value3;
                    localRequest.value4 = latest.value4;
                    localRequest.value5 = latest.value5;
                    localRequest.value6 = latest.value6;
                    localRequest.value7 = latest.value7;
                }
            }

            // refresh the upload queue
            if(!localRequest.isIncomplete()) {
                synchronized (manager.queue) {
                    manager.queue.clear();
                    ArrayList items = manager.listReadyItems(localRequest.value2);
                    for (Iterator it = items.iterator(); it.hasNext(); ) {
                        RecordInfo item = (RecordInfo) it.next();
                        manager.queue.add(item);
                    }
                }
            }

            // Lets a stop during the refresh end the loop before any network work starts.
            if (!manager.running.get()) {
                continue;
            }
            // step1 queue exists
            boolean queueEmpty;
            synchronized (this.manager.queue) {
                queueEmpty = this.manager.queue.isEmpty();
            }

            // create zip
            // step2: login
            // step3: post server
            if (!queueEmpty && EcgOpenApiHelper.getInstance().isNetConnect()) {

                // refresh login status
                if(!localRequest.isIncomplete()) {
                    // Same 30-minute renewal rule as refreshLogin, applied only when the queue has
                    // records and the network is up, so an idle worker does not log in.
                    if(manager.lastLoginTime == 0) {
                        manager.lastLoginTime = System.currentTimeMillis();
                    }
                    boolean needLogin = !manager.loggedIn.get() || System.currentTimeMillis() - manager.lastLoginTime >= 1000 * 60 * 30;
                    if(needLogin) {
                        manager.loggedIn.set(false);
                        boolean result = manager.login(localRequest);
                        manager.loggedIn.set(result);
                        manager.lastLoginTime = System.currentTimeMillis();
                    }
                }

                // ------------------------------
                // ------- process upload -------
                if(!localRequest.isIncomplete() && manager.loggedIn.get()) {
                    // prepare upload item
                    ArrayList localList = manager.takeBatch(localRequest);
                    // Each record completes prepare, upload and cleanup before the next starts;
                    // because every step checks the record's state, a record whose zip failed is
                    // neither uploaded nor deleted.
                    Iterator it = localList.iterator();
                    while (it.hasNext()) {
                        RecordInfo item = (RecordInfo) it.next();
                        if (item == null)
                            continue;
                        boolean needPass = item.sendStatus >= UploadManager.STATE_UPLOADED && item.deviceId.equals(localRequest.value2);
                        if (!needPass)
                            continue;

                        // ✅: 准备数据
                        manager.prepareItem(item);
                        // ✅: 上传数据
                        manager.uploadItem(item, localRequest);

                        manager.cleanupItem(item);
                    }
                }
            }

            try {
                // ONE_MINUTE_MS / 60 is 1,000 ms; an interrupt is only printed and the loop
                // continues while running is set.
                Thread.sleep(UploadManager2.ONE_MINUTE_MS / 60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
