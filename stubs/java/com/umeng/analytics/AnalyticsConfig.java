// Stand-in for the Umeng analytics SDK: configuration is ignored.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean enable) {
	}
}
