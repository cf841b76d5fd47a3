/*
 * Drives a background upload of locally stored ECG records: a worker thread repeatedly snapshots
 * the latest settings, rebuilds a shared queue from the database records that listReadyItems
 * selects, logs in when needed, and moves each record through prepareItem, uploadItem and
 * cleanupItem. Progress is kept in each record's isFromServer field as one of the STATE_ constants
 * and saved through EcgRecordDao after each change, so an interrupted pass resumes from the saved
 * state. The queue and latestRequest are each guarded by their own monitor, while the login and
 * running flags are atomic. Several private helpers repeat the worker's steps in instance or
 * static form.
 */
package com.calnenex.osdk;

import com.calnenex.osdk.util.LoginParams;
import com.calnenex.osdk.util.Md5Digester;
import com.calnenex.osdk.util.UploadInfo;
import com.calnenex.osdk.util.ZipUtils;
import com.calnenex.osdk.dispatch.RequestSender;
import com.calnenex.osdk.request.RecordInfoRequest;
import com.calnenex.osdk.request.ValidateUserRequest;
import com.calnenex.osdk.response.JsonParser;
import com.calnenex.osdk.response.SimpleResponse;
import com.calnenex.osdk.response.UserInfoResponse;
import com.calnenex.storage.DateUtils;
import com.calnenex.storage.EcgRecordDao;
import com.calnenex.storage.RecordInfo;
import com.calnenex.storage.SettingsData;
import com.calnenex.storage.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipOutputStream;

/**
 * Uploads ECG records to the server automatically
 * 
 */
public final class UploadManager2 {
    
    /**
     * 正在生成zip包
     */
    public static final int STATE_PREPARING = 30;
    /**
     * 生成zip文件完毕
     */
    public static final int STATE_PREPARED = 31;
    /**
     * 正在上传
     */
    public static final int STATE_UPLOADING = 40;
    /**
     * 上传成功
     */
    public static final int STATE_UPLOADED = 41;
    /**
     * 上传失败
     */
    public static final int STATE_FAILED = 42;
    
    /**
     * 一分钟对应的毫秒数
     */
    static final long ONE_MINUTE_MS = 60000;

    /**
     * Cleared by stop; the worker tests it at the top of each pass and again after rebuilding the
     * queue, so the loop ends once the current pass reaches one of these checks rather than at
     * once.
     */
    AtomicBoolean running = new AtomicBoolean(false);
    Thread uploadThread;

    /**
     * Holds whether the last login attempt succeeded; queue processing is skipped while it is
     * false.
     */
    AtomicBoolean loggedIn = new AtomicBoolean(false);
    /**
     * Most recent complete settings given to setLatestRequest; read and written under lock, and
     * copied field by field into the worker's own SettingsData on each pass.
     */
    SettingsData latestRequest;

    private SettingsStore sessionStore;
    private SessionProvider provider;

    private EcgRecordDao database = null;
    private String baseDir;

    private RequestSender apiClient;

    /**
     * Monitor for latestRequest only; the queue is guarded separately by synchronizing on the
     * queue object itself.
     */
    Object lock = new Object();

    /**
     * Records awaiting upload for the current user; cleared and refilled from the database on
     * every worker pass, and drained from the tail by takeBatch.
     */
    LinkedList queue = new LinkedList();

    /**
     * A single Runnable that is shared by every thread startUpload creates.
     */
    final Runnable worker = new UploadWorker(this);

    /**
     * Time of the last login attempt in milliseconds, successful or not; zero means no attempt yet
     * and is replaced by the current time on the first check, which starts the 30-minute renewal
     * window.
     */
    long lastLoginTime = 0;

    /**
     * Only stores the collaborators and clears the login flag; no thread is started here.
     */
    public UploadManager2(String baseDir, EcgRecordDao database,
                          RequestSender apiClient, SettingsStore userSession,
                          SessionProvider credentialManager) {
        this.database = database;
        this.baseDir = baseDir;
        this.apiClient = apiClient;
        this.sessionStore = userSession;
        this.provider = credentialManager;

        loggedIn.set(false);
    }

    /**
     * Starts the worker on a new thread named "upload" unless the running flag is already set.
     */
    private void startUpload() {
        if (!running.get()) {
            running.set(true);
            uploadThread = new Thread(worker, "upload");
            uploadThread.start();
        }
    }

