package com.draritra.mender.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.draritra.mender.base.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's key-value store (one SharedPreferences file); objects are kept as Base64 of their
 * Java serialisation.
 */
public class SharedUtil {
	private static final String NAME = "mender";

	private static SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static void setBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void setInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static long getLong(String key, long def) {
		return prefs().getLong(key, def);
	}

	public static void setLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void setString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void removeData(String key) {
		prefs().edit().remove(key).commit();
	}

	public static void serialize(Object obj, String key) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		setString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
	}

	/** Null when nothing is kept under the key. */
	public static Object deSerialize(String key) throws IOException, ClassNotFoundException {
		String data = getString(key, null);
		if (data == null) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
