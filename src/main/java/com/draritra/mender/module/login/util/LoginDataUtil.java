/*
 * Single point for login-related local persistence through SharedUtil: the dictionary serial, the
 * first-start flag, the device uuid, the Zfb and recommend URLs, and Tencent login data stored
 * under keys tied to the user. It also checks for the car brand dictionary file and passes
 * non-empty lists to JSONUtil.updateDict.
 */
package com.draritra.mender.module.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.draritra.mender.base.application.MyApplication;
import com.draritra.mender.common.bean.PatientBean;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.data.SharedUtil;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.JSONUtil;
import com.draritra.mender.common.util.MyUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class LoginDataUtil {
	/**
	 * volatile is needed for the double-checked locking in getInstance, so that other threads
	 * never see a half-built instance.
	 */
	private volatile static LoginDataUtil uniqueInstance;

	public static LoginDataUtil getInstance() {
		if (uniqueInstance == null) {
			synchronized (LoginDataUtil.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new LoginDataUtil();
				}
			}
		}
		return uniqueInstance;
	}

	public static void setLoginedUserId(int loginedUserId) {
		SharedUtil.setInt("session_userid", loginedUserId);
	}

	private PatientBean patientBean = null;

	public boolean checkDictFileExists() {
		return checkDictFileExists("carbrands");
	}

	/**
	 * Looks for the file at <filesDir>/carbrands.dic. Any exception, such as a missing application
	 * instance, is treated the same as a missing file and returns false.
	 */
	private boolean checkDictFileExists(String fileName) {
		boolean isFileExists = true;
		try {
			String filesDir = MyApplication.getInstance().getFilesDir().toString();
			MyUtil.showLog(filesDir);
			String fName = String.format(Locale.CHINESE, "%s/%s.%s", filesDir, fileName, "dic");
			File files = new File(fName);
			if (!files.exists()) {
				isFileExists = false;
			}
		} catch (Exception e) {
			isFileExists = false;
			e.printStackTrace();
		}
		return isFileExists;
	}

	public int getDicSN() {
		// Returns 1 when no serial has been saved yet. saveDicSN never stores 0, so 0 can appear
		// only if another writer uses the same key.
		return SharedUtil.getInt("dicsn", 1);
	}

	public int getIsStarted() {
		// Reads 1 until saveIsStarted has run once; after that it reads 0.
		return SharedUtil.getInt("isstarted", 1);
	}

	/**
	 * Generates the uuid on first call and saves it, so later calls return the same value, even
	 * with a different context.
	 */
	public String getUUID(Context context) {
		String uuid = SharedUtil.getString("uuid", "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = AppUtil.getUUID(context);
			SharedUtil.setString("uuid", uuid);
		}
		return uuid;
	}

	public String getZfbUrl() {
		return SharedUtil.getString("zfbUrl", "");
	}

	public void saveDicSN(int dicSN) {
		// A zero serial is saved as 1, matching getDicSN's default; for example saveDicSN(0)
		// followed by getDicSN() gives 1.
		if (dicSN == 0)
			dicSN = 1;
		SharedUtil.setInt("dicsn", dicSN);
	}

	public void saveIsStarted() {
		SharedUtil.setInt("isstarted", 0);
	}

	public void saveList(List list, String dictName) {
		// A null or empty list is skipped, so an existing stored dictionary is not replaced with
		// nothing.
		if (list != null) {
			if (list.size() != 0) {
				JSONUtil.updateDict(list, dictName);
			}
		}
	}

	public void saveRecommendUrl(String url) {
		SharedUtil.setString("recommendurl", url);

	}

	/**
	 * 保存腾讯快速登录信息
	 *
	 * @param openId
	 * @param expires
	 * @param accessToken
	 */
	public void saveTencentQuickLoginInfo(String openId, long expires, String accessToken) {
		// Each key gets the current logged-in user id appended, so the user id must be set before
		// this call. Otherwise the data lands under another user's keys.
		SharedUtil.setString("tencent_openId" + DataModule.getInstance().getLoginedUserId(), openId);
		SharedUtil.setLong("tencent_expires" + DataModule.getInstance().getLoginedUserId(), expires);
		SharedUtil.setString("tencent_access_token" + DataModule.getInstance().getLoginedUserId(), accessToken);
	}

	public void saveZfbURl(String zfbUrl) {
		// A blank URL is ignored, so the last saved URL stays in place.
		if (!StringUtil.isBlank(zfbUrl))
			SharedUtil.setString("zfbUrl", zfbUrl);
	}


}
