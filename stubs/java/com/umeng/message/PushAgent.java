// Stand-in for the Umeng push SDK: no push service here.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void disable() {
	}

	public void setMergeNotificaiton(boolean merge) {
	}

	public void onAppStart() {
	}
}
