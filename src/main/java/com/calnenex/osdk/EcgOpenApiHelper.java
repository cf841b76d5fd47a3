package com.calnenex.osdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.link.cache.MapEncoder;
import com.link.device.DeviceManager;
import com.link.serial.D2xxInfo;
import com.link.usb.UsbController;
import com.link.usb.UsbSession;
import com.link.usb.protocol.ConnectionListener;
import com.link.usb.protocol.ProtocolParser;
import com.calnenex.data.Preferences;
import com.calnenex.data.RecordDatabase;
import com.calnenex.osdk.upload.store.UploadQueue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import test.com.TestCallEcgActivity;
import test.com.MainsFrequency;

/**
 * Process-wide facade over the single shared OsdkManager; every public call reads or changes that
 * shared state.
 */
public class EcgOpenApiHelper {

    private static EcgOpenApiHelper instance;

    /**
     * 引用OsdkManager，SDK的状态均保存在OsdkManager中
     */
    private OsdkManager manager;

    /**
     * 当前版本已集成的lib版本信息
     * */
    public static final String ver = "20151203";
    public static final String doc = "1.1";

    /**
     * <b>权限字符串，Manifest注册检测用</b>
     * <li><b>PERMISSION_READ_PHONE_STATE</b>&nbsp;&nbsp;获取运营商的标识</li>
     * <li><b>PERMISSION_INTERNET</b>&nbsp;&nbsp;网络通信</li>
     * <li><b>PERMISSION_ACCESS_NETWORK_STATE</b>&nbsp;&nbsp;获取网络状态变动</li>
     * <li><b>PERMISSION_ACCESS_WIFI_STATE</b>&nbsp;&nbsp;获取验证wifi</li>
     * <li><b>PERMISSION_MOUNT_UNMOUT_FILESYSTEMS</b>&nbsp;&nbsp;格式化移动存储</li>
     * <li><b>PERMISSION_WRITE_EXTERNAL_STORAGE</b>&nbsp;&nbsp;SD卡写入</li>
     */
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_INTERNET = "android.permission.INTERNET";
    public static final String PERMISSION_ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
    public static final String PERMISSION_ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";
    public static final String PERMISSION_MOUNT_UNMOUT_FILESYSTEMS = "android.permission.MOUNT_UNMOUT_FILESYSTEMS";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * USB HOST 的类型
     */
    public static final String FEATURE_USB_HOST = "android.hardware.usb.host";

    /**
     * All helpers share one OsdkManager, created on first use and never replaced here.
     */
    private EcgOpenApiHelper() {
        if (OsdkManager.instance == null) {
            OsdkManager.instance = new OsdkManager();
        }
        manager = OsdkManager.instance;
    }

    /**
     * 得到实例接口
     * @return
     */
    public static EcgOpenApiHelper getInstance() {
        // Lazy singleton without locking; two threads making the first call at once can each build
        // an instance.
        if (instance == null) {
            instance = new EcgOpenApiHelper();
        }
        return instance;
    }

    public static String getLibsVersion() {
        StringBuffer sb = new StringBuffer();
        sb.append("----OpenSDK-----").append("\n");
        sb.append(getOsdkVer()).append("\n");

        sb.append("----ecg-browser-----").append("\n");
        sb.append("20151202(1.1)").append("\n");

        sb.append("----ecg-analyze-----").append("\n");
        sb.append(TestCallEcgActivity.ECG_getVersion()).append("\n");

        sb.append("-----file-----").append("\n");
        sb.append("20150311T1101(1.0.3)").append("\n");

        sb.append("-----usb-----").append("\n");
        sb.append("20150811T1116(2.0)").append("\n");
        sb.append("d2xx:(" + D2xxInfo.VERSION + ")").append("\n");

        sb.append("-----protocol-----").append("\n");
        sb.append("20150107_1736(1.6)");
        return sb.toString();
    }

    /**
     * Uses the same date string as ver, followed by doc in parentheses.
     */
    public static String getOsdkVer() {
        return "20151203" + "(" + doc + ")";
    }

    /**
     * 关闭USB控制器
     * @throws IOException
     */
    public void close() throws IOException {
        manager.usbController.close();
    }

    /**
     * 终止SDK，释放SDK占用的资源
     * @throws IOException
     */
    public synchronized void finishSdk() throws IOException {
        manager.release();
    }

