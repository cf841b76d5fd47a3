package com.calnenex.osdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.calnenex.standin.VendorStandIn;
import com.draritra.mender.base.application.MyApplication;
import com.draritra.mender.common.util.ThirdPartyUtil;
import com.calnenex.record.Recording;
import com.calnenex.storage.DateUtils;
import com.calnenex.storage.EcgRecordDao;
import com.calnenex.storage.RecordInfo;
import com.calnenex.storage.SettingsStore;
import com.peltanex.bulk.BulkErrors;
import com.peltanex.permission.UsbSerialManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import devicestandin.EcgUsbDevice;
import devicestandin.ShadowEcgUsbConnection;

/**
 * The ECG SDK through its facade, as the app joins it, against the vendor server stand-in and the
 * USB device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEcgUsbConnection.class)
public class EcgOpenApiHelperTest {
    private final VendorStandIn vendor = new VendorStandIn();
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10000);
    private final List<Object> seen = new ArrayList<Object>();
    private HttpServer server;
    private MyApplication app;
    private EcgUsbDevice device;
    private EcgOpenApiHelper sdk;

    private final EcgOpenApiCallback.OsdkCallback osdkCallback = new EcgOpenApiCallback.OsdkCallback() {
        public void usbPlugIn() {
            events.add("plugIn");
        }

        public void usbPlugOut() {
            events.add("plugOut");
        }

        public void usbSocketConnect() {
            events.add("connect");
        }

        public void usbSocketLost() {
            events.add("lost");
        }

        public void deviceReady(int samples) {
            events.add("ready " + samples);
        }

        public void deviceNotReady(int reason) {
            events.add("notReady " + reason);
        }
    };

    private final EcgOpenApiCallback.LoginCallback loginCallback = new EcgOpenApiCallback.LoginCallback() {
        public void loginOk() {
            events.add("login ok");
        }

        public void loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG type) {
            events.add(type);
        }
    };

    private final EcgOpenApiCallback.RegisterCallback registerCallback = new EcgOpenApiCallback.RegisterCallback() {
        public void registerOk() {
            events.add("register ok");
        }

        public void registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG type) {
            events.add(type);
        }
    };

    private final EcgOpenApiCallback.RecordCallback recordCallback = new EcgOpenApiCallback.RecordCallback() {
        public void startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG type) {
            events.add(type);
        }

        public void recordStart(String recordId) {
            events.add("start " + recordId);
        }

        public void heartRate(int heartRate) {
        }

        public void RR(int RR) {
        }

        public void recordTime(int time) {
            events.add("time " + time);
        }

        public void recordStatistics(String recordId, int count, int cacheNum, int reqFailureNum) {
            events.add("statistics " + recordId);
        }

        public void recordEnd(String recordId) {
            events.add("end " + recordId);
        }

        public void ecg(int[] ecg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = vendor.serve();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setOsdkCallback(osdkCallback);
        if (OsdkManager.instance.context != app) {
            // started by an earlier test class's app: start afresh, as a new process would
            resetSdk();
            startSdk();
        }
        sdk = EcgOpenApiHelper.getInstance();
    }

    /** The app starts (the SDK as the app joins it, its device events to the app's callback). */
    private void startSdk() {
        app.onCreate();
        sdk = EcgOpenApiHelper.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        if (device != null) {
            unplug();
        }
        resetSdk();
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The ECG device is plugged in; the app tells the SDK, which connects it. */
    private void plugIn() throws InterruptedException {
        device = EcgUsbDevice.plugIn(app, "u09-test", true);
        sdk.notifyUSBDeviceAttach();
        await("ready 500", 10);
    }

    /** Pulls the device out, as the system reports it. */
    private void unplug() {
        device.unplug();
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device.device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends this test's SDK and forgets it, as a new process would. */
    private static void resetSdk() throws Exception {
        if (OsdkManager.instance != null) {
            OsdkManager.instance.release();
        }
        OsdkManager.instance = null;
        ReflectionHelpers.setStaticField(EcgOpenApiHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(UsbSerialManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BulkErrors.class, "instance", null);
    }

    /** Runs the main looper (where device messages arrive) until the event comes. */
    private void await(Object event, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 3000L; // room for a loaded machine
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object e = events.poll(20, TimeUnit.MILLISECONDS);
            if (event.equals(e)) {
                return;
            }
            if (e != null) {
                seen.add(e);
            }
        }
        throw new AssertionError("no " + event + " after " + seen);
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> done, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 3000L; // room for a loaded machine
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** The test's own set-up behind the vendor's user validation: the account as a login stores it. */
    private void loggedIn() throws Exception {
        new SettingsStore(app).saveSettings("user-7", "1001", "0", "", "", "", "", "55");
        sdk.login("user-7", loginCallback);
        await("login ok", 2);
    }

    private EcgRecordDao database() {
        return OsdkManager.instance.database;
    }

    private String dataDir() {
        return OsdkManager.instance.cachePath;
    }

    /** A finished record of the account, as the recorder and its report leave it. */
    private RecordInfo finishedRecord(byte[] data) throws Exception {
        RecordInfo r = new RecordInfo();
        r.timestamp = DateUtils.timestampToDateText(String.valueOf(System.currentTimeMillis()));
        r.deviceId = "1001";
        r.createRecordTime = "ECG000000042";
        r.duration = "30";
        r.size = String.valueOf(data.length);
        r.sendStatus = 22;
        r.uploadRepeat = "5460a260-d153-49a3-b256-5da99e295393";
        r = database().insertRecord(r);
        FileOutputStream out = new FileOutputStream(r.getMedPath(dataDir()));
        out.write(data);
        out.close();
        return r;
    }

    @Test
    public void initStartsTheDeviceAndItsEventsReachTheAppCallback() throws Exception {
        plugIn();
        assertTrue(seen.contains("connect"));
        assertTrue(sdk.isDeviceReady());
        assertEquals(500, sdk.getEcgSample());
        assertEquals("ECG000000042", sdk.getDeviceSN());
        assertEquals(app, sdk.getAppContext());
        unplug();
        await("lost", 10);
        assertFalse(sdk.isDeviceReady());
        assertNull(sdk.getDeviceSN());
    }

    @Test
    public void loginIsValidatedAtTheVendorAndRefused() throws Exception {
        new SettingsStore(app).saveSettings("user-1", "1001", "0", "", "", "", "", "55");
        sdk.login("user-7", loginCallback);
        await(EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_APP_ID_ERROR, 10);
        assertFalse(sdk.hasLogin());
        assertEquals("", new SettingsStore(app).loadSettings().value1);
        Map<String, String> sent = vendor.requests.get(0);
        assertEquals("/api/iphone/sdk/ValidateUSer/", sent.get("_path"));
        assertEquals("user-7", sent.get("other_id"));
        assertEquals(ThirdPartyUtil.ECG_APPID, sent.get("app_id"));
        assertEquals(ThirdPartyUtil.ECG_THIRDPARTYID, sent.get("app_org_id"));
        assertEquals(app.getPackageName(), sent.get("app_type_name"));
    }

    @Test
    public void storedLoginOfTheSameUserIsUsedWithoutTheServer() throws Exception {
        loggedIn();
        assertTrue(sdk.hasLogin());
        assertTrue(vendor.requests.isEmpty());
        sdk.login("", loginCallback);
        await(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID, 1);
    }

    @Test
    public void registerChecksTheFieldsAndIsRefusedByTheVendor() throws Exception {
        UserInfo user = new UserInfo();
        user.openId = "user-7";
        user.userName = "meng";
        user.realName = "Meng Li";
        user.email = "li@example.org";
        user.phone = "138abc";
        sdk.registerUser(user, registerCallback);
        await(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_ERROR, 5);
        user.phone = "138 0013 8000";
        user.email = "li.example.org";
        sdk.registerUser(user, registerCallback);
        await(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_ERROR, 5);
        assertTrue(vendor.requests.isEmpty());

        user.email = "li@example.org";
        sdk.registerUser(user, registerCallback);
        await(EcgOpenApiCallback.REGISTER_FAIL_MSG.SYS_APP_ID_ERROR, 10);
        Map<String, String> sent = vendor.requests.get(0);
        assertEquals("/api/iphone/sdk/RegisterUser/", sent.get("_path"));
        assertEquals("13800138000", sent.get("phone"));
        assertEquals(ThirdPartyUtil.ECG_THIRDPARTYID, sent.get("User_Org_Id"));
        assertEquals(app.getPackageName(), sent.get("User_Org_Name"));
        assertEquals("Meng Li", sent.get("full_name"));
    }

    @Test
    public void startRecordChecksInitLoginAndDevice() throws Exception {
        sdk.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30, recordCallback);
        await(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_NOT_LOGIN, 1);
        loggedIn();
        plugIn();
        unplug();
        await("lost", 10);
        sdk.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30, recordCallback);
        await(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NOT_READY, 1);
        resetSdk();
        sdk = EcgOpenApiHelper.getInstance();
        sdk.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30, recordCallback);
        await(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_OSDK_INIT_ERROR, 1);
    }

    @Test
    public void thirtySecondRecordStopsByItselfWithItsRowFileAndReport() throws Exception {
        plugIn();
        loggedIn();
        sdk.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30, recordCallback);
        await("start 1", 10);
        assertTrue(sdk.isRunningRecord());
        sdk.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30, recordCallback);
        await(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_A_RECORD_RUNNING, 1);
        await("time 30", 40);
        await("end 1", 10);
        await("statistics 1", 10);
        assertFalse(sdk.isRunningRecord());
        assertFalse(seen.contains("time 31"));
        // the row: analysed (22), owned by the account, device serial, seconds, file size
        RecordInfo row = (RecordInfo) database().getAllAscending().get(0);
        assertEquals(22, row.sendStatus);
        assertEquals("1001", row.deviceId);
        assertEquals("ECG000000042", row.createRecordTime);
        assertTrue(Math.abs(Integer.parseInt(row.duration) - 30) <= 1);
        assertEquals(row.size, String.valueOf(new File(row.getMedPath(dataDir())).length()));
    }

    @Test
    public void stoppedRecordLeftWithoutReportIsAnalysedAtTheNextStart() throws Exception {
        plugIn();
        loggedIn();
        sdk.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_60, recordCallback);
        await("time 2", 10);
        sdk.stopRecord();
        await("end 1", 10);
        await("statistics 1", 10);
        // as if the app had died before the report: the row stays converted (12)
        RecordInfo row = (RecordInfo) database().getAllAscending().get(0);
        row.sendStatus = 12;
        database().updateRecord(row);
        resetSdk();
        startSdk();
        waitFor(() -> ((RecordInfo) database().getAllAscending().get(0)).sendStatus == 22, 10);
    }

    @Test
    public void reportStepThatCannotReadTheFileKeepsTheRecordForTheNextPass() throws Exception {
        loggedIn();
        RecordInfo r = new RecordInfo();
        r.timestamp = DateUtils.timestampToDateText(String.valueOf(System.currentTimeMillis()));
        r.deviceId = "1001";
        r.sendStatus = 12;
        r = database().insertRecord(r);
        File med = new File(r.getMedPath(dataDir()));
        assertTrue(med.mkdir()); // the file cannot be read for now
        OsdkManager.instance.statsSender.upload(r);
        assertTrue(r.isFromServer < UploadManager2.STATE_UPLOADED);
        assertEquals(12, r.sendStatus);

        assertTrue(med.delete());
        Recording rec = new Recording(new File(dataDir()), r.fileBaseName, (byte) 1, new byte[0]);
        rec.second(new short[][] { { 2048, 2048, 2048 } }, null);
        rec.finish();
        OsdkManager.instance.statsSender.upload(r);
        assertEquals(22, r.sendStatus);
    }

    @Test
    public void finishedRecordIsZippedAndUploadedWithItsMd5() throws Exception {
        loggedIn();
        OsdkManager.instance.uploader.loggedIn.set(true);
        byte[] data = "MED-record-bytes".getBytes("UTF-8");
        RecordInfo r = finishedRecord(data);
        waitFor(() -> database().getAllAscending().isEmpty(), 10);
        assertEquals(1, vendor.files.size());
        Map<String, String> sent = vendor.requests.get(0);
        assertEquals("/api/iphone/ecg/RecordInfo/", sent.get("_path"));
        assertEquals("55", sent.get("User_ID"));
        assertEquals("ECG000000042", sent.get("Devie_SN"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(vendor.files.get(sent.get("File_Md5"))));
        ZipEntry entry = zip.getNextEntry();
        assertEquals(r.fileBaseName + "_main", entry.getName());
        byte[] back = new byte[data.length];
        assertEquals(data.length, zip.read(back));
        assertEquals("MED-record-bytes", new String(back, "UTF-8"));
        assertFalse(new File(r.getMedPath(dataDir())).exists());
        assertFalse(new File(r.getZipPath(dataDir())).exists());
    }

    @Test
    public void uploadRefusedForAnotherMd5IsDroppedWithItsFiles() throws Exception {
        loggedIn();
        OsdkManager.instance.uploader.loggedIn.set(true);
        RecordInfo r = finishedRecord(new byte[] { 1, 2, 3 });
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(r.getZipPath(dataDir())));
        zip.putNextEntry(new ZipEntry("x"));
        zip.close();
        r.isFromServer = UploadManager2.STATE_PREPARED;
        r.md5 = "0123456789abcdef0123456789abcdef";
        database().updateRecord(r);
        waitFor(() -> database().getAllAscending().isEmpty(), 10);
        assertEquals(r.md5, vendor.requests.get(0).get("File_Md5"));
        assertTrue(vendor.files.isEmpty());
        assertFalse(new File(r.getZipPath(dataDir())).exists());
    }

    @Test
    public void uploaderRevalidationRefusedDropsTheUsersRecords() throws Exception {
        loggedIn();
        RecordInfo r = finishedRecord(new byte[] { 1, 2, 3 });
        waitFor(() -> database().getAllAscending().isEmpty(), 10);
        assertEquals(1, vendor.requests.size());
        assertEquals("/api/iphone/sdk/ValidateUSer/", vendor.requests.get(0).get("_path"));
        assertFalse(new File(r.getMedPath(dataDir())).exists());
        // at the next start the refused account is logged out
        assertEquals("user-7", new SettingsStore(app).getCurrentId());
        resetSdk();
        startSdk();
        assertEquals("", new SettingsStore(app).loadSettings().value1);
    }

    @Test
    public void mainsFilterSettingAndInfoGetters() throws Exception {
        assertFalse(sdk.get50hzFilterIsOpen());
        sdk.set50hzFilter(true);
        assertTrue(sdk.get50hzFilterIsOpen());
        sdk.set50hzFilter(false);
        assertFalse(sdk.get50hzFilterIsOpen());
        assertEquals("20151203(1.1)", EcgOpenApiHelper.getOsdkVer());
        assertTrue(EcgOpenApiHelper.getLibsVersion().contains("d2xx:(stand-in)"));
        assertTrue(sdk.isNetConnect());
        assertFalse(sdk.hasLogin());
        assertFalse(sdk.isRunningRecord());
    }

    @Test
    public void finishSdkEndsTheSdkAndDoesNotFailWithoutInit() throws Exception {
        sdk.finishSdk();
        assertFalse(OsdkManager.instance.uploader.running.get());
        sdk.login("user-7", loginCallback);
        await(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_OSDK_INIT_ERROR, 1);
        resetSdk();
        EcgOpenApiHelper.getInstance().close();
        EcgOpenApiHelper.getInstance().finishSdk();
    }
}
