// Stand-in for the Zhuge analytics SDK: events are dropped.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {
	private static final ZhugeSDK INSTANCE = new ZhugeSDK();

	public static ZhugeSDK getInstance() {
		return INSTANCE;
	}

	public void onEvent(Context context, String event) {
	}

	public void setDebug(boolean debug) {
	}

	public void identify(Context context, String userId, JSONObject properties) {
	}
}