    /**
     * Clears the running flag so the worker loop ends at its next check, and drops the thread
     * reference without waiting for the thread to finish.
     */
    public final void stop() {
        running.set(false);
        uploadThread = null;
    }

    /**
     * Supplies login parameters for a user id; login treats a null result as a failed login
     * without contacting the server.
     */
    public interface SessionProvider {
        public LoginParams getLoginParams(String userId);
    }

    /**
     * 获取同一 appId 下的全部待上传记录
     * @param appId
     * @return
     */
    final ArrayList listReadyItems(String appId) {
        // Records are looked up by the given id and kept only when sendStatus equals
        // UploadManager.STATE_UPLOADED; the result is a new list, empty when nothing matches.
        ArrayList localList = database.findRecordsByUserId(appId);
        ArrayList items = new ArrayList();
        for (Iterator it = localList.iterator(); it.hasNext(); ) {
            RecordInfo item = (RecordInfo) it.next();
            if (item.sendStatus == UploadManager.STATE_UPLOADED)
                items.add(item);
        }
        return items;
    }

    /**
     * 当前 appId 下的 可上传任务队列 处理
     * @param request
     */
    private void refreshQueue(SettingsData request) {
        // Null or incomplete settings leave the queue as it was.
        if (request == null || request.isIncomplete())
            return;
        // The queue is replaced, not merged, so records taken by takeBatch but not finished are
        // listed again if the database still selects them.
        synchronized (queue) {
            queue.clear();
            ArrayList items = listReadyItems(request.value2);
            for (Iterator it = items.iterator(); it.hasNext(); ) {
                RecordInfo item = (RecordInfo) it.next();
                queue.add(item);
            }
        }
    }

    /**
     * 保存最新的配置
     */
    private void setLatestRequest(SettingsData request) {
        // Incomplete settings are dropped, so the last complete ones stay in effect.
        if (request == null || request.isIncomplete())
            return;
        synchronized (lock) {
            latestRequest = request;
        }
    }

    /**
     * 登录服务器
     * 登录超时，需要重新登录
     * @param request 配置
     */
    private void refreshLogin(SettingsData request) {
        if(request == null || request.isIncomplete())
            return;
        // A login is forced when the previous attempt failed or 1,800,000 ms have passed since it;
        // for example, with lastLoginTime at 1,000 and now at 1,801,000 the difference is exactly
        // 1,800,000 and a new login runs.
        boolean needLogin = false;
        long now = System.currentTimeMillis();
        if(lastLoginTime == 0) {
            lastLoginTime = now;
        }
        needLogin = !loggedIn.get() || now - lastLoginTime >= 1000 * 60 * 30;
        if(needLogin) {
            // The flag is cleared before the call so nothing uploads as logged in while the login
            // is in progress, and the attempt time is stamped even on failure; a failed login is
            // still retried next pass because the flag stays false.
            loggedIn.set(false);
            boolean result = login(request);
            loggedIn.set(result);
            lastLoginTime = System.currentTimeMillis();
        }
    }

    /**
     * 处理待上传 队列
     */
    private void processPending(SettingsData request) {
        // Requires complete settings and a successful login; otherwise nothing is taken from the
        // queue.
        if(request == null || request.isIncomplete() || !loggedIn.get())
            return;
        // prepare upload item
        ArrayList localList = takeBatch(request);
        for (Iterator it = localList.iterator(); it.hasNext(); ) {
            RecordInfo item = (RecordInfo) it.next();
            // Repeats the filter takeBatch applies before each record is prepared, uploaded and
            // cleaned up, in that order.
            if (item != null
                    && item.sendStatus >= UploadManager.STATE_UPLOADED
                    && item.deviceId.equals(request.value2)) {
                prepareItem(item);
                uploadItem(item, request);
                cleanupItem(item);
            }
        }

    }

    /**
     * 准备、上传并清理单个任务
     */
    private void processItem(RecordInfo item, SettingsData request) {
        // Runs the three steps only for a record matchesRequest accepts; each step also checks the
        // record's state, so a step that does not apply does nothing.
        if (matchesRequest(item, request)) {
            prepareItem(item);
            uploadItem(item, request);
            cleanupItem(item);
        }
    }

