// Stand-in for the Umeng analytics SDK: events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

}
