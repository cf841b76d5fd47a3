package com.draritra.mender.common.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.draritra.mender.base.application.MyApplication;

/**
 * Toasts through the application context.
 */
public class ToastUtil {

	public static void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(String msg, int duration) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(MyApplication.getInstance(), msg, duration).show();
	}
}