    /**
     * Both paths are derived from the record and baseDir; a null record gives null.
     */
    private String getSourcePath(RecordInfo item) {
        return item == null ? null : item.getMedPath(this.baseDir);
    }
    private String getZipPath(RecordInfo item) {
        return item == null ? null : item.getZipPath(this.baseDir);
    }

    private String getBaseDir() {
        return baseDir;
    }

    private static AtomicBoolean getRunning(UploadManager2 uploadManager2) {
        return uploadManager2.running;
    }

    /**
     * Static form of refreshQueue acting on the given manager.
     */
    private static void syncQueue(UploadManager2 uploadManager2, SettingsData request) {
        if(request == null || request.isIncomplete())
            return;
        synchronized (uploadManager2.queue) {
            uploadManager2.queue.clear();
            ArrayList localList = uploadManager2.listReadyItems(request.value2);
            for (Iterator it = localList.iterator(); it.hasNext(); ) {
                RecordInfo item = (RecordInfo) it.next();
                uploadManager2.queue.add(item);
            }
        }
    }

    private static Object getLock(UploadManager2 uploadManager2) {
        return uploadManager2.lock;
    }

    /**
     * Static form of refreshLogin, with the same 30-minute renewal rule and the same stamping of
     * lastLoginTime after every attempt.
     */
    private static void ensureLogin(UploadManager2 uploadManager2, SettingsData request) {
        if(request == null || request.isIncomplete())
            return;
        boolean needLogin = false;
        long now = System.currentTimeMillis();
        if(uploadManager2.lastLoginTime == 0) {
            uploadManager2.lastLoginTime = now;
        }
        needLogin = !uploadManager2.loggedIn.get() || now - uploadManager2.lastLoginTime >= 1000 * 60 * 30;
        if(needLogin) {
            uploadManager2.loggedIn.set(false);
            boolean result = uploadManager2.login(request);
            uploadManager2.loggedIn.set(result);
            uploadManager2.lastLoginTime = System.currentTimeMillis();
        }
    }

    private static SettingsData getLatestRequest(UploadManager2 uploadManager2) {
        return uploadManager2.latestRequest;
    }

    /**
     * Accepts a non-null record whose sendStatus is at least UploadManager.STATE_UPLOADED and
     * whose deviceId equals the settings' value2; request must not be null.
     */
    private static boolean matchesRequest(RecordInfo item, SettingsData request) {
        return item != null
                && item.sendStatus >= UploadManager.STATE_UPLOADED
                && item.deviceId.equals(request.value2);
    }

    /**
     * Static form of processPending for the given manager.
     */
    private static void processQueue(UploadManager2 uploadManager2, SettingsData request) {
        if(request == null || request.isIncomplete())
            return;
        if(!uploadManager2.loggedIn.get())
            return;
        // prepare upload item
        ArrayList localList = uploadManager2.takeBatch(request);
        for (Iterator it = localList.iterator(); it.hasNext(); ) {
            RecordInfo item = (RecordInfo) it.next();
            if (item != null
                    && item.sendStatus >= UploadManager.STATE_UPLOADED
                    && item.deviceId.equals(request.value2)) {
                uploadManager2.prepareItem(item);
                uploadManager2.uploadItem(item, request);
                uploadManager2.cleanupItem(item);
            }
        }

    }

    private static void noop() {}

    /**
     * Holds the queue monitor throughout, so the worker cannot refill or drain the queue
     * meanwhile; every record listReadyItems selects for the id is saved as STATE_FAILED, then
     * handed to cleanupItem, which deletes its files and database entry.
     */
    private void failAll(String userId) {
        // mark all ready local records as failed and delete them
        synchronized (queue) {
            ArrayList localList = listReadyItems(userId);
            for (Iterator it = localList.iterator(); it.hasNext(); ) {
                RecordInfo item = (RecordInfo) it.next();
                item.isFromServer = STATE_FAILED;
                database.updateRecord(item);
            }
            // Cleanup runs in a second loop, only after every failed state has been saved.
            for (Iterator it2 = localList.iterator(); it2.hasNext(); ) {
                RecordInfo item = (RecordInfo) it2.next();
                cleanupItem(item);
            }
        }
    }

