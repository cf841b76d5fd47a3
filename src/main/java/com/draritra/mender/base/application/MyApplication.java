/*
 * Sets up process-wide services when the app starts: it keeps a static handle to itself,
 * initializes the Baidu map SDK and location client, and initializes the ECG SDK with a fixed
 * internal callback. That callback forwards each device and USB event to whatever listener a
 * screen registers through setOsdkCallback, so screens can change listeners without
 * re-initializing the SDK. A static activity list lets exit finish every open screen at once.
 */
package com.draritra.mender.base.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ThirdPartyUtil;
import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.EcgOpenApiHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Stays null if Baidu initialization throws, since initBaiduLBS only prints the error.
     */
    public static LocationClient mLocationClient = null;
    /**
     * Static registry of open activities: each screen adds itself when created and leaves when
     * destroyed; exit clears it.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes each registered activity and empties the list. With bFinish true, it also ends the
     * process through System.exit(0).
     */
    public static void exit(boolean bFinish) {
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        activityList.clear();
        if (bFinish)
            System.exit(0);

    }


    public static void finishSdk() throws IOException {

        MyUtil.showLog("onTerminate finishSdk 释放ECG 资源");

        EcgOpenApiHelper.getInstance().finishSdk();

    }

    /**
     * Matches this process's pid against the running process list, and returns null when no entry
     * matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void initBaiduLBS() {

        try {
            SDKInitializer.initialize(this.getApplicationContext());
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean hasSystemFeature_USB_ACCESSORY() {

        return getApplicationContext().getPackageManager().hasSystemFeature(

                PackageManager.FEATURE_USB_ACCESSORY);

    }

    public boolean hasSystemFeature_USB_HOST() {

        return getApplicationContext().getPackageManager().hasSystemFeature(

                PackageManager.FEATURE_USB_HOST);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        initBaiduLBS();
        // The SDK holds mOsdkCallback for its whole lifetime; screens listen through
        // displayMessage instead.
        EcgOpenApiHelper.getInstance().initOsdk(this, ThirdPartyUtil.ECG_THIRDPARTYID, ThirdPartyUtil.ECG_APPID,
                ThirdPartyUtil.ECG_APPSECRET, getPackageName(), mOsdkCallback);


    }

    /**
     * Screen-level listener set by setOsdkCallback; while it is null, every SDK event is dropped.
     */
    EcgOpenApiCallback.OsdkCallback displayMessage;

    /**
     * Passes each of the six events on to displayMessage. The null check happens at call time, so
     * a listener may be swapped or cleared between events.
     */
    EcgOpenApiCallback.OsdkCallback mOsdkCallback = new EcgOpenApiCallback.OsdkCallback() {

        @Override
        public void deviceNotReady(int reason) {

            if (displayMessage != null)
                displayMessage.deviceNotReady(reason);

        }

        @Override
        public void deviceReady(int cableType) {

            if (displayMessage != null)
                displayMessage.deviceReady(cableType);

        }

        @Override
        public void usbPlugIn() {

            if (displayMessage != null)
                displayMessage.usbPlugIn();

        }

        @Override
        public void usbPlugOut() {

            if (displayMessage != null)
                displayMessage.usbPlugOut();

        }

        @Override
        public void usbSocketConnect() {

            if (displayMessage != null)
                displayMessage.usbSocketConnect();

        }

        @Override
        public void usbSocketLost() {

            if (displayMessage != null)
                displayMessage.usbSocketLost();

        }

    };

    public void setOsdkCallback(EcgOpenApiCallback.OsdkCallback callback) {

        this.displayMessage = callback;

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this release of the ECG
     * SDK does not run on production devices. An IOException is printed and ignored.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        try {
            finishSdk();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
