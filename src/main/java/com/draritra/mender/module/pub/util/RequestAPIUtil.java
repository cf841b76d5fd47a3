/*
 * Builds a DDoctorRequestHttp from a request bean and the class that the reply is parsed into,
 * then sets the callback, dialog flag and tag. It then hands the request to
 * BaseManagment.perHttpJsonRequest. All setters run before that call, so the request is complete
 * when it is sent.
 */
package com.draritra.mender.module.pub.util;

import android.content.Context;

import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.base.wapi.DDoctorRequestHttp;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Management.BaseManagment;

public class RequestAPIUtil {

	/**
	 * 注意所继承的 BaseActivity 是否为我们特有的 FragmentActivity文件
	 * @param context
	 * @param requestBean
	 * @param responseClass
	 * @param isShowDialog
	 * @param tag
	 */
	public static void requestAPI(BaseActivity context,BaseRequest requestBean,Class<?> responseClass,boolean isShowDialog,int tag){
		DDoctorRequestHttp request=new DDoctorRequestHttp(responseClass);
		request.setJsonObject(requestBean);
		request.setCallBack(context);
		request.setShowDialog(isShowDialog);
		request.setTag(tag);
		BaseManagment.perHttpJsonRequest(request,context);
	}

	/**
	 * Lets the callback differ from the Context, for callers that receive results without being a
	 * BaseActivity.
	 */
	public static void requestAPI(IHttpCallBack context,Context actContext,BaseRequest requestBean,Class<?> responseClass,boolean isShowDialog,int tag){
		DDoctorRequestHttp request=new DDoctorRequestHttp(responseClass);
		request.setJsonObject(requestBean);
		request.setCallBack(context);
		request.setShowDialog(isShowDialog);
		request.setTag(tag);
		BaseManagment.perHttpJsonRequest(request,actContext);
	}
	
}
