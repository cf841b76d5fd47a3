// Stand-in for the in-house HTTP library com.rh.android.network_common: methods and the loading dialog.
package com.rh.android.network_common.constant;

import com.rh.android.network_common.Interface.ILoadinDialog;

public class NetworkConstant {
	public enum HttpMethod {
		GET, POST
	}

	private static ILoadinDialog dialog;

	public static void setDialog(ILoadinDialog loadinDialog) {
		dialog = loadinDialog;
	}

	public static ILoadinDialog getDialog() {
		return dialog;
	}
}
