/*
 * Preconfigured HTTP request: each instance posts to the online base URL plus "c" and routes its
 * callback through HttpCallBackBase, which filters responses by result code.
 */
package com.draritra.mender.base.wapi;

import com.draritra.mender.common.view.DDoctorConnectDialog;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.constant.NetworkConstant;

/**
 * 基础url
 */
public class DDoctorRequestHttp extends HttpRequestBean<String> {

	/**
	 * Type 101 and the loading dialog are fixed here. The dialog is installed through a static
	 * NetworkConstant setter rather than on this instance, and logging is turned off.
	 */
	public DDoctorRequestHttp(Class mClass) {
		super(mClass);
		setUrl(WAPI.WAPI_URL_ONLINE + "c");
		setMethod(NetworkConstant.HttpMethod.POST);
		setType(101);
		// 加载dialog动画
		NetworkConstant.setDialog(DDoctorConnectDialog.getInstanceDialog());

		setShowLog(false);
	}

	/**
	 * Because of this wrapping, callers get onSuccessCallBack only for responses whose code is 1.
	 */
	@Override
	public void setCallBack(IHttpCallBack callback) {
		super.setCallBack(new HttpCallBackBase(callback));
	}

}
