package com.calnenex.osdk;

import android.content.Context;

import com.link.serial.D2xxInfo;

import java.io.IOException;

import test.com.TestCallEcgActivity;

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
    public static final String PERMISSION_MOUNT_UNMOUT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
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
        sb.append(TestCallEcgActivity.isLoaded() ? TestCallEcgActivity.ECG_getVersion() : "").append("\n");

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
        manager.closeEngine();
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
        return manager.isPowerFilterOn();
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getAppContext() {
        return manager.getContext();
    }

    /**
     * 获取设备序列号
     * @return
     */
    public String getDeviceSN() {
        // Returns null until the device reports ready, so no stale serial number is handed out.
        return manager.getDeviceSerial();
    }

    /**
     * 心电数据采样数
     *
     * @return
     */
    public int getEcgSample() {
        return manager.getBlockSize();
    }

    /**
     * 是否已登录
     * @return
     */
    public boolean hasLogin() {
        return manager.isLoggedIn();
    }

    /**
     * 手机设备中是否有USB HOST功能
     *
     * @return
     */
    public boolean hasSystemFeature_USB_HOST() {
        return manager.hasUsbHost();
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
        // refreshed on every call, and every call restarts the uploader.
        manager.init(context, appId, appKey, appSecret, channel, osdkCallback);
    }

    /**
     * 设备是否准备好
     * @return
     */
    public boolean isDeviceReady() {
        return manager.isDeviceReady();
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
        return manager.isRecording();
    }

    /**
     * 登录账号
     * @param openId
     * @param loginCallback
     */
    public void login(String openId, EcgOpenApiCallback.LoginCallback loginCallback) {
        // Null and empty openId both fail at once, before the init check.
        manager.login(openId, loginCallback);
    }

    /**
     * 心电仪插入OTG时调用,通知SDK检查USB心电仪是否插入
     */
    public void notifyUSBDeviceAttach() {
        manager.startDevice();
    }

    /**
     * 注册账号
     * @param user
     * @param registerCallback
     */
    public void registerUser(UserInfo user, EcgOpenApiCallback.RegisterCallback registerCallback) {
        // Only negative weight, age or height are checked here; the other fields are checked by
        // the task.
        manager.register(user, registerCallback);
    }

    /**
     * 设置是否打开 50Hz 滤波器
     *
     * @param f
     */
    public void set50hzFilter(boolean f) {
        manager.setFilterEnabled(f);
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
        manager.startRecord(mode, recordCallback);
    }

    /**
     * 停止采集
     */
    public synchronized void stopRecord() throws IOException {
        manager.stopRecord();
    }

}
