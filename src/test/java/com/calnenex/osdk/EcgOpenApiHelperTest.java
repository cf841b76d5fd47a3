package com.calnenex.osdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.calnenex.standin.VendorStandIn;
import com.calnenex.storage.RecordInfo;
import com.calnenex.storage.SettingsStore;
import com.peltanex.bulk.BulkErrors;
import com.peltanex.permission.UsbSerialManager;
import com.sun.net.httpserver.HttpServer;

import devicestandin.EcgUsbDevice;
import devicestandin.ShadowEcgUsbConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowEcgUsbConnection.class)
public class EcgOpenApiHelperTest {
    private final VendorStandIn vendor = new VendorStandIn();
    private HttpServer server;
    private Application app;
    private EcgOpenApiHelper sdk;
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(1000);
    private EcgUsbDevice device;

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

    /** Runs the main looper (where device messages arrive) until the event comes. */
    private void await(Object event, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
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

    private final java.util.List<Object> seen = new java.util.ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        server = vendor.serve();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(UsbSerialManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BulkErrors.class, "instance", null);
        device = EcgUsbDevice.plugIn(app, "u09-test", true);
        sdk = EcgOpenApiHelper.getInstance();
        sdk.initOsdk(app, "org-1", "app-key", "secret", "channel", osdkCallback);
    }

    @After
    public void tearDown() throws Exception {
        resetSdk();
        device.unplug();
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void resetSdk() throws Exception {
        if (OsdkManager.instance != null) {
            OsdkManager.instance.release();
        }
        OsdkManager.instance = null;
        Field f = EcgOpenApiHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private EcgOpenApiCallback.LoginCallback loginCallback() {
        return new EcgOpenApiCallback.LoginCallback() {
            public void loginOk() {
                events.add("ok");
            }

            public void loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG type) {
                events.add(type);
            }
        };
    }

    @Test
    public void loginIsValidatedAtTheVendorAndRefused() throws Exception {
        sdk.login("user-7", loginCallback());
        assertEquals(EcgOpenApiCallback.LOGIN_FAIL_MSG.SYS_APP_ID_ERROR, events.poll(10, TimeUnit.SECONDS));
        assertFalse(sdk.hasLogin());
        Map<String, String> sent = vendor.requests.get(0);
        assertEquals("/api/iphone/sdk/ValidateUSer/", sent.get("_path"));
        assertEquals("user-7", sent.get("other_id"));
        assertEquals("app-key", sent.get("app_id"));
        assertEquals("org-1", sent.get("app_org_id"));
        assertEquals(app.getPackageName(), sent.get("app_type_name"));
    }

    @Test
    public void storedLoginOfTheSameUserIsUsedWithoutTheServer() throws Exception {
        new SettingsStore(app).saveSettings("user-7", "1001", "0", "", "", "", "", "55");
        sdk.login("user-7", loginCallback());
        assertEquals("ok", events.poll(1, TimeUnit.SECONDS));
        assertTrue(sdk.hasLogin());
        assertTrue(vendor.requests.isEmpty());
    }

    @Test
    public void recordsThirtySecondsIntoTheDatabaseAndFiles() throws Exception {
        await("ready 500", 10);
        new SettingsStore(app).saveSettings("user-7", "1001", "0", "", "", "", "", "55");
        sdk.login("user-7", loginCallback());
        await("ok", 2);
        sdk.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30, new EcgOpenApiCallback.RecordCallback() {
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
        });
        await("start 1", 10);
        assertTrue(sdk.isRunningRecord());
        await("time 2", 10);
        sdk.stopRecord();
        await("end 1", 10);
        await("statistics 1", 10);
        // the record's row: analysed (22), owned by the account, device serial, length, file size
        RecordInfo row = (RecordInfo) OsdkManager.instance.database.getAllAscending().get(0);
        assertEquals(22, row.sendStatus);
        assertEquals("1001", row.deviceId);
        assertEquals("ECG000000042", row.createRecordTime);
        assertTrue(Integer.parseInt(row.duration) >= 2);
        File data = new File(row.getMedPath(OsdkManager.instance.cachePath));
        assertEquals(row.size, String.valueOf(data.length()));
    }
}
