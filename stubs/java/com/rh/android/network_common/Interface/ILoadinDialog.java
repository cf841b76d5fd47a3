// Stand-in for the in-house HTTP library com.rh.android.network_common: the loading indicator.
package com.rh.android.network_common.Interface;

import android.app.Activity;

public interface ILoadinDialog {
	boolean isShow();

	void showDialog(Activity activity);

	void showDialog(Activity activity, String tipMsg);

	void dismissDialog(Activity activity);
}
