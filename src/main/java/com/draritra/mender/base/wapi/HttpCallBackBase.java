/*
 * Adapter around a caller's IHttpCallBack. Start, cancel and failure events pass straight through
 * and progress is dropped. Each success result is cast to BaseRespone and forwarded as a success
 * only when its code is 1, otherwise as a failure carrying its error message.
 */
package com.draritra.mender.base.wapi;

import android.util.Log;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpUploadAndDownloadCallBack;

/**
 *
 * 请求返回基本类
 */
public class HttpCallBackBase implements IHttpUploadAndDownloadCallBack {

	/**
	 * May be null; every forwarding method checks it, so a null callback turns each event into a
	 * no-op.
	 */
	private IHttpCallBack callback;

	public HttpCallBackBase(IHttpCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void onCancelCallBack(String arg0) {
		if (callback != null) {
			callback.onCancelCallBack(arg0);
		}
	}

	@Override
	public void onFailureCallBack(String arg0, String arg1) {
		if (callback != null) {
			callback.onFailureCallBack(arg0, arg1);
		}
	}

	/**
	 * Progress is discarded, so wrapped callers never see upload or download progress.
	 */
	@Override
	public void onLoading(long arg0, long arg1, boolean arg2) {
}

	@Override
	public void onStartCallBack(String arg0) {
		if (callback != null) {
			callback.onStartCallBack(arg0);
		}
	}

	/**
	 * A result that is not a BaseRespone throws ClassCastException at the cast. A code other than
	 * 1 goes through onFailureCallBack above, so the wrapped callback receives errMsg as its first
	 * failure argument.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T result, String arg1) {
		if (callback != null) {
			Log.i("info", "======HttpCallBackBase====" + result.toString());
			BaseRespone mRespone = (BaseRespone) result;
			if (mRespone.getCode() == 1) {
				callback.onSuccessCallBack(mRespone, arg1);
			} else {
				onFailureCallBack(mRespone.getErrMsg(), arg1);
			}

		}

	}

}
