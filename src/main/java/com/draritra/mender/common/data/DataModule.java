/*
 * Process-wide singleton that holds the logged-in mender's session and app settings. Almost all
 * values live in the SharedUtil key-value store rather than in fields, so they survive restarts.
 * Per-user entries such as the RY token, profile, car and Tencent login data add the id stored
 * under session_userid to their key. That id must therefore be saved before those entries are
 * written and removed only after they are cleared, and saveLoginedMenderInfo and logout keep to
 * this order. It also loads JSON dictionary files from the app's files directory and computes BMI.
 */
package com.draritra.mender.common.data;

import android.text.TextUtils;

import com.draritra.mender.R;
import com.draritra.mender.base.application.MyApplication;
import com.draritra.mender.common.pub.FileUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ThirdPartyUtil;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.bean.UserCarBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DataModule {

    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private volatile static DataModule instance;

    public HashMap<String, Object> registerInfoMap = new HashMap<>();
    public HashMap<String, Object> activityMap = new HashMap<>();
    /**
     * Held only in memory, so it resets to false whenever the process restarts.
     */
    private boolean isChangeTab = false;
    /**
     * In-memory copy of the last saved profile; getLoginMenderInfo does not read it and
     * deserializes from storage instead.
     */
    private MenderBean menderBean;

    public static DataModule getInstance() {
        if (instance == null) {
            synchronized (DataModule.class) {
                if (instance == null) {
                    instance = new DataModule();
                }
            }
        }
        return instance;
    }

    public boolean isLogined() {
        return getLoginStatus();
    }

    public boolean getLoginStatus() {
        return SharedUtil.getBoolean("loginStatus", false);

    }

    public boolean isChangeTab() {
        return isChangeTab;
    }

    public void setTabChanged(boolean isChangeTab) {
        this.isChangeTab = isChangeTab;
    }

    public void setLoginStatus(boolean value) {
        /**
         * login status
         */
        SharedUtil.setBoolean("loginStatus", value);
    }

    public String getMobile() {
        return SharedUtil.getString("mobile", "");
    }

    /**
     * The key includes the current session id, so user 42 gives "rongToken42"; the token is
     * written for whoever is logged in at call time.
     */
    public void saveRYToken(String token) {
        SharedUtil.setString("rongToken" + getLoginedUserId(), token);
    }

    public String getRYToken() {

        MyUtil.showLog("getRYToken " + getLoginedUserId());
        return SharedUtil.getString("rongToken" + getLoginedUserId(), "");

    }

    public void removeRYToken() {
        SharedUtil.removeData("rongToken" + getLoginedUserId());
    }

    /**
     * Returns null when nothing is stored for the current id, or when deserialization or the cast
     * fails.
     */
    public MenderBean getLoginMenderInfo() {
        //如果你在这个对象上实现了Serializable接口，那么该对象就可以被保存和传输了
        MenderBean b = null;
        try {
            b = (MenderBean) SharedUtil.deSerialize("user" + getLoginedUserId());
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        }
        return b;

    }

    public void saveLoginedMenderInfo(MenderBean mb) {

        // A null bean resets the session id to 0 and drops the in-memory copy, but leaves the
        // stored profile and other keys in place.
        if (mb == null) {
            menderBean = null;
            SharedUtil.setInt("session_userid", 0);
        } else {
            ThirdPartyUtil.saveMenderInfo(mb);
            menderBean = new MenderBean();
            menderBean.copyFrom(mb);
            // The session id is written before saveLoginMenderInfo and any later per-user key, so
            // those use the new user's id.
            SharedUtil.setInt("session_userid", StringUtil.StrTrimInt(mb.getId()));
            SharedUtil.setInt("provinceId", StringUtil.StrTrimInt(mb.getProvinceId()));
            SharedUtil.setString("provinceName", mb.getProvinceName());
            // An empty image keeps the head image saved earlier instead of clearing it.
            if (!TextUtils.isEmpty(mb.getImage())) {
                SharedUtil.setString("headimage", mb.getImage());
            }
            saveLoginMenderInfo(mb);
            if (mb != null && mb.getMobile() != null) {
                SharedUtil.setString("mobile", mb.getMobile());
            }
        }
    }

    private void saveLoginMenderInfo(MenderBean b) {
        if (b != null) {
            try {
                // Stored under "user" plus the bean's id, the same key getLoginMenderInfo builds
                // from session_userid; write errors are only printed.
                SharedUtil.serialize(b, "user" + b.getId());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void removeLoginedUserInfo() {
        menderBean = null;
        SharedUtil.removeData("user" + getLoginedUserId());
    }

    public int getQuickask_window_time() {
        // Defaults to 30 when never set.
        return SharedUtil.getInt("quickask_window_time" , 30);
    }

    public void setQuickask_window_time(int quickask_window_time) {
        SharedUtil.setInt("quickask_window_time" , quickask_window_time);
    }

    /**
     * The car is stored per user; returns null when it is absent or can't be read.
     */
    public UserCarBean getUserCar() {
        //如果你在这个对象上实现了Serializable接口，那么该对象就可以被保存和传输了
        UserCarBean ucar = null;
        try {
            ucar = (UserCarBean) SharedUtil.deSerialize("usercar" + getLoginedUserId());
        } catch (Exception e) {
            e.printStackTrace();
            ucar = null;
        }
        return ucar;
    }

    public void saveUserCar(UserCarBean uCar) {
        // A null car is ignored, so any stored car stays unchanged.
        if (uCar != null) {
            try {
                SharedUtil.serialize(uCar, "usercar" + getLoginedUserId());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getInitExternalStorageDirectory() {
        return SharedUtil.getString("initexternalstorage", "");
    }

    public void saveInitExternalStorageDirectory(String path) {

        SharedUtil.setString("initexternalstorage", path);

    }

    public void removeInitExternalStorageDirectory() {
        SharedUtil.removeData("initexternalstorage");
    }

    /**
     * These switches default to true, so each feature counts as enabled until it is turned off.
     */
    public boolean isUpdateSugarEnable() {
        return SharedUtil.getBoolean("updatesugar", true);
    }

    public void setUpdateSugarState(boolean state) {
        SharedUtil.setBoolean("updatesugar", state);
    }

    public boolean isMsgPushEnable() {
        return SharedUtil.getBoolean("msgpush", true);
    }

    public void setMessagePushState(boolean state) {
        SharedUtil.setBoolean("msgpush", state);
    }

    public boolean isGPSEnable() {
        return SharedUtil.getBoolean("GPS", true);
    }

    public void setGPSState(boolean state) {
        SharedUtil.setBoolean("GPS", state);
    }

    public void logout() {
        // Each removal builds its key from session_userid, so the id must be removed last; in the
        // reverse order the keys for user 0 would be targeted. The loginStatus flag is not changed
        // here.
        removeRYToken();
        removeTencentQuickLoginInfo();
        removeLoginedUserInfo();
        removeLogineduserId();

    }

    public int getLoginedUserId() {
        // Returns 0 when no id is stored or when saving a null bean reset it.
        return SharedUtil.getInt("session_userid", 0);
    }

    public void removeLogineduserId() {
        SharedUtil.removeData("session_userid");
    }

    public String getTencentOpenId() {
        return SharedUtil.getString("tencent_openId" + getLoginedUserId(), "");
    }

    public long getTencentExpires() {
        return SharedUtil.getLong("tencent_expires" + getLoginedUserId(), 0);
    }

    public String getTencentAccessToken() {
        return SharedUtil.getString("tencent_access_token" + getLoginedUserId(), "");
    }

    public void removeTencentQuickLoginInfo() {
        SharedUtil.removeData("tencent_openId" + getLoginedUserId());
        SharedUtil.removeData("tencent_expires" + getLoginedUserId());
        SharedUtil.removeData("tencent_access_token" + getLoginedUserId());
    }

    public void saveLocation(String addr, double lat, double lng) {
        // Coordinates are kept as strings and parsed back by getLatitude and getLongtitude.
        SharedUtil.setString("address", addr);
        SharedUtil.setString("latitude", String.valueOf(lat));
        SharedUtil.setString("longtitude", String.valueOf(lng));

    }

    public int getProvinceId() {
        return SharedUtil.getInt("provinceId", 0);
    }

    public String getProvinceName() {
        return SharedUtil.getString("provinceName", "地区");
    }

    public String getAddress() {
        return SharedUtil.getString("address", "");
    }

    public double getLatitude() {
        // The default "0" gives 0.0 when no location was saved.
        return Double.valueOf(SharedUtil.getString("latitude", "0"));
    }

    public double getLongtitude() {
        return Double.valueOf(SharedUtil.getString("longtitude", "0"));
    }

    public int getChannelId() {
        int id = 0;
        // The channel id comes from a string resource; an empty or non-numeric value makes the
        // method return 0.
        String meta = MyApplication.getInstance().getResources().getString(R.string.channelID);
        if (!TextUtils.isEmpty(meta)) {
            // Long ids that start with "100" are shortened to seven digits: the part before the
            // first zero, then padding zeros, then the part after the last zero. For example,
            // "100000025" gives lhalf "1" and rhalf "25", so zeroCount is 7-2-1 = 4 and the result
            // is "1000025".
            if (meta.startsWith("100") && meta.length() > 8) {
                StringBuffer sb = new StringBuffer();
                //取前半部
                String lhalf = meta.substring(0, meta.indexOf("0"));
                sb.append(lhalf);
                //取后半部
                String rhalf = meta.substring(meta.lastIndexOf("0") + 1);
                // If both parts together exceed seven characters, zeroCount goes negative and no
                // zeros are added.
                int zeroCount = 7 - rhalf.length() - lhalf.length();
                for (int i = 0; i < zeroCount; i++) {
                    sb.append("0");
                }
                meta = sb.append(rhalf).toString();
            }
            try {
                // Parse failures, including values too large for int, leave id at 0.
                id = Integer.parseInt(meta);
            } catch (Exception e) {
            }

        }
        return id;
    }

    public static String getDictFilePath() {
        return MyApplication.getInstance().getFilesDir().toString();
    }

    /**
     * Reads "<filesDir>/<key>.dic" as a JSON array and maps each element to c with Gson. Returns
     * null if the file is missing, reads as null, or any element fails to parse; elements that
     * Gson maps to null are skipped.
     */
    public static <T> List<T> loadDict(String key, Class<T> c) {
        String filepath = String.format(Locale.CHINESE, "%s/%s.%s",
                getDictFilePath(), key, "dic");
        List<T> list = null;
        if (FileUtil.isFileExist(filepath)) {
            String jsonData = FileUtil.readFile(filepath);
            if (jsonData != null) {
                try {
                    Gson gson = new Gson();
                    List<T> items = new ArrayList<T>();
                    JSONArray jsonArray = new JSONArray(jsonData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        T item = gson.fromJson(jsonArray.getJSONObject(i).toString(), c);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    // 全部解析成功才返回结果
                    list = items;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return list;
    }

    /**
     * Height is in centimetres and is converted to metres, so 170 and 65 give 65 / (1.7 * 1.7) ≈
     * 22.49. A zero height or weight returns 0, which also avoids dividing by zero.
     */
    public float getBMI(int height, float weight) {
        if (height != 0 && weight != 0) {
            return weight / ((height / 100f) * (height / 100f));
        }
        return 0;
    }

    public String getUserHeadImage() {
        return SharedUtil.getString("headimage", "");
    }


    public String getRecommendUrl() {
        // Falls back to a fixed URL until a value is stored under recommendurl.
        return SharedUtil.getString("recommendurl", "http://www.recommend.example/");
    }

}
