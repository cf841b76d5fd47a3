package com.draritra.mender.common.pub;

import android.content.res.Resources;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * File helpers: read, delete, size and cache cleaning.
 */
public class FileUtil {

	/** Deletes the files below the folder, keeping the folder. */
	public static void cleanCustomCache(String path) {
		if (path == null) {
			return;
		}
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				cleanCustomCache(f.getAbsolutePath());
			}
			f.delete();
		}
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/** 1023 gives "1023B", 2048 "2.00KB", and so on up to GB. */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	/** Size of a file, or of everything below a folder. */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	public static String getFromAssets(Resources res, String fileName) {
		try {
			return read(res.getAssets().open(fileName));
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** The file's text (UTF-8), or null when it cannot be read. */
	public static String readFile(String path) {
		try {
			return read(new FileInputStream(path));
		} catch (Exception e) {
			return null;
		}
	}

	/** The last path part of a URL, without its query: ".../download/dic.zip?x=1" gives "dic.zip". */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