    /**
     * Moves a record at or below STATE_PREPARING to STATE_PREPARED by zipping its source file and
     * storing the zip's MD5. The preparing state is saved first, so a crash during compression
     * leaves the record at STATE_PREPARING to be redone; a record already at STATE_PREPARED or
     * later is left alone.
     */
    final void prepareItem(RecordInfo item) {
        if (item.isFromServer <= STATE_PREPARING) {
            item.isFromServer = STATE_PREPARING;
            database.updateRecord(item);
        }
        if (item.isFromServer == STATE_PREPARING) {// 压缩文件
            item.isFromServer = STATE_PREPARING;
            String zipFname = getZipPath(item);
            String srcFname = getSourcePath(item);
            File zipFile = new File(zipFname);
            try {
                // A zip present while still in STATE_PREPARING was left by an attempt that did not
                // finish, so it is removed and rebuilt.
                if (zipFile.exists() && !zipFile.delete())
                    throw new IOException("cannot remove " + zipFname);
                // Reached only after any old zip was deleted, so a fresh archive is built each
                // time.
                if (!zipFile.exists()) {
                    ZipOutputStream zos = new ZipOutputStream(
                            new FileOutputStream(zipFname));
                    File srcFile = new File(srcFname);
                    ZipUtils.addToZip(srcFile.getParent() + File.separator,
                            srcFile.getName(), zos);
                    zos.finish();
                    zos.close();
                }
                // The MD5 is computed after the stream is closed, so it covers the finished
                // archive.
                item.md5 = Md5Digester.fileMd5(zipFile);
                item.isFromServer = STATE_PREPARED;
                database.updateRecord(item);
            } catch (Exception e) {
                // On any failure the record stays at STATE_PREPARING, and a later pass rebuilds
                // the zip from scratch.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the network is up, the provider gives parameters for value1, and the
     * server answers 200 with a ready response.
     */
    final boolean login(SettingsData request) {
        boolean result = false;
        // 无网络
        if (!EcgOpenApiHelper.getInstance().isNetConnect()) {
            return result;
        }
        // 取上下文
        LoginParams loginParams = null;
        if(provider != null) {
            loginParams = provider.getLoginParams(request.value1);
        }
        if(loginParams == null)
            return result;
        ValidateUserRequest apiRequest = new ValidateUserRequest();
        UserInfoResponse response = new UserInfoResponse(new JsonParser());
        String appId = loginParams.appId;
        String thirdPartyId = loginParams.thirdPartyId;
        // Overwrites value5 of the passed settings with the third-party id, which uploadItem later
        // sends as orgId.
        request.value5 = thirdPartyId;
        apiRequest.setCredentials(loginParams.openId, appId, thirdPartyId, loginParams.appPackageId);
        // Send errors are only printed; any response code other than 200 returns false and leaves
        // records and settings untouched.
        try {
            apiClient.send(apiRequest, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response.getResponseCode() == 200) {
            if (response.isReady()) {
                result = true;
            } else {
                // A 200 answer that is not ready fails and cleans up all ready records for value2,
                // passes value1 to setCurrentId and blanks every field of the passed settings.
                failAll(request.value2);
                sessionStore.setCurrentId(request.value1);
                request.value1 = "";
                request.value2 = "";
                request.value8 = "";
                request.value3 = "";
                request.value4 = "";
                request.value5 = "";
                request.value6 = "";
                request.value7 = "";
                result = false;
            }
        }
        return result;

    }

    /**
     * Posts one prepared record. It acts only on complete settings whose value2 matches the
     * record's deviceId, and only on states from STATE_PREPARED up to but not including
     * STATE_UPLOADED, so a record left at STATE_UPLOADING is sent again.
     */
    final void uploadItem(RecordInfo item, SettingsData request) {
        if (request == null || request.isIncomplete())
            return;

        if (!request.value2.equals(item.deviceId))
            return;

        if (item.isFromServer < STATE_PREPARED || item.isFromServer >= STATE_UPLOADED)
            return;

        // The upload time text is stored and the record saved as STATE_UPLOADING before anything
        // is sent.
        item.dataUrl = DateUtils.timestampToDateText(String.valueOf(System.currentTimeMillis()));
        item.isFromServer = STATE_UPLOADING;
        database.updateRecord(item);
        // Of this UploadInfo only fileType is read below.
        UploadInfo request2 = buildRecordRequest(item, request);
        String zipFname = getZipPath(item);
        File zipFile = new File(zipFname);
        // Without the zip the record stays saved at STATE_UPLOADING; later passes skip prepareItem
        // for that state and return here again.
        if (zipFile.exists()) {
            RecordInfoRequest apiRequest = new RecordInfoRequest();
            apiRequest.userId = request.value8;
            apiRequest.orgId = request.value5;
            apiRequest.fileId = item.md5;
            apiRequest.fileStartTime = item.timestamp;
            apiRequest.fileTimeLong = item.duration;
            apiRequest.fileTag = request2.fileType;
            apiRequest.fileSize = item.size;
            apiRequest.fileMd5 = item.md5;
            apiRequest.averageHeartRate = item.averageHeartRate;
            apiRequest.normalRange = item.suspectedRisk;
            apiRequest.abnormalRhythm = item.normalRange;
            apiRequest.deviceSn = item.createRecordTime;
            apiRequest.file = zipFile;

            SimpleResponse response = new SimpleResponse(new JsonParser());

            try {
                apiClient.send(apiRequest, response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A 200 ready answer gives STATE_UPLOADED and a 200 not-ready answer gives
            // STATE_FAILED, both of which cleanupItem acts on; any other code returns the record
            // to STATE_PREPARED so the next pass uploads it again.
            if (response.getResponseCode() == 200) {
                if (response.isReady()) {
                    item.isFromServer = STATE_UPLOADED;
                } else {
                    item.isFromServer = STATE_FAILED;
                }
            } else {
                item.isFromServer = STATE_PREPARED;
            }
            database.updateRecord(item);
        }
    }

    /**
     * Copies record and settings fields into a new UploadInfo, with fixed "1" for file type and
     * compression id, "android" for the OS and empty strings for the sport fields; a null record
     * yields null.
     */
    private static UploadInfo buildRecordRequest(RecordInfo item, SettingsData request) {
        UploadInfo result = null;
        if (item == null)
            return result;
        result = new UploadInfo();
        result.orgId = request.value5;
        result.areaId = request.value6;

        result.startTime = item.timestamp;
        result.uploadTime = item.dataUrl;
        result.fileTimeLong = item.duration;
        result.fileSize = item.size;
        result.fileType = "1";
        result.patientId = item.deviceId;
        result.patientName = request.value7;
        result.devId = item.createRecordTime;
        result.md5 = item.md5;
        result.compressAlgorithmId = "1";
        result.termnlOs = "android";
        result.avgHeartRate = item.averageHeartRate;
        result.heartRateNormalRange = item.suspectedRisk;
        result.abnormalRhythmsProbability = item.normalRange;
        result.fileUniqueId = item.uploadRepeat;

        result.sportStartTime = "";
        result.avgHeartRateInSport = "";
        result.durationInSport = "";
        result.energyConsumption = "";
        result.maxHeartRate = "";
        result.movingDistance = "";
        result.avgHeartRateAfterSport = "";
        result.abnormalRhythmsProbabilityAfterSport = "";
        result.spare = request.value4;
        return result;
    }

    /**
     * 清理掉已上传或上传失败的 数据文件和zip文件
     */
    final void cleanupItem(RecordInfo item) {
        // Acts only on STATE_UPLOADED or STATE_FAILED. Each deletion flag stays true when its file
        // is already absent, so the database entry is removed only when no existing file failed to
        // delete; otherwise the entry is kept.
        if (item.isFromServer >= STATE_UPLOADED) {
            boolean a = true;
            String srcFname = getSourcePath(item);
            File srcFile = new File(srcFname);
            if (srcFile.exists())
                a = srcFile.delete();

            boolean b = true;
            String zipFname = getZipPath(item);
            File zipFile = new File(zipFname);
            if (zipFile.exists())
                b = zipFile.delete();

            if (a && b)
                database.deleteRecord(item.userId);
        }
    }

    /**
     * 从队列尾部取出最多 10 个匹配的任务
     */
    final ArrayList takeBatch(SettingsData request) {
        // Makes ten removal attempts from the tail, taking the queue monitor separately for each
        // so other threads can interleave; a removed record that fails matchesRequest is
        // discarded, not put back. For example, with 15 queued records whose last 10 include 3 for
        // another device, 7 are returned and 5 remain queued.
        ArrayList localList = new ArrayList();
        for (int i = 0; i < 10; i++) {
            synchronized (queue) {
                if (!queue.isEmpty()) {
                    RecordInfo item = (RecordInfo) queue.removeLast();
                    if (matchesRequest(item, request))
                        localList.add(item);
                }
            }
        }
        return localList;
    }
}