    /**
     * 是否打开 50hz 滤波器
     *
     * @return
     */
    public boolean get50hzFilterIsOpen() {
        return manager.preferences.getMainsFrequency() == MainsFrequency._50HZ;
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getAppContext() {
        return manager.appContext;
    }

    /**
     * 获取设备序列号
     * @return
     */
    public String getDeviceSN() {
        // Returns null until the device reports ready, so no stale serial number is handed out.
        if (isDeviceReady()) {
            return manager.deviceManager.deviceInfo.serialNumber;
        }
        return null;
    }

    /**
     * 心电数据采样数
     *
     * @return
     */
    public int getEcgSample() {
        return manager.blockSize;
    }

    /**
     * 是否已登录
     * @return
     */
    public boolean hasLogin() {
        return manager.loggedIn.get();
    }

    /**
     * 手机设备中是否有USB HOST功能
     *
     * @return
     */
    public boolean hasSystemFeature_USB_HOST() {
        return manager.appContext.getPackageManager().hasSystemFeature(FEATURE_USB_HOST);
    }

    /**
     * 初始化OSDK
     *
     * @param context
     * @param appId
     * @param appKey
     * @param appSecret
     * @param channel
     * @param osdkCallback
     */
    public void initOsdk(Context context, String appId, String appKey, String appSecret,
            String channel, EcgOpenApiCallback.OsdkCallback osdkCallback) {
        // Does nothing once the SDK has been finished; otherwise app ids and the callback are
        // refreshed on every call.
        OsdkManager manager = this.manager;
        if (manager.finished.get()) {
            return;
        }
        manager.appContext = context.getApplicationContext();
        manager.packageName = manager.appContext.getPackageName();
        manager.appKey = appKey;
        manager.appSecret = appSecret;
        manager.channel = channel;
        manager.appId = appId;
        manager.osdkCallback = osdkCallback;
        // The one-time setup below runs only on the first call. Later calls replace only the
        // credentials and the upload manager.
        if (!manager.initialized) {
            manager.usbController = new UsbController();
            manager.deviceManager = new DeviceManager();
            manager.deviceManager.initialize();
            // The device manager must read from the session's receiver before start, so bytes from
            // USB reach it.
            UsbController usbController = manager.usbController;
            usbController.deviceManager = manager.deviceManager;
            usbController.deviceManager.receiver = usbController.session.receiver;
            manager.deviceManager.start();

            usbController.handler = manager.handler;
            usbController.deviceManager.setHandler(manager.handler);

            // 协议解析的所有事件都交给同一个监听
            ProtocolParser.Listener protocolListener = manager.protocolListener;
            ProtocolParser parser = usbController.session.parser;
            parser.ecgDataListener = protocolListener;
            parser.heartRateListener = protocolListener;
            parser.deviceInfoListener = protocolListener;
            parser.versionListener = protocolListener;
            parser.batteryListener = protocolListener;
            parser.leadOffListener = protocolListener;
            parser.commandAckListener = protocolListener;
            parser.statusListener = protocolListener;
            parser.errorListener = protocolListener;
            parser.timeListener = protocolListener;
            parser.rrListener = protocolListener;
            parser.configListener = protocolListener;

            ConnectionListener connectionListener = manager.connectionListener;
            UsbSession session = usbController.session;
            session.connectionListener = connectionListener;
            // The session may have no connection yet; in that case only the session-level listener
            // is set.
            if (session.connection != null) {
                session.connection.setConnectionListener(connectionListener);
            }

            // Preferences, the upload queue and the storage directory must exist before loadConfig
            // and the upload and record tasks use them.
            manager.environmentReady.set(manager.checkEnvironment());
            manager.preferences = new Preferences(manager.appContext);
            manager.uploadQueue = new UploadQueue(manager.uploadQueueConfig);

            // Uses external storage only when it is mounted, otherwise the app cache dir, e.g.
            // "<root>/acmemed/osdk/<package>".
            if ("mounted".equals(Environment.getExternalStorageState())) {
                manager.dataDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                manager.dataDir = manager.appContext.getCacheDir().getAbsolutePath();
            }
            manager.dataDir = manager.dataDir + "/acmemed/osdk/" + manager.appContext.getPackageName();
            File dir = new File(manager.dataDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            manager.recordDatabase = new RecordDatabase(manager.appContext);
            manager.loadConfig();

            String packageName = manager.appContext.getPackageName();
            PackageManager packageManager = manager.appContext.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
                e.printStackTrace();
            }
            // If the package lookup failed, applicationInfo is null and is still passed to
            // getApplicationLabel.
            manager.appName = (String) packageManager.getApplicationLabel(applicationInfo);
            try {
                manager.versionCode = manager.appContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                manager.versionName = manager.appContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Terminal fields are keyed T01 to T07 and openSdk, then encoded and synced to the
            // server.
            HashMap<String, String> terminal = new HashMap<String, String>();
            terminal.put("T02", Build.MODEL);
            terminal.put("T01", Build.MANUFACTURER);
            terminal.put("T03", "Android");
            terminal.put("T04", Build.VERSION.RELEASE);
            terminal.put("T06", manager.versionName + "(" + manager.versionCode + ")");
            terminal.put("T05", manager.appName);
            terminal.put("openSdk", getOsdkVer());
            terminal.put("T07", TestCallEcgActivity.ECG_getVersion());
            manager.terminalInfo = MapEncoder.encode(terminal);

            manager.syncTerminalInfo();
            manager.notifyUSBDeviceAttach();
            // Set last, so a failure partway through lets the next call run setup again.
            manager.initialized = true;
        }

        // Every init call stops any old uploader and starts a new one, so exactly one upload
        // thread runs after init.
        if (manager.uploadManager != null) {
            manager.uploadManager.stop();
        }
        manager.uploadManager = new UploadManager(manager.dataDir, manager.recordDatabase,
                manager.uploadQueue, manager.preferences, manager.uploadCallback);
        UploadManager uploadManager = manager.uploadManager;
        if (!uploadManager.running.get()) {
            uploadManager.running.set(true);
            uploadManager.thread = new Thread(uploadManager.uploadTask, "upload");
            uploadManager.thread.start();
        }

        // The local record task is started once per process, no matter how many times init runs.
        if (!manager.localTaskStarted.get()) {
            manager.localRecordTask = new LocalRecordTask(manager.dataDir, manager.recordDatabase,
                    manager.preferences);
            manager.localRecordTask.start();
            manager.localTaskStarted.set(true);
        }
    }

    /**
     * 设备是否准备好
     * @return
     */
    public boolean isDeviceReady() {
        return manager.deviceReady.get();
    }

    /**
     * 网络是否连接
     * @return
     */
    public boolean isNetConnect() {
        return manager.isNetworkConnected();
    }

    /**
     * 当前心电仪是否在记录中
     * @return
     */
    public boolean isRunningRecord() {
        return manager.recording.get();
    }

    /**
     * 登录账号
     * @param openId
     * @param loginCallback
     */
    public void login(String openId, EcgOpenApiCallback.LoginCallback loginCallback) {
        OsdkManager manager = this.manager;
        // Null and empty openId both fail at once, before the init check, and the caller's
        // callback is used directly.
        if (openId != null && openId.equals("")) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
        } else if (openId == null) {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
        } else if (manager.initialized && !manager.finished.get()) {
            EcgOpenApiCallback.LoginCallback callback = new LoginCallbackWrapper(manager, loginCallback);
            if (OsdkManager.isBlank(openId)) {
                callback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_OPENID);
            } else if (manager.preferences.getAccount().openId.equals(openId)) {
                callback.loginOk();
            } else if (manager.isNetworkConnected()) {
                new Thread(new LoginTask(manager, openId, callback), "login").start();
            } else {
                callback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_NO_NET);
            }
        } else {
            loginCallback.loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG.LOGIN_FAIL_OSDK_INIT_ERROR);
        }
    }

    /**
     * 心电仪插入OTG时调用,通知SDK检查USB心电仪是否插入
     */
    public void notifyUSBDeviceAttach() {
        manager.notifyUSBDeviceAttach();
    }

    /**
     * 注册账号
     * @param user
     * @param registerCallback
     */
    public void registerUser(UserInfo user, EcgOpenApiCallback.RegisterCallback registerCallback) {
        OsdkManager manager = this.manager;
        // Only negative weight, age or height are checked here; the other fields are not checked
        // before the task starts.
        if (user.weight >= 0 && user.age >= 0 && user.height >= 0) {
            if (!manager.initialized) {
                registerCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_OSDK_INIT_ERROR);
            } else if (manager.finished.get()) {
                registerCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_OSDK_INIT_ERROR);
            } else if (!manager.isNetworkConnected()) {
                registerCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_NO_NET);
            } else {
                new Thread(new RegisterTask(manager, user, registerCallback), "register").start();
            }
        } else {
            registerCallback.registerFailed(EcgOpenApiCallback.REGISTER_FAIL_MSG.REGISTER_FAIL_USER_INFO_ERROR);
        }
    }

    /**
     * 设置是否打开 50Hz 滤波器
     *
     * @param f
     */
    public void set50hzFilter(boolean f) {
        if (f) {
            manager.setMainsFrequency(MainsFrequency._50HZ);
        } else {
            manager.setMainsFrequency(MainsFrequency.NO);
        }
    }

    public static enum RECORD_MODE {
        RECORD_MODE_30,//
        RECORD_MODE_60;
    }

    /**
     * 开始采集
     *
     * @param mode 采集时长：RECORD_MODE_30或者RECORD_MODE_60
     * @param recordCallback 采集回调函数
     */
    public void startRecord(RECORD_MODE mode, EcgOpenApiCallback.RecordCallback recordCallback) {
        // Checks run in a fixed order and only the first failure is reported: finished, not
        // initialized, already recording, not logged in, device not ready.
        OsdkManager manager = this.manager;
        if (manager.finished.get()) {
            recordCallback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_OSDK_INIT_ERROR);
        } else if (!manager.initialized) {
            recordCallback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_OSDK_INIT_ERROR);
        } else if (manager.recording.get()) {
            recordCallback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_A_RECORD_RUNNING);
        } else if (!manager.loggedIn.get()) {
            recordCallback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_NOT_LOGIN);
        } else if (!manager.deviceReady.get()) {
            recordCallback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NOT_READY);
        } else {
            new Thread(new StartRecordTask(manager, mode, recordCallback), "startRecord").start();
        }
    }

    /**
     * 停止采集
     */
    public synchronized void stopRecord() throws IOException {
        manager.stopRecord();
    }

}
