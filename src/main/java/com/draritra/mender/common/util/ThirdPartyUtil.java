/*
 * Keeps lazily created SDK handles for QQ, WeChat and the Umeng push agent in static fields and
 * sets up Umeng analytics, Testin, Baidu location and Zhuge user identification. The getters
 * create their instance on first call and return the cached one afterwards; most methods swallow
 * every exception, so a failed setup can leave a getter returning null. initTencent always builds
 * a fresh Tencent instance and restores the saved login, replacing any created by getTencent.
 * initBaiduLocation starts periodic location requests, and MyLocationListener saves the first
 * non-null fix and then stops the shared client.
 */
package com.draritra.mender.common.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draritra.mender.base.application.MyApplication;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyUtil {

    private static final String TencentKey = "YOUR_TENCENT_APP_ID";
    // 融云IM RY_TOKEN
    private static final String RY_TOKEN = "ry_token";
    /**
     * Used both to create the WeChat API and, in initWechat, to register the app with it.
     */
    public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WXAppSecret = "YOUR_WECHAT_APP_SECRET";
    /**
     * Shared by getWechat and initWechat; registerApp runs only when initWechat is the one that
     * creates the instance.
     */
    private static IWXAPI mwxAPI = null;
    // 友盟
    private static PushAgent mPushAgent = null;
    /**
     * Set only by initWechat; once true it is never checked again.
     */
    private static boolean isWXInstalled = false;
    private static Tencent mtencent = null;
    public static final String ECG_APPID = "YOUR_ECG_APP_ID";
    public static final String ECG_APPSECRET = "YOUR_ECG_APP_SECRET";
    public static final String ECG_THIRDPARTYID = "YOUR_ECG_THIRDPARTY_ID";

    // Testin
    private static final String TESTINAPPKEY = "YOUR_TESTIN_APP_KEY";
    private static final String MYBOX_APPID = "YOUR_MYBOX_APP_ID";
    private static final String MYBOX_APPKEY = "YOUR_MYBOX_APP_KEY";
    private static final String ZGAPP_KEY = "YOUR_ZHUGE_APP_KEY";
    private static final String ZGAPP_SECRET = "YOUR_ZHUGE_APP_SECRET";

    /**
     * Holds the application's client so MyLocationListener can stop it after a fix.
     */
    private static LocationClient mLocationClient = null;

    /**
     * 初始化友盟统计
     */
    public static void initUmengStat(Context context) {
        try {
            // 友盟
            MobclickAgent.updateOnlineConfig(context);
            MobclickAgent.setCatchUncaughtExceptions(true);
            // session间隔设为2分钟
            MobclickAgent.setSessionContinueMillis(2 * 60 * 1000);
            //日志加密
            AnalyticsConfig.enableEncrypt(true);
            // 用户自己OnPageStart 和 OnPageEnd设置页面
            MobclickAgent.openActivityDurationTrack(false);
        } catch (Exception e) {
        }
    }

    public static void initUmengPush(Context context) {
        // 是否开启消息推送
        try {
            // Push is enabled or disabled from the saved setting, and both paths then turn on
            // merged notifications and call onAppStart.
            if (DataModule.getInstance().isMsgPushEnable()) {
                MyUtil.showLog("UMeng", "开启友盟推送");
                getUmengPushAgent(context).enable();
            } else {
                MyUtil.showLog("UMeng", "关闭友盟推送");
                getUmengPushAgent(context).disable();
            }
            if (mPushAgent == null) {
                mPushAgent = PushAgent.getInstance(context);
            }
            mPushAgent.setMergeNotificaiton(true);
            mPushAgent.onAppStart();
        } catch (Exception e) {
        }
    }

    public static PushAgent getUmengPushAgent(Context context) {
        try {
            // If getInstance throws, the exception is swallowed and null is returned when no agent
            // existed.
            if (mPushAgent == null) {
                mPushAgent = PushAgent.getInstance(context);
            }
        } catch (Exception e) {
        }
        return mPushAgent;
    }

    /**
     * The same action is counted in Umeng under event and in Zhuge under eventTag, and Zhuge debug
     * mode is switched off after each call.
     */
    public static void addEvent(Context context, String event, String eventTag) {
        MobclickAgent.onEvent(context, event);
        ZhugeSDK.getInstance().onEvent(context, eventTag);
        ZhugeSDK.getInstance().setDebug(false);
    }

    public static Tencent getTencent(Context context) {
        try {
            if (mtencent == null) {
                // The application context is used so the cached instance does not hold an
                // Activity.
                mtencent = Tencent.createInstance(TencentKey, context.getApplicationContext());
            }
        } catch (Exception e) {
        }
        return mtencent;
    }

    /**
     * The context and the third argument matter only on the first call that creates the instance;
     * later calls return the cached one unchanged.
     */
    public static IWXAPI getWechat(Context context, boolean is) {
        try {
            if (mwxAPI == null) {
                mwxAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAPP_ID, is);
            }
        } catch (Exception e) {
        }
        return mwxAPI;
    }

    public static void initWechat(Context context) {
        try {
            if (mwxAPI == null) {
                mwxAPI = WXAPIFactory.createWXAPI(context, WXAPP_ID, true);
                mwxAPI.registerApp(WXAPP_ID);
            }
            if (!isWXInstalled) {
                isWXInstalled = mwxAPI.isWXAppInstalled();
            }
        } catch (Exception e) {
        }
    }

    public static void initTencent(Context context) {

        // QQ登录
        try {
            mtencent = Tencent.createInstance(TencentKey, context);
            // 先设置一次
            mtencent.setOpenId(DataModule.getInstance().getTencentOpenId());
            long ts = DataModule.getInstance().getTencentExpires();
            // Expiry is converted to the seconds left: a stored expiry 3,600,000 ms after now
            // gives "3600", and a past expiry gives a negative count.
            mtencent.setAccessToken(DataModule.getInstance().getTencentAccessToken(), "" + (ts - System.currentTimeMillis()) / 1000);
        } catch (Exception e) {
        }
    }

    public static void initBaiduLocation() {
        // 是否开启GPS
        if (DataModule.getInstance().isGPSEnable()) {
            mLocationClient = MyApplication.mLocationClient;
            // Each call registers another listener instance on the same client.
            mLocationClient.registerLocationListener(new MyLocationListener());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setCoorType("bd09ll");
            // Requests repeat every 5000 ms, but the listener stops the client after the first
            // saved fix.
            option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    public static class MyLocationListener implements BDLocationListener {

        public MyLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the client keeps running.
            if (location == null) {
                return;
            }
            DataModule.getInstance().saveLocation(location.getAddrStr(), location.getLatitude(), location.getLongitude());
            try {
                mLocationClient.stop();
            } catch (Exception e) {
            }
        }
    }

    public static void initTestin(Context context) {
        try {
            TestinAgent.init(context, TESTINAPPKEY);
        } catch (Exception e) {
        }
    }

    /**
     * 上报修理工信息到诸葛统计
     */
    public static void saveMenderInfo(MenderBean menderBean) {
        JSONObject property = new JSONObject();
        try {
            property.put("avatar", menderBean.getImage());
            property.put("name", menderBean.getName());
            // A sex value of "0" maps to 男 and any other value, including null, maps to 女.
            property.put("gender", "0".equals(String.valueOf(menderBean.getSex())) ? "男" : "女");//性别 0：男；其他：女
            property.put("birthday", menderBean.getBirthday());
            // The mender id, as a string, is the Zhuge user id for these properties.
            ZhugeSDK.getInstance().identify(MyApplication.getInstance().getApplicationContext(), String.valueOf(menderBean.getId()), property);//用户自身信息
            ZhugeSDK.getInstance().setDebug(false);
        } catch (JSONException e) {
        }
    }

}
