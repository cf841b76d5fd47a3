// Stand-in for the in-house HTTP library com.rh.android.network_common: one request (URL, body bean, reply class, callback, tag).
package com.rh.android.network_common.bean;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.constant.NetworkConstant;

public class HttpRequestBean<T> {
	private final Class<?> respClass;
	private String url;
	private NetworkConstant.HttpMethod method = NetworkConstant.HttpMethod.POST;
	private boolean showDialog = true;
	private IHttpCallBack callBack;
	private Object jsonObject;
	private String tag = "";

	public HttpRequestBean(Class<?> respClass) {
		this.respClass = respClass;
	}

	public Class<?> getRespClass() {
		return respClass;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public NetworkConstant.HttpMethod getMethod() {
		return method;
	}

	public void setMethod(NetworkConstant.HttpMethod method) {
		this.method = method;
	}

	public void setType(int type) {
	}

	public void setShowLog(boolean showLog) {
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public IHttpCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(IHttpCallBack callBack) {
		this.callBack = callBack;
	}

	public Object getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(Object jsonObject) {
		this.jsonObject = jsonObject;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTag(int tag) {
		this.tag = String.valueOf(tag);
	}
}
