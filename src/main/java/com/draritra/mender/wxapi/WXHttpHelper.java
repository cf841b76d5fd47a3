/*
 * Runs the WeChat OAuth token exchange for login over HttpURLConnection GETs, one worker thread
 * per step, reporting to a Handler supplied by the caller. getAccessToken trades an authorization
 * code for tokens and on success passes the refresh_token to refreshToken, which on success posts
 * what=0 with openid and access_token; failures post -1 and unparsable bodies -2. setHandler must
 * be called first, since each thread posts through it. A shared flag, set true at each start and
 * read once by each thread, lets the caller skip a step whose thread has not yet read it.
 */
package com.draritra.mender.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WXHttpHelper {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static WXHttpHelper wxHttpHelper = null;

	private Handler handler;

	private boolean isValid = false;

	/**
	 * These hold the last request URL built for each step, not the tokens themselves.
	 */
	public String refreshToken = null;
	public String getAccessToken = null;

	private boolean flag = true;

	private WXHttpHelper() {
	}

	/**
	 * Reads the whole body as UTF-8 in 1024-byte chunks. A non-OK status or any exception leaves
	 * the result empty, so callers get "" and new JSONObject throws, giving message -2.
	 */
	private String getData(String urlPath) {
		StringBuffer result = new StringBuffer();
		try {
			URL url = new URL(urlPath);
			InputStream in = null;
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");// 以JSON的形式要求获取数据
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] buffer = new byte[1024];
				int len = -1;
				in = conn.getInputStream();
				while ((len = in.read(buffer)) != -1) {
					result.append(new String(buffer, 0, len, "UTF-8"));
				}
			}
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	public static WXHttpHelper getInstance() {
		if (wxHttpHelper == null) {
			wxHttpHelper = new WXHttpHelper();
		}
		return wxHttpHelper;
	}

	/**
	 * Returns true only when errcode is empty: the four listed codes set false, and any other
	 * non-empty code keeps the false default. For example, a body without errcode gives "" from
	 * optString, hence true.
	 */
	private boolean requestError(String errorCode) {
		boolean bRes = false;
		if (TextUtils.isEmpty(errorCode)) {
			bRes = true;
		} else {
			if ("40001".equals(errorCode)) {
				bRes = false;
			} else if ("40002".equals(errorCode)) {
				bRes = false;
			} else if ("40029".equals(errorCode)) {
				bRes = false;
			} else if ("40030".equals(errorCode)) {
				bRes = false;
			}
		}

		return bRes;
	}

	private String setAccessTokenUrl(String code) {
		return "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=" + "WX_APP_ID" + "&secret="
				+ "WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
	}

	private String setRefreshToken(String refreshToken) {
		StringBuilder refresh = new StringBuilder();
		refresh.append("https://api.weixin.qq.com/sns/oauth2/refresh_token?");
		refresh.append("appid=" + "WX_APP_ID");
		refresh.append("&grant_type=refresh_token");
		refresh.append("&refresh_token=" + refreshToken);
		return refresh.toString();
	}

	private String setValidAccessToken(String accessToken, String openId) {
		StringBuilder validAccess = new StringBuilder();
		validAccess.append("https://api.weixin.qq.com/sns/auth?");
		validAccess.append("access_token=" + accessToken);
		validAccess.append("&openid=" + openId);
		return validAccess.toString();
	}

	/**
	 * 获取access_token,需要在子线程中进行
	 */
	public void getAccessToken(final String code) {
		// Setting flag true here means an earlier false does not block this new exchange.
		setFlag(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (flag) {
					getAccessToken = setAccessTokenUrl(code);
					String data = getData(getAccessToken); // 获取access_token

					Bundle bundle = new Bundle();
					bundle.putString("accessData", data);
					Message msg = handler.obtainMessage();
					try {
						JSONObject json = new JSONObject(data);
						// An empty errcode counts as success and chains straight into refreshToken
						// on a new thread.
						if (requestError(json.optString("errcode"))) {
							refreshToken(json.optString("refresh_token"));
						} else {
							msg.what = -1;
							msg.obj = "验证失败，请重试 ";
							msg.setData(bundle);
							handler.sendMessage(msg);
						}

					} catch (JSONException e) {
						msg.what = -2;
						msg.obj = "连接出错，请重试 ";
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	public boolean isFlag() {
		return flag;
	}

	public boolean isValid() {
		return isValid;
	}

	/**
	 * 使用refresh_token刷新access_token
	 */
	public void refreshToken(final String refreshToken) {
		setFlag(true);
		new Thread(new Runnable() {
			@Override
			public void run() {

				if (flag) {
					Bundle bundle;
					// The refresh response, not the first one, supplies the openid that reaches
					// the activity.
					WXHttpHelper.this.refreshToken = setRefreshToken(refreshToken);
					String data = getData(WXHttpHelper.this.refreshToken);
					bundle = new Bundle();
					bundle.putString("refreshData", data);
					Message msg = handler.obtainMessage();
					try {
						JSONObject json = new JSONObject(data);
						if (requestError(json.optString("errcode"))) {
							msg.what = 0;
							bundle.putString("openid", json.optString("openid"));
							bundle.putString("access_token", json.optString("access_token"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							msg.what = -1;
							msg.obj = " 验证失败，请重试 ";
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						msg.what = -2;
						msg.obj = " 连接出错，请重试 ";
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}

			}
		}).start();
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * 验证token
	 */
	public boolean validAccessToken(final String accessToken, final String openId) {
		// Returns true at once, before the check finishes; the result appears later in isValid,
		// set true when errcode is 0 or absent, since optInt defaults to 0, and false on a parse
		// failure. This method never reads flag.
		setFlag(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String access = setValidAccessToken(accessToken, openId); 
				String data = getData(access);

				try {
					JSONObject json = new JSONObject(data);
					if (json.optInt("errcode") == 0) {
						isValid = true;
					}
				} catch (JSONException e) {
					isValid = false;
				}
			}
		}).start();
		return true;
	}
}
