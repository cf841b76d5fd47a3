// Stand-in for the in-house HTTP library com.rh.android.network_common: callback with progress.
package com.rh.android.network_common.Interface;

public interface IHttpUploadAndDownloadCallBack extends IHttpCallBack {
	void onLoading(long total, long current, boolean isUploading);
}
