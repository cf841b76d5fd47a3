// Stand-in for the in-house HTTP library com.rh.android.network_common: the request callback.
package com.rh.android.network_common.Interface;

public interface IHttpCallBack {
	void onStartCallBack(String tag);

	<T> void onSuccessCallBack(T result, String tag);

	void onFailureCallBack(String errMsg, String tag);

	void onCancelCallBack(String tag);
}
