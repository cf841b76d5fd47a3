// Stand-in for the in-house HTTP library com.rh.android.network_common: sends the bean as JSON over HttpURLConnection and parses the reply with Gson.
package com.rh.android.network_common.Management;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.ILoadinDialog;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.constant.NetworkConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseManagment {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Gson GSON = new Gson();

	public static void perHttpJsonRequest(final HttpRequestBean<?> request, Context context) {
		final Handler ui = new Handler(Looper.getMainLooper());
		final IHttpCallBack callBack = request.getCallBack();
		final String tag = request.getTag();
		final Activity activity = context instanceof Activity ? (Activity) context : null;
		final ILoadinDialog dialog = NetworkConstant.getDialog();
		if (request.isShowDialog() && dialog != null && activity != null) {
			dialog.showDialog(activity);
		}
		if (callBack != null) {
			callBack.onStartCallBack(tag);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				String error = null;
				try {
					String body = send(request);
					result = GSON.fromJson(body, request.getRespClass());
					if (result == null) {
						error = "empty response";
					}
				} catch (Exception e) {
					error = e.toString();
				}
				final Object reply = result;
				final String errMsg = error;
				ui.post(new Runnable() {
					@Override
					public void run() {
						if (request.isShowDialog() && dialog != null && activity != null) {
							dialog.dismissDialog(activity);
						}
						if (callBack == null) {
							return;
						}
						if (errMsg == null) {
							callBack.onSuccessCallBack(reply, tag);
						} else {
							callBack.onFailureCallBack(errMsg, tag);
						}
					}
				});
			}
		});
	}

	private static String send(HttpRequestBean<?> request) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (request.getMethod() == NetworkConstant.HttpMethod.POST) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			byte[] body = GSON.toJson(request.getJsonObject()).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new java.io.IOException("HTTP " + status);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		return buf.toString("UTF-8");
	}
}
