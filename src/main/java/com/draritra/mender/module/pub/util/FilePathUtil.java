package com.draritra.mender.module.pub.util;

import com.draritra.mender.base.application.MyApplication;

import java.io.File;

/**
 * The app's folders, all private to the app and made on first use. The dictionary (dic.zip, dic.dat,
 * carbrands.dic) lives in the files folder, where DataModule.loadDict reads the *.dic files.
 */
public class FilePathUtil {

	/**
	 * Returns the files folder itself, not a subfolder, and creates nothing.
	 */
	public static String getZipPath() {
		return MyApplication.getInstance().getFilesDir().getAbsolutePath();
	}

	public static String getCachePath() {
		return cacheDir("cache");
	}

	public static String getCrashLogPath() {
		return cacheDir("crash");
	}

	public static String getDownloadPath() {
		return cacheDir("download");
	}

	public static String getHeadPicPath() {
		return cacheDir("head");
	}

	public static String getPicPath() {
		return cacheDir("pic");
	}

	public static String getLogPath() {
		return cacheDir("log");
	}

	public static String getVoicePathString() {
		return cacheDir("voice");
	}

	public static String getAdPath() {
		return cacheDir("ad");
	}

	/**
	 * Unlike the other getters, returns a File rather than a path string.
	 */
	public static File getImageCachePath() {
		return new File(cacheDir("image"));
	}

	/**
	 * Every getter goes through here, so each call creates the folder when it is missing.
	 */
	private static String cacheDir(String name) {
		File dir = new File(MyApplication.getInstance().getCacheDir(), name);
		// The result is ignored because mkdirs also returns false when the folder already exists;
		// a failed create shows up only when the path is used.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
