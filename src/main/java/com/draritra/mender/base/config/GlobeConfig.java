/*
 * Caches session, device and dictionary values in static fields so any screen can read them
 * without reloading. Each getter loads its value lazily from DataModule, LoginDataUtil, AppUtil or
 * the application the first time it finds the field unset, where unset means null, blank or 0
 * depending on the type. A value that is genuinely 0 or blank is therefore reloaded on every call.
 * init fills most fields eagerly, the setters update both the cache and DataModule, and logout
 * clears the user-specific fields and calls DataModule's logout.
 */
package com.draritra.mender.base.config;

import android.content.Context;

import com.draritra.mender.base.application.MyApplication;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.module.login.util.LoginDataUtil;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.DistrictBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.bean.UserCarBean;
import com.draritra.mender.module.register.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class GlobeConfig {

    public static final boolean SKIP_INIT_DATA = false;

    public static final boolean DEPLOY_MODE = true;

    public static final boolean TESTIN_MODE = false;

    public static final String PACKAGE_NAME = "com.draritra.pro";
    private static List<CarBrandBean> carBrandList;
    /**
     * Public, so callers can assign it directly and skip the null check in setUserCar.
     */
    public static UserCarBean userCar;
    private static String fileDir;
    private static MenderBean mender;
    private static int userId = 0;
    private static int channel = 0;
    private static List<DistrictBean> provinceList;
    private static String mobile;
    private static String rongToken;
    private static String uuid;
    private static String version;
    private static int versionCode = 0;
    private static String imei;
    private static String imsi;
    /**
     * The three switch flags are kept as strings so that null can mean not yet loaded, separate
     * from false.
     */
    private static String isGPSEnable;
    private static String isMSGPushEnable;
    private static String isUpdateSugarEnable;

    private static String zfbUrl;
    private static int provinceId = 0;
    private static String provinceName = "";
    private static String location;
    private static String userHeadImage;
    /**
     * Starts at 1, which is the value that makes getIsStarted query LoginDataUtil.
     */
    private static int isStarted = 1;
    private static int quickask_window_time;
    /**
     * Public and lazily loaded with 0 as the unset marker, so a stored coordinate of exactly 0 is
     * fetched again on each call.
     */
    public static double latitude;
    public static double longitude;
    public static List<CityBean> listCitys;

    /**
     * Held only in memory; unlike the preference setters, setRestart does not persist it.
     */
    public static int restart = 0;

    /**
     * Adds a "不限" (no restriction) entry with id 0 in front of each province's city list and each
     * city's area list, changing the given lists in place. For a province with cities [A with
     * areas x, y], the result is [不限 with areas [不限], A with areas [不限, x, y]]. Provinces with a
     * null city list and cities with a null area list are left as they are. Running it twice on
     * the same list adds the entries twice.
     */
    private static List<DistrictBean> formatDistrict(List<DistrictBean> d) {

        if (d == null) {
            d = null;
            return d;
        }

        for (int i = 0; i < d.size(); i++) {

            DistrictBean province = d.get(i);

            List<DistrictBean> cities = province.getCitys();

            if (cities == null)
                continue;

            for (int j = 0; j < cities.size(); j++) {//添加[不限]

                List<DistrictBean> areas = cities.get(j).getAreas();

                if (!(areas == null)) {
                    DistrictBean tmpArea_1 = new DistrictBean();
                    tmpArea_1.setId(0);
                    tmpArea_1.setName("不限");
                    cities.get(j).getAreas().add(0, tmpArea_1);
                }

            }

            //添加[不限]
            DistrictBean tmpArea1 = new DistrictBean();
            tmpArea1.setId(0);
            tmpArea1.setName("不限");

            List<DistrictBean> area_n = new ArrayList<DistrictBean>();
            DistrictBean ar_1 = new DistrictBean();
            ar_1.setId(0);
            ar_1.setName("不限");
            area_n.add(ar_1);
            tmpArea1.setAreas(area_n);
            d.get(i).getCitys().add(0, tmpArea1);

        }

        return d;
    }

    public static List<CarBrandBean> getCarBrand() {

        // A null result from loadDict leaves the field null, so the dictionary is read again on
        // the next call.
        if (carBrandList == null) {
            carBrandList = DataModule.loadDict("carbrands",
                    CarBrandBean.class);
        }
        return carBrandList;
    }

    public static int getChannel() {

        if (channel == 0) {
            channel = DataModule.getInstance().getChannelId();
        }
        return channel;
    }

    public static List<CityBean> getCity() {

        if (listCitys == null)
            listCitys = DataModule.loadDict("city", CityBean.class);

        return listCitys;

    }

    public static List<DistrictBean> getDistrict() {

        if (provinceList == null) {
            provinceList = DataModule.loadDict("districts",
                    DistrictBean.class);
        }

        return provinceList;

    }

    public static String getFileDir() {

        if (StringUtil.isBlank(fileDir)) {
            // Trims the files directory path; init stores it with toString and no trimming.
            fileDir = StringUtil.StrTrim(MyApplication.getInstance().getFilesDir());
        }

        return fileDir;
    }

    public static String getIMEI(Context context) {

        if (StringUtil.isBlank(imei))
            imei = StringUtil.StrTrim(AppUtil.getIMEI(context));
        return imei;

    }

    public static String getIMSI(Context context) {

        if (StringUtil.isBlank(imsi))
            imsi = StringUtil.StrTrim(AppUtil.getIMSI(context));
        return imsi;

    }

    /**
     * Keeps asking LoginDataUtil while the cached value is 1. Once a different value comes back,
     * for example 0, it is kept for the rest of the process. The stored value is logged on every
     * call.
     */
    public static int getIsStarted() {

        MyUtil.showLog("是否启动过", LoginDataUtil.getInstance().getIsStarted() + "");

        if (isStarted == 1) {

            MyUtil.showLog("是否启动过", LoginDataUtil.getInstance().getIsStarted() + "");

            isStarted = LoginDataUtil.getInstance().getIsStarted();
        }

        return isStarted;
    }

    /**
     * Returns a boxed Double read from the public latitude field.
     */
    public static Double getLatitude() {
        if (latitude == 0) {
            latitude = DataModule.getInstance().getLatitude();
        }

        return latitude;
    }

    public static String getLocation() {
        if (StringUtil.isBlank(location))
            location = StringUtil.StrTrim(DataModule.getInstance().getAddress());
        return location;
    }

    public static Double getLongitude() {
        if (longitude == 0) {
            longitude = DataModule.getInstance().getLongtitude();
        }

        return longitude;
    }

    public static MenderBean getMender() {

        if (mender == null) {
            mender = DataModule.getInstance().getLoginMenderInfo();
        }
        return mender;

    }

    public static int getMenderId() {

        if (userId == 0) {
            userId = DataModule.getInstance().getLoginedUserId();
        }

        return userId;

    }

    public static String getMobile() {

        if (StringUtil.isBlank(mobile)) {
            mobile = StringUtil.StrTrim(DataModule.getInstance().getMobile());
        }
        return mobile;

    }

    public static int getProvinceId() {

        if (provinceId == 0) {
            provinceId = DataModule.getInstance().getProvinceId();
        }

        return provinceId;
    }

    /**
     * provinceName starts as an empty string, which counts as blank, so the first call loads it.
     * Unlike most string getters, the result is not trimmed.
     */
    public static String getProvinceName() {

        if (StringUtil.isBlank(provinceName)) {
            provinceName = DataModule.getInstance().getProvinceName();
        }

        return provinceName;
    }

    public static int getQuickask_window_time() {
        if (quickask_window_time == 0) {
            quickask_window_time = DataModule.getInstance().getQuickask_window_time();
        }

        return quickask_window_time;
    }

    public static String getRYToken() {
        if (StringUtil.isBlank(rongToken))
            rongToken = StringUtil.StrTrim(DataModule.getInstance().getRYToken());
        return rongToken;
    }

    public static int getRestart() {

        return restart;

    }

    public static String getUUID(Context context) {

        if (StringUtil.isBlank(uuid))
            uuid = StringUtil.StrTrim(LoginDataUtil.getInstance().getUUID(context));
        return uuid;

    }

    public static UserCarBean getUserCar() {

        if (userCar == null) {
            userCar = DataModule.getInstance().getUserCar();
        }
        return userCar;

    }

    public static String getUserHeadImage() {

        if (StringUtil.isBlank(userHeadImage))
            userHeadImage = StringUtil.StrTrim(DataModule.getInstance().getUserHeadImage());

        return userHeadImage;

    }

    public static String getVersion(Context context) {
        if (StringUtil.isBlank(version)) {
            version = StringUtil.StrTrim(AppUtil.getVersionName(context));
        }
        return version;

    }

    public static int getVersionCode(Context context) {

        if (versionCode == 0) {
            versionCode = AppUtil.getVersionCode(context);
        }

        return versionCode;

    }

    public static String getZfbUrl() {

        if (StringUtil.isBlank(zfbUrl)) {
            zfbUrl = StringUtil.StrTrim(LoginDataUtil.getInstance().getZfbUrl());
        }

        return zfbUrl;

    }

    /**
     * Overwrites most caches at once and needs MyApplication's onCreate to have run, since it
     * reads getInstance().getFilesDir(). Strings are stored untrimmed here. The switch flags,
     * rongToken, location, head image, zfbUrl, start flag and quick-ask time stay lazily loaded.
     */
    public static void init(Context context) {

        mender = DataModule.getInstance().getLoginMenderInfo();
        userCar = DataModule.getInstance().getUserCar();
        userId = DataModule.getInstance().getLoginedUserId();
        provinceId = DataModule.getInstance().getProvinceId();
        provinceName = DataModule.getInstance().getProvinceName();
        channel = DataModule.getInstance().getChannelId();
        fileDir = MyApplication.getInstance().getFilesDir().toString();
        mobile = DataModule.getInstance().getMobile();
        uuid = LoginDataUtil.getInstance().getUUID(context);
        version = AppUtil.getVersionName(context);
        versionCode = AppUtil.getVersionCode(context);
        imei = AppUtil.getIMEI(context);
        imsi = AppUtil.getIMSI(context);
        provinceList = DataModule.loadDict("districts",
                DistrictBean.class);
        carBrandList = DataModule.loadDict("carbrands",
                CarBrandBean.class);
        latitude = DataModule.getInstance().getLatitude();
        longitude = DataModule.getInstance().getLongtitude();
        listCitys = DataModule.loadDict("city", CityBean.class);
    }

    /**
     * True only when a mender is cached or can be loaded, and its nickname is not blank.
     */
    public static boolean isBasicInfoComplete() {
        if (getMender() == null

                || StringUtil.isBlank(getMender().getNickName())) {
            return false;
        }
        return true;
    }

    /**
     * Always reports complete; nothing is checked.
     */
    public static boolean isDetailInfoComplete() {
        return true;
    }

    public static boolean isGPSEnable() {
        if (isGPSEnable == null) {
            isGPSEnable = String.valueOf(DataModule.getInstance().isGPSEnable());
        }

        // Boolean.valueOf(String) is true only for "true" in any letter case, so the cached text
        // round-trips the stored flag.
        return Boolean.valueOf(isGPSEnable);
    }

    public static boolean isMsgPushEnable() {
        if (isMSGPushEnable == null) {
            isMSGPushEnable = String.valueOf(DataModule.getInstance().isMsgPushEnable());
        }

        return Boolean.valueOf(isMSGPushEnable);
    }

    public static boolean isUpdateSugarEnable() {
        if (isUpdateSugarEnable == null) {
            isUpdateSugarEnable = String.valueOf(DataModule.getInstance().isUpdateSugarEnable());
        }

        return Boolean.valueOf(isUpdateSugarEnable);
    }

    /**
     * Resets user-specific caches to their unset markers so the next getters reload them. The car,
     * channel, device ids, version, file path, coordinates, dictionaries, zfbUrl and quick-ask
     * time stay cached.
     */
    public static void logout() {
        mender = null;
        isGPSEnable = null;
        isMSGPushEnable = null;
        isUpdateSugarEnable = null;
        rongToken = null;
        provinceId = 0;
        provinceName = null;
        userHeadImage = null;
        location = null;
        mobile = null;
        DataModule.getInstance().logout();
        userId = 0;
    }

    /**
     * Updates the cache and persists the choice, so isGPSEnable returns it without reading
     * DataModule again.
     */
    public static void setGPSState(boolean enalbe) {
        isGPSEnable = String.valueOf(enalbe);
        DataModule.getInstance().setGPSState(enalbe);
    }

    /**
     * A null argument is ignored, so within this class only logout clears the cached mender.
     */
    public static void setMender(MenderBean menderBean) {
        if (menderBean != null) {
            mender = menderBean;
        }
    }

    public static void setMsgPushState(boolean enable) {
        isMSGPushEnable = String.valueOf(enable);
        DataModule.getInstance().setMessagePushState(enable);
    }

    public static void setQuickask_window_time(int quickask_window_time) {
        GlobeConfig.quickask_window_time = quickask_window_time;

        DataModule.getInstance().setQuickask_window_time(quickask_window_time);

    }

    public static void setRestart(int restart) {

        GlobeConfig.restart = restart;
    }

    public static void setUpdateSugarState(boolean enable) {
        isUpdateSugarEnable = String.valueOf(enable);
        DataModule.getInstance().setUpdateSugarState(enable);
    }

    /**
     * Ignores null. logout leaves userCar set, so only a direct write to the public field can
     * clear it.
     */
    public static void setUserCar(UserCarBean userCarBean) {
        if (userCarBean != null) {
            userCar = userCarBean;
        }
    }

}
